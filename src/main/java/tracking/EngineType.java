package tracking;

public class EngineType {
}

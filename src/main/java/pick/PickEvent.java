package pick;

public class PickEvent {
}

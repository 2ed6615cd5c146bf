package input;

public class InputEvents {
}

package input;

public class ScrollEvent {
}

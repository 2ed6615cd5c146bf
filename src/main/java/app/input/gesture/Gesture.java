package app.input.gesture;

public class Gesture {
}

package app.mode;

public class Mode {
}

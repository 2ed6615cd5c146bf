package app.keyboard;

public class KeyEvent {
}

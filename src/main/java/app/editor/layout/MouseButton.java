package app.editor.layout;

public class MouseButton {
}

package app.tasks;

public class ShapeStyle {
}

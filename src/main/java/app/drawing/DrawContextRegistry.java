package app.drawing;

public class DrawContextRegistry {
}

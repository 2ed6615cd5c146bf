package app.pellerix;

public class Direction {
}

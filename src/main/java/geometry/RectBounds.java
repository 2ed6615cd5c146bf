package geometry;

public class RectBounds {
}

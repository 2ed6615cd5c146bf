package geometry;

public class TransformMatrix {
}

package app.inner;

public class VertexAttribute2 {
}

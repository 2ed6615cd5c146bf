package app.inner;

public class MeshPart2 {
}

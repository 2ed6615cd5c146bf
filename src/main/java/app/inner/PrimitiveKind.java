package app.inner;

public class PrimitiveKind {
}

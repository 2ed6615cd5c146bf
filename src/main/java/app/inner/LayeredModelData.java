package app.inner;

public class LayeredModelData {
}

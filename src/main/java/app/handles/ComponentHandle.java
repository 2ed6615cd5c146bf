package app.handles;

public class ComponentHandle {
}

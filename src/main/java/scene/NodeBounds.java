package scene;

public class NodeBounds {
}

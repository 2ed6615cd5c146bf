package scene;

public class NodeMaterial {
}

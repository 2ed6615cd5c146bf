package scene.selection;

public class InteractionMode {
}

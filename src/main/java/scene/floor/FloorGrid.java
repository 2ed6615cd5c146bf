package scene.floor;

public class FloorGrid {
}

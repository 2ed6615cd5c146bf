package attachment;

public class CubemapDescriptor {
}

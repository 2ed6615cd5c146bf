package geometry;

public class SphericalCoords {
}

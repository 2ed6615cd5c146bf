package geometry;

public class Spherical {
}

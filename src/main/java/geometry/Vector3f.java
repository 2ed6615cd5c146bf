package geometry;

public class Vector3f {
}

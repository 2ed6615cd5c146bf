package raycast;

public class Ray2 {
}

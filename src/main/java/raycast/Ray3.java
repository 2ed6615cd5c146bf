package raycast;

public class Ray3 {
}

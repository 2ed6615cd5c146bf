package raycast;

public class RayHit {
}

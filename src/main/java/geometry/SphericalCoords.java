/*
 * Adds a constructor that copies radius and both angles from any Spherical into a new, independent
 * object.
 */
package geometry;

/** The trackball's name for {@link Spherical}, with its copy constructor. */
public class SphericalCoords extends Spherical {

    public SphericalCoords() {
    }

    public SphericalCoords(final Spherical other) {
        this.radius = other.radius;
        this.theta = other.theta;
        this.phi = other.phi;
    }
}

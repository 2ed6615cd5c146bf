/*
 * A single settings object is created with the class and shared by every reader.
 */
package pointcloud;

/**
 * The point cloud drawing shared by the scene: its settings, which the configure command sets.
 */
public final class PointCloudRenderer {
    public static final PointCloudSettings settings = new PointCloudSettings();

    private PointCloudRenderer() {
    }
}

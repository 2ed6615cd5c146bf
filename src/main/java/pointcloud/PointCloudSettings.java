/*
 * Points default to opaque white, and the size starts at zero until it is set.
 */
package pointcloud;

import colors.Color4;

/**
 * How the tracked point cloud is drawn: the colour of its points and their size in pixels.
 */
public final class PointCloudSettings {
    public final Color4 color = new Color4(1.0f, 1.0f, 1.0f, 1.0f);
    public float pointSize;
}

/*
 * A render request fixed to the background point cloud shader. It carries a reusable Points holder
 * and a point size that starts at zero.
 */
package pointcloud;

import java.nio.FloatBuffer;

import pipeline.RenderRequest;
import shaders.ShaderType;

/**
 * A request to draw a tracked point cloud: its points and the size each point is drawn at.
 */
public class PointCloudRequest extends RenderRequest {
    public final Points points = new Points();
    public float pointSize;

    public PointCloudRequest() {
        super(ShaderType.BACKGROUNDPOINTCLOUD_SHADER);
    }

    /** The points of a cloud, four floats each (x, y, z and confidence). */
    public static final class Points {
        public FloatBuffer buffer;

        /**
         * Both holders then share one buffer object; no float data is copied.
         */
        public void set(final Points other) {
            this.buffer = other.buffer;
        }
    }
}

/*
 * Read-only queries a scene asks of its device; screen sizes come as floats and the platform as a
 * PlatformType.
 */
package platform;

import app.services.Density;
import app.services.Orientation;

/** Screen metrics and platform details of the device the scene runs on. */
public interface PlatformSource {
    Density getDensityBucket();

    Orientation getOrientation();

    float getScreenWidth();

    float getScreenHeight();

    boolean isIosPortrait();

    PlatformType getPlatform();
}

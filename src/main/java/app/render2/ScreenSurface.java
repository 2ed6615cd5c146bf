/*
 * Surface for the default screen: bind and dispose do nothing, and readPixels captures at the
 * platform's current screen size, truncated to whole pixels.
 */
package app.render2;

import game.core.PlatformInfo;
import rendering.RenderSurface;
import texture.ImageData;

public final class ScreenSurface implements RenderSurface {
    @Override
    public final void bind() {
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final ImageData readPixels() {
        final PlatformInfo platformInfo = com.bumptech.glide.AppHelpers.gameApp.d;
        return ScreenCapture.capture((int) platformInfo.getScreenWidth(), (int) platformInfo.getScreenHeight());
    }
}

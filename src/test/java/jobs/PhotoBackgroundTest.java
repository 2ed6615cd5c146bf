package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import app.mode.ModeEditor;
import app.scene.SceneManager;
import app.scene8.SceneHolder;
import textures.Atlas;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.gdx.ShadowAndroidGraphics;
import stubs.server.StubServer;

/**
 * Job 14: the stand-in's capture ("Salon"), tapped in its category, opens the configurator in its
 * editor mode with the capture's photo drawn as the scene's background.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class PhotoBackgroundTest {

    @Test
    public void theCapturesPhotoIsTheScenesBackground() throws Exception {
        Activity list = CatalogSteps.toItemList();
        // The 3D view asks for the camera first.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CatalogSteps.tap(list, "Salon");
        SceneTest.openConfigurator(list);
        assertSame(ModeEditor.INSTANCE, SceneHolder.getActive());
        Atlas photo = SceneManager.instance.edge;
        assertNotNull("no photo for the background", photo);
        BufferedImage served = ImageIO.read(new ByteArrayInputStream(StubServer.shared().data().pictureFile("capture-1")));
        assertEquals(served.getWidth(), photo.getWidth());
        assertEquals(served.getHeight(), photo.getHeight());
        assertSame(photo, ModeEditor.INSTANCE.background.texture);
        assertNotNull("the background is not drawn", ModeEditor.INSTANCE.background.entity);
    }
}

package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import app.chooser2.VisualizationPresenter;
import app.configurator2.DrawingAction;
import app.core.ServiceLocator;
import app.db2.DataAccess;
import app.mode.ModeEditor;
import app.scene.SceneManager;
import app.scene8.SceneHolder;
import app.tracking.TrackingState2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.enums.project.EnvironmentType;
import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.UserCapture;
import textures.Atlas;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.camera.StandInArCore;
import stubs.gdx.ShadowAndroidGraphics;
import stubs.server.StubServer;

/**
 * The stand-in's capture ("Salon"), tapped in its category, opens the configurator in its
 * editor mode with the capture's photo drawn as the scene's background; the AR capture saves the
 * camera's picture as a new project's capture, opened the same way.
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
        // In a frame, the photo's batch ends after its draw: its render context sets GL_TEXTURE0
        // back before depth writes are turned on again.
        GL20 gl = Gdx.gl20;
        List<String> calls = new ArrayList<>();
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            calls.add(method.getName().equals("glDrawElements") ? "draw" : method.getName() + Arrays.toString(args));
            return method.invoke(gl, args);
        });
        SceneTest.frames(1);
        Gdx.gl = Gdx.gl20 = gl;
        List<String> afterDraw = calls.subList(calls.indexOf("draw"), calls.size());
        assertTrue("the batch ended before its draw", afterDraw.indexOf("glActiveTexture[" + GL20.GL_TEXTURE0 + "]") < afterDraw.indexOf("glDepthMask[true]"));
    }

    /**
     * The AR capture: in the AR view, once the camera tracks the floor, the capture saves the
     * camera's picture with its pose as a new project, which opens with that picture as the scene's
     * background.
     */
    @Test
    @Config(shadows = {ShadowAndroidGraphics.class, StandInArCore.Apk.class, StandInArCore.ArSession.class,
            StandInArCore.ArConfig.class, StandInArCore.ConfigFilter.class})
    public void theArCaptureIsSavedWithItsPhoto() throws Exception {
        Activity visualization = ArVisualizationTest.openAr();
        VisualizationPresenter presenter = ServiceLocator.getPrimaryModel();
        // The camera tracks once the stand-in's floor has been seen for 2 s.
        assertTrue("not tracking", AppDriver.runUntil(() -> {
            SceneTest.frames(1);
            return presenter.model.getSearchState() == TrackingState2.TRACKING;
        }, 10_000));
        // This flavour lays its buttons out on the sides, which hold no capture button (only the
        // bottom menu does, in AR): its input is sent as the button sends it.
        presenter.handleInput(DrawingAction.PROJECT_CREATE_CAPTURE.getButtonInput());
        SceneTest.frames(3);
        View root = visualization.getWindow().getDecorView();
        assertTrue("no saved message", AppDriver.runUntil(() -> AppDriver.findText(root,
                visualization.getString(R.string.sentence_success_saved)) != null, 5_000));
        Project saved = null;
        for (Project project : DataAccess.getProjectData().searchProjects(null, false, null)) {
            if (project.environment().type() == EnvironmentType.USER_CAPTURE) {
                saved = project;
            }
        }
        assertNotNull("no capture saved", saved);
        // Its photo is the 3D view's image (1280x800); its camera the AR camera's, 1.2 m above the
        // floor's anchor and 1 m behind it, with the field of view of the frame's intrinsics.
        UserCapture capture = saved.environment().userCaptures().first();
        BufferedImage photo = ImageIO.read(new File(capture.getOriginalPhoto()));
        assertEquals(1280, photo.getWidth());
        assertEquals(800, photo.getHeight());
        assertEquals(1200.0F, capture.getOriginalCameraPosition().y, 1.0F);
        assertEquals(1000.0F, capture.getOriginalCameraPosition().z, 1.0F);
        assertEquals(Math.toDegrees(2 * Math.atan(640.0 / (2 * 500.0))), capture.getFov(), 0.01);

        // The message's action opens the capture's project: its photo is the scene's background.
        AppDriver.clickable(AppDriver.findText(root, visualization.getString(R.string.open_project))).performClick();
        assertTrue("the capture's project did not open", AppDriver.runUntil(() -> {
            SceneTest.frames(1);
            return SceneManager.instance.edge != null && ModeEditor.INSTANCE.background.texture != null;
        }, 15_000));
        assertSame(ModeEditor.INSTANCE, SceneHolder.getActive());
        assertEquals(1280, SceneManager.instance.edge.getWidth());
        assertEquals(800, SceneManager.instance.edge.getHeight());
        assertSame(SceneManager.instance.edge, ModeEditor.INSTANCE.background.texture);
    }
}

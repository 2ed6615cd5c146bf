package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.asset.EmbeddedImage;
import app.asset.loader.TextureLoader;
import app.chooser2.VisualizationPresenter;
import app.labels.PriceLabelGroup;
import app.render4.ToolsComponent;
import app.render2.CameraAdapter;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import ar.bravotix.ArCameraController;
import attachment.Attachment;
import collision2.OrientedBox;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.CameraManipulator;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.animator.InnerAnimator;
import input.InputEvents;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import texture.GdxTexture;
import vector.Vector32;
import app.core.ServiceLocator;
import app.configurator4.LoadState2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.talrerel.osmose.android.duvivier.R;
import configurator.ConfigurationPresence;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;
import stubs.gdx.ShadowAndroidGraphics;
import stubs.gdx.StandInGL;
import stubs.server.PlaceholderArt;

/**
 * The item opened from its datasheet's 3D button reaches the configurator loaded
 * (its price in the top bar) into the libGDX scene on the GL stand-in: the scene holds the item's
 * model served by the stand-in, a drag turns the trackball camera and a tap on the item selects it;
 * its round POI control then focuses the camera on it and labels its dimensions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class SceneTest {

    @Test
    public void theItemsModelIsShownTurnedAndPicked() throws Exception {
        Activity configurator = openFromDatasheet();
        assertEquals("EUR 1290", ((TextView) configurator.findViewById(R.id.fragment_visualization_top_price)).getText().toString());
        VisualizationPresenter presenter = ServiceLocator.getPrimaryModel();
        long item = presenter.model.currentState.project.allConfigurations().get(0).instanceId();
        AccessorizedObj shown = null;
        for (Object object : (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE)) {
            if (((AccessorizedObj) object).id == item) {
                shown = (AccessorizedObj) object;
            }
        }
        assertNotNull("the item is not in the scene", shown);
        // The stand-in's model of "Canapé Alto" (210 x 95 x 85 cm), placed in the scene in mm.
        OrientedBox box = AccessorizedObj.getModelWorldBox(shown);
        Vector32 size = new Vector32(box.getMax()).sub(box.getMin());
        assertEquals(2100, size.x, 1);
        assertEquals(950, size.y, 1);
        assertEquals(850, size.z, 1);

        // A tap beside the item leaves nothing selected; a tap on the item selects it.
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown(5, 5, 0, 0);
        input.touchUp(5, 5, 0, 0);
        frames(2);
        assertFalse("selected by a tap beside it", presenter.model.currentState.selectedIds.contains(item));
        Camera camera = ((CameraAdapter) ArCameraController.sceneCameraProvider.sceneCamera).camera;
        Vector3 centre = new Vector3(box.center.x, box.center.y, box.center.z);
        Vector3 onScreen = camera.project(centre.cpy());
        input.touchDown((int) onScreen.x, 800 - (int) onScreen.y, 0, 0);
        input.touchUp((int) onScreen.x, 800 - (int) onScreen.y, 0, 0);
        frames(2);
        assertTrue("the item was not selected", presenter.model.currentState.selectedIds.contains(item));

        // The camera frames the 2.1 m item from a few metres; a drag turns it around the item at
        // that distance, all along the drag and after its release.
        Vector3 before = camera.position.cpy();
        float distance = before.dst(centre);
        assertTrue("the camera stands " + distance + " mm from the item", distance > 2100 && distance < 3 * 2100);
        input.touchDown(640, 400, 0, 0);
        for (int x = 660; x <= 760; x += 20) {
            input.touchDragged(x, 400, 0);
            frames(1);
            assertEquals("while dragging", distance, camera.position.dst(centre), distance / 20);
        }
        assertTrue("the camera did not turn", before.dst(camera.position) > 100);
        input.touchUp(760, 400, 0, 0);
        frames(5);
        assertEquals("after the drag", distance, camera.position.dst(centre), distance / 20);

        // The round POI control (the item's dimensions) turns the camera to the selected item and
        // labels its size.
        View round = roundControl(configurator);
        round.performClick();
        assertTrue("the camera did not turn to the item", AppDriver.runUntil(() -> {
            frames(1);
            return centre.cpy().sub(camera.position).nor().dot(camera.direction) > 0.9999f;
        }, 10_000));
        assertTrue(round.findViewById(R.id.fragment_visualization_controls_main).isActivated());
        PriceLabelGroup labels = (PriceLabelGroup) ((ToolsComponent) ComponentRegistry.findFactoryById(
                ToolsComponent.COMPONENT_ID)).currentTool.sceneModel;
        assertEquals("210.0cm", labels.firstLabel.text.text);
        assertEquals("95.0cm", labels.secondLabel.text.text);
        assertEquals("85.0cm", labels.thirdLabel.text.text);
        // Tapped again, it hides them (CmdHideInfoPOI).
        round.performClick();
        frames(2);
        assertFalse(round.findViewById(R.id.fragment_visualization_controls_main).isActivated());
        assertNull(((ToolsComponent) ComponentRegistry.findFactoryById(ToolsComponent.COMPONENT_ID)).currentTool);

        // A trackball that the camera's manipulator disposes (disable, then enable makes a new one)
        // leaves none of its touch or animation listeners behind.
        CameraManipulator manipulator = ArCameraController.sceneCameraProvider.manipulator;
        int touches = InputEvents.touchDown.listeners.size, animations = InnerAnimator.onEndAnimation.listeners.size;
        manipulator.disable();
        manipulator.enable();
        assertEquals(touches, InputEvents.touchDown.listeners.size);
        assertEquals(animations, InnerAnimator.onEndAnimation.listeners.size);

        // A model's embedded image becomes a texture; its pixmap's native memory is freed then.
        Attachment attachment = new Attachment();
        attachment.path = "unnamed_texture_0";
        attachment.image = new EmbeddedImage();
        byte[] png = PlaceholderArt.png(0x808080);
        attachment.image.stream = new ByteArrayInputStream(png);
        attachment.image.length = png.length;
        attachment.image.format = "png";
        GdxTexture texture = (GdxTexture) new TextureLoader().apply(attachment, null);
        assertTrue("the pixmap was kept", ((Texture) texture.descriptor.texture).getTextureData().consumePixmap().isDisposed());
    }

    /** The configurator's round control (its layout holds no text). */
    static View roundControl(Activity configurator) {
        ViewGroup controls = configurator.findViewById(R.id.fragment_visualization_controls_container);
        for (int group = 0; group < controls.getChildCount(); group++) {
            ViewGroup buttons = (ViewGroup) controls.getChildAt(group);
            for (int button = 0; button < buttons.getChildCount(); button++) {
                if (buttons.getChildAt(button).getClass() == FrameLayout.class) {
                    return buttons.getChildAt(button);
                }
            }
        }
        return null;
    }

    /** Renders frames of the scene, the main looper running between them. */
    static void frames(int count) {
        for (int frame = 0; frame < count; frame++) {
            Gdx.graphics.requestRendering();
            ((AndroidGraphics) Gdx.graphics).onDrawFrame(null);
            AppDriver.runUntil(() -> false, 50);
        }
    }

    /** From home to the datasheet of "Canapé Alto", whose 3D button opens it in the configurator. */
    static Activity openFromDatasheet() throws Exception {
        CatalogSteps.giveDatasheetTabs();
        return openFromDatasheet(CatalogSteps.toItemList());
    }

    /** From the item list to the datasheet of "Canapé Alto", whose 3D button opens it in the configurator. */
    static Activity openFromDatasheet(Activity list) throws Exception {
        CatalogSteps.tap(list, "Canapé Alto");
        Activity datasheet = CatalogSteps.next(list);
        // The 3D view asks for the camera first.
        shadowOf(datasheet.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View display = AppDriver.clickable(AppDriver.findText(datasheet.getWindow().getDecorView(),
                datasheet.getString(R.string.display_in_3d)));
        assertNotNull("no 3D button", display);
        display.performClick();
        return openConfigurator(datasheet);
    }

    /** Back asks for the app's rating before the configurator closes; "next time" closes it and its lifecycle ends. */
    static void close(Activity configurator) {
        configurator.onBackPressed();
        FragmentManager fragments = ((FragmentActivity) configurator).getSupportFragmentManager();
        assertTrue("no rating asked", AppDriver.runUntil(() -> fragments.findFragmentByTag("WaitingDialogTagRATING") != null, 2_000));
        ((DialogFragment) fragments.findFragmentByTag("WaitingDialogTagRATING")).getDialog()
                .findViewById(R.id.dialog_rating_later).performClick();
        assertTrue("the configurator did not close", AppDriver.runUntil(configurator::isFinishing, 2_000));
        shown.pause().stop().destroy();
    }

    /** The last configurator opened, whose lifecycle a test ends once the app finishes it. */
    static ActivityController<? extends Activity> shown;

    /**
     * The configurator that the last tap started; its 3D view's surface starts on the GL stand-in and
     * renders until the configuration is displayed.
     */
    static Activity openConfigurator(Activity from) throws Exception {
        Intent intent = AppDriver.runUntilStarted(from.getApplication(), ".VisualizationActivity", 5_000);
        assertNotNull("the configurator was not opened", intent);
        shown = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Activity configurator = shown.get();
        AppDriver.runUntil(() -> false, 1_000);
        AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
        Gdx.gl = Gdx.gl20 = StandInGL.gl20();
        graphics.onSurfaceChanged(StandInGL.gl10(), 1280, 800);
        VisualizationPresenter presenter = ServiceLocator.getPrimaryModel();
        assertTrue("not displayed: " + presenter.projectController.getState(), AppDriver.runUntil(() -> {
            graphics.onDrawFrame(null);
            return presenter.projectController.getState() == ConfigurationPresence.DISPLAYED;
        }, 30_000));
        assertEquals(LoadState2.LOADED, presenter.projectController.getModelState());
        frames(5);
        return configurator;
    }
}


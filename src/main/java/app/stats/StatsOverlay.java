/*
 * Builds an on-screen statistics panel with several parts: call-rate and elapsed-time labels near
 * the top, a marker-state block near the bottom, an optional AR tracking block on the right, and
 * two red lines across the screen. One value label per CallFrequency and LoadingTimer constant is
 * kept in the two maps, and update rewrites those labels from the constants at most once a second.
 * After setup, a renderer component found on the object is made invisible.
 */
package app.stats;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import geometry.Point2D;

import fonts.FontService;
import fonts.FontGenerator;

import cameras.Renderable2;

import geometry.Vector3f;

import colors.Color4;
import colors.Colors;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import layout.Block;

import meshes.LineMesh;

import ui.widgets.TextComponent;

import game.core.PlatformInfo;

import io.reactivex.rxjava3.core.Observable;

import renderer.ModelInstance2;
import renderer.SceneRenderer;

import app.state.LoadingViews;

import app.render2.ColoredSprite;

import actors.LabelGroup;
import actors.PaddedGroup;

import ui.TextModel;

public final class StatsOverlay extends SimpleObj {
    /**
     * Red at 70% opacity, used for both lines.
     */
    public static final Color4 alertColor = new Color4(1.0F, 0.0F, 0.0F, 0.7F);
    /**
     * Starts at 0, so the first update after creation refreshes the labels.
     */
    public long lastRefreshMillis;
    public final EnumMap<CallFrequency, TextModel> frequencyLabels = new EnumMap<>(CallFrequency.class);
    public final EnumMap<LoadingTimer, TextModel> elapsedLabels = new EnumMap<>(LoadingTimer.class);
    public final LoadingViews arTracking;

    public StatsOverlay(LoadingViews arTracking) {
        super(null);
        this.setName("StatsNotifier");
        this.arTracking = arTracking;

        PlatformInfo screen = com.bumptech.glide.AppHelpers.gameApp.d;
        int overlayWidth = (int) screen.getWidth();
        int overlayHeight = (int) screen.getHeight();
        this.setSelectable(false);

        PaddedGroup group = new PaddedGroup(null);
        FontService fontService = (FontService) com.bumptech.glide.AppHelpers.createService(FontService.class);
        FontGenerator fontSpec = FontGenerator.create("fonts/Montserrat-Regular.ttf", 22, Colors.DEFAULT);
        // the font service is expected to be the platform implementation
        ((game.core.AutoApplyCallback) fontService).getClass();
        ColoredSprite font = new ColoredSprite(fontSpec);

        LabelGroup optimalComp = new LabelGroup(group, font, "Computation statistics");
        Block block = new Block(optimalComp, 2);

        this.frequencyLabels.clear();

        LabelGroup callsByComponent = new LabelGroup(block, font, "Number of calls by seconds");
        Block blockRow = new Block(callsByComponent);

        // Each constant gets a fixed name label and a value label starting at "0"; only the value
        // label is stored, keyed by the constant.
        for (CallFrequency f : CallFrequency.values()) {
            new TextModel(blockRow, font, f.getFancyName() + ": ");
            this.frequencyLabels.put(f, new TextModel(blockRow, font, "0"));
        }

        EnumMap<LoadingTimer, TextModel> elapsedMap = this.elapsedLabels;
        elapsedMap.clear();

        LabelGroup optmComputationComp = new LabelGroup(block, font, "Operations Elapsed time");
        Block elapsedRow = new Block(optmComputationComp);

        for (LoadingTimer o : LoadingTimer.values()) {
            new TextModel(elapsedRow, font, o.getFancyName() + ": ");
            elapsedMap.put(o, new TextModel(elapsedRow, font, "0"));
        }

        float screenHeight = overlayHeight;
        // Example: with a screen height of 1000, topY is 900 and the statistics group is placed at
        // y = 900 minus the group's own height.
        float topY = 0.9F * screenHeight;
        optimalComp.setPosition(0.0F, topY - optimalComp.size.y);

        LabelGroup markerComp = new LabelGroup(group, font, "Marker State");
        Block markerBlock = new Block(markerComp, 2);
        new TextModel(markerBlock, font, "No Marker");
        // The marker block sits at 10% of the screen height and shows fixed text.
        markerComp.setPosition(0.0F, 0.1F * screenHeight);

        LoadingViews arTrackingLabels = this.arTracking;

        // The AR tracking block is built only when LoadingViews were passed; each of its two
        // labels is fed by its own subscription, one to detailSource and one to stateSource.
        if (arTrackingLabels != null) {
            LabelGroup arTrackingComp = new LabelGroup(group, font, "AR Tracking State");
            Block arBlock = new Block(arTrackingComp, 2);
            ((Observable) arTrackingLabels.detailSource).subscribe(
                    new AutoApplyCallback(new TextModel(arBlock, font)));
            ((Observable) arTrackingLabels.stateSource).subscribe(
                    new AutoApplyCallback(new TextModel(arBlock, font)));

            Point2D size = arTrackingComp.size;
            // x is the screen width minus the block's width, and y follows the same rule as the
            // statistics block, using topY.
            arTrackingComp.setPosition(overlayWidth - size.x, topY - size.y);
        }

        ComponentRegistry.addComponents(this, new TextComponent(group));

        LineMesh builder = new LineMesh(1);

        // Line points are in screen-centred coordinates at z = -1. Example: on a 1080 by 1920
        // screen the first line runs from (-540, 960) to (540, 930), and the second from (-540,
        // -930) to (540, -960).
        float left = -overlayWidth * 0.5F;
        float topEdge = screenHeight * 0.5F;
        Vector3f point = new Vector3f(left, topEdge, -1.0F);
        float right = overlayWidth * 0.5F;
        Vector3f point2 = new Vector3f(right, topEdge - 30.0F, -1.0F);
        builder.addLine(point, point2, alertColor);

        float bottomEdge = -overlayHeight * 0.5F;
        point.setTo(left, 30.0F + bottomEdge, -1.0F);
        point2.setTo(right, bottomEdge, -1.0F);
        builder.addLine(point, point2, alertColor);

        ComponentRegistry.addComponents(this, builder);

        // Looked up after both components are added; when a renderer component is found it is set
        // invisible.
        ModelInstance2 renderable =
                (ModelInstance2) this.getComponent(SceneRenderer.rendererComponentId);

        if (renderable != null) {
            renderable.visible = false;
        }
    }

    @Override
    public final void update(Renderable2 context) {
        super.update(context);

        // Refreshes only when more than 1000 ms have passed since the last refresh; the clock is
        // read again for the stored time.
        if (System.currentTimeMillis() > this.lastRefreshMillis + 1000L) {
            this.lastRefreshMillis = System.currentTimeMillis();
            // EnumMap iterates in the enum's declaration order, and the unmodifiable wrapper only
            // gives a read-only view of the same entries.
            Map<CallFrequency, TextModel> comp = Collections.unmodifiableMap(this.frequencyLabels);

            for (Map.Entry<CallFrequency, TextModel> value : comp.entrySet()) {
                CallFrequency freq = value.getKey();
                TextModel label = value.getValue();
                String freqStr = String.valueOf(freq.getUpdateFrequency());
                int indexOfDecimal = freqStr.indexOf('.');

                // Keeps one digit after the decimal point: for "12.3456" the point is at 2, the
                // cut is at 4 and the label shows "12.3"; Math.min covers strings such as "12."
                // with nothing after the point, and strings without a point are shown whole.
                if (indexOfDecimal > 0) {
                    int length = freqStr.length();
                    indexOfDecimal += 2;
                    freqStr = freqStr.substring(0, Math.min(length, indexOfDecimal));
                }
                label.setText(freqStr);
            }

            Map<LoadingTimer, TextModel> elapsedMap = Collections.unmodifiableMap(this.elapsedLabels);
            for (Map.Entry<LoadingTimer, TextModel> entry : elapsedMap.entrySet()) {
                LoadingTimer kind = entry.getKey();
                TextModel label = entry.getValue();
                String timeStr = String.valueOf(kind.getElapsedTime());
                int decimalIndex = timeStr.indexOf('.');

                // Keeps five digits after the point: for "0.123456789" the point is at 1 and the
                // cut at 7, giving "0.12345"; shorter strings such as "0.5" stay as they are.
                if (decimalIndex > 0) {
                    int length = timeStr.length();
                    decimalIndex += 6;
                    timeStr = timeStr.substring(0, Math.min(length, decimalIndex));
                }
                label.setText(timeStr);
            }
        }
    }
}

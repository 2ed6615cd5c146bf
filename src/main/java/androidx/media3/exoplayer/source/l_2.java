/*
 * run switches on kind: 2 updates the AR tutorial views from the distance and orientation states,
 * 5 hands all four values to CropMaskRenderer.runUpdate, and any other kind throws
 * IllegalStateException.
 */
package androidx.media3.exoplayer.source;

import android.view.View;

import app.tracking.DistanceState;
import app.tracking.OrientationState;
import app.visualization.TutorialState;
import app.visualization.VisualizationTutorialHolder;
import app.visualization.mask.CropMaskRenderer;
import com.talrerel.osmose.android.duvivier.R;
import detection.ChangeType;
import detection.MaskInfo;

/**
 * The app's runnables of four values, merged in one class and told apart by the kind given last:
 * 2 shows the AR initialization's distance and orientation in the center view (holder, distance,
 * controller, orientation),
 * 5 runs a crop mask renderer's plane update in the pre-render queue (renderer, plane, change,
 * scene objects).
 */
public final class l_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    /**
     * Only third may be null; kind 2 never reads it.
     */
    public l_2(Object first, Object second, @androidx.annotation.Nullable Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                VisualizationTutorialHolder holder = (VisualizationTutorialHolder) first;
                // The arrows and text exist only in the AR initialization layout.
                if (holder.getCurrentState() != TutorialState.AR_MARKER_INITIALIZING) {
                    // Outside that state the views are left unchanged.
                    break;
                }
                // second and fourth are compared by reference, which suits enum constants; a null
                // state matches neither, so it gives hidden arrows and the searching sentence.
                boolean distanceMissing = second == DistanceState.DISTANCE_NOT_ENOUGH;
                // Both arrows share one visibility, shown only for DISTANCE_NOT_ENOUGH; INVISIBLE
                // keeps their layout space.
                int arrows = distanceMissing ? View.VISIBLE : View.INVISIBLE;
                holder.getDistanceLeftArrow().setVisibility(arrows);
                holder.getDistanceRightArrow().setVisibility(arrows);
                // Orientation wins over distance: with both not enough the orientation sentence is
                // shown while the arrows stay visible; with neither, the searching sentence.
                holder.getArTutoText().setText(fourth == OrientationState.ORIENTATION_NOT_ENOUGH
                        ? R.string.sentence_ar_orientation_not_enough
                        : distanceMissing ? R.string.sentence_ar_distance_not_enough : R.string.sentence_ar_searching);
                break;
            }
            case 5:
                // Casts each slot to the renderer's parameter types; a mismatch throws
                // ClassCastException.
                CropMaskRenderer.runUpdate((CropMaskRenderer) first, (MaskInfo) second, (ChangeType) third, (Iterable) fourth);
                break;
            default:
                throw new IllegalStateException("No runnable of kind " + kind);
        }
    }
}

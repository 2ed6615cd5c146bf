package androidx.media3.exoplayer.analytics;

import android.view.View;

import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment;
import com.talrerel.osmose.android.adapters.CategoryChildAdapter;
import com.talrerel.osmose.android.adapters.FurnitureDetails;

import app.launch.FragmentEvent;
import callbacks.ViewCallback;

/**
 * The app's small view callbacks, merged in one class and told apart by the kind given last:
 * 16 shows a help step's text and media in the help bubble (fragment, step);
 * 17 loads a category photo into a cell's thumbnail (photo url, adapter);
 * 18 loads a furniture cell's photo into its thumbnail (adapter, details).
 */
public final class g implements ViewCallback {
    public final int kind;
    public final Object first;
    public final Object second;

    public g(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void call(View view) {
        switch (kind) {
            case 16:
                VisualizationMainFragment.bindHelpStep((VisualizationMainFragment) first, view, (FragmentEvent) second);
                break;
            case 17:
                ((CategoryChildAdapter) second).loadPhoto(view, (String) first);
                break;
            case 18:
                ((CategoryChildAdapter) first).loadPhoto(view, ((FurnitureDetails) second).getPhoto());
                break;
            default:
                throw new IllegalStateException("No view callback of kind " + kind);
        }
    }
}

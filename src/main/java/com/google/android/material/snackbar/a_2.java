/*
 * Click listener that dispatches on kind to one of four actions, casting first and second to the
 * types that action needs. Kinds 5 and 8 use both objects. Kind 6 uses only second, and kind 7
 * uses second together with the clicked view's context. A wrong object type throws
 * ClassCastException on click.
 */
package com.google.android.material.snackbar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.db2.DataAccess;
import com.talrerel.osmose.android.duvivier.R;

import com.talrerel.osmose.android.adapters.CategoryChildAdapter;
import com.talrerel.osmose.android.adapters.ContentItem;

import app.launch.FragmentEvent;
import app.links.OpenUrlKt;
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment;

/**
 * The app's click listeners, merged in one class and told apart by the kind given last:
 * 5 shows the next step of the step-by-step help (visualization fragment, current step),
 * 6 mails the AR marker link from the marker search tutorial (tutorial holder, activity),
 * 7 opens a url from the top bar's monthly price (top bar, url),
 * 8 opens the website link of a category list's footer (adapter, footer content).
 */
public final class a_2 implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public a_2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 5:
                VisualizationMainFragment.hideStep((VisualizationMainFragment) first, (FragmentEvent) second);
                break;
            case 6: {
                Activity activity = (Activity) second;
                // A text/plain ACTION_SEND inside a chooser lets the user pick any app that shares
                // text. The link comes from the current version data's config and is read at click
                // time, not when the listener is built.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, DataAccess.getVersionData().getConfig().markerUrl);
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
                break;
            }
            case 7:
                // The url opens in the clicked view's context, so first is not read for this kind.
                OpenUrlKt.openUrlIn(view.getContext(), (String) second);
                break;
            case 8:
                OpenUrlKt.openUrlIn(((CategoryChildAdapter) first).context(), ((ContentItem) second).getText());
                break;
            default:
                // An unknown kind fails only when clicked, with the kind in the message.
                throw new IllegalStateException("No click listener of kind " + kind);
        }
    }
}

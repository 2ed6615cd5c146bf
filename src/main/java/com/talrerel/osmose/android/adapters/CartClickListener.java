/*
 * Click handler for a project cart row that forwards the row's ProjectTotal to every
 * SensorCallbacks in the set ConfigurationAdapter.getConfigIds returns for the parent adapter. The
 * action code fixed at construction picks the call: 0 invokes onReset, and any other value invokes
 * onValues with the row position. The row is looked up from the holder when the click happens, not
 * when the listener is built.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import app.cart.ProjectTotal;
import sensor.events.SensorCallbacks;

import java.util.HashSet;

public final class CartClickListener implements View.OnClickListener {
    /**
     * ProjectCartViewHolder passes 0 for its remove button and 1 for its visualize button.
     */
    public final int action;
    public final ProjectCartViewHolder holder;
    public final ConfigurationAdapter parent;

    public CartClickListener(
            ProjectCartViewHolder holder,
            ConfigurationAdapter parent,
            int action) {
        this.action = action;
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                {
                    {
                        CartRecapDelegate cartRecapDelegate =
                                (CartRecapDelegate) parent.getItem(holder.getSafePosition());

                        // When the adapter returns no item for the position, no listener is
                        // called.
                        if (cartRecapDelegate != null) {
                            final ProjectTotal sensorValues = (ProjectTotal) cartRecapDelegate.content;

                            // The set is fetched on every click, so listeners registered after
                            // this object was built are still reached.
                            final HashSet<SensorCallbacks> cartActionListeners =
                                    (HashSet<SensorCallbacks>) ConfigurationAdapter.getConfigIds(parent);

                            for (final SensorCallbacks listener : cartActionListeners) {
                                listener.onReset(sensorValues);
                            }
                        }
                        return;
                    }
                }

            default:
                {
                    {
                        // Read once so the item lookup and the onValues argument refer to the same
                        // position.
                        final int position = holder.getSafePosition();
                        CartRecapDelegate cartRecapDelegate =
                                (CartRecapDelegate) parent.getItem(position);

                        if (cartRecapDelegate != null) {

                            final ProjectTotal sensorValues = (ProjectTotal) cartRecapDelegate.content;
                            final HashSet<SensorCallbacks> cartActionListeners =
                                    (HashSet<SensorCallbacks>) ConfigurationAdapter.getConfigIds(parent);

                            for (final SensorCallbacks listener : cartActionListeners) {
                                listener.onValues(sensorValues, position);
                            }
                        }
                        return;
                    }
                }
        }
    }
}

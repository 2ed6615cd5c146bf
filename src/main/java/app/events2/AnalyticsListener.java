/*
 * A single-method listener that receives each AnalyticsEvent through onEvent.
 */
package app.events2;

import androidx.annotation.NonNull;

public interface AnalyticsListener {
    void onEvent(@NonNull AnalyticsEvent action);
}

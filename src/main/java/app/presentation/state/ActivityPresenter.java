/*
 * Contract for a presenter that follows an activity's lifecycle and saves and restores its state
 * through a Bundle.
 */
package app.presentation.state;

import android.os.Bundle;

import com.talrerel.osmose.android.activities.BaseActivity;

public interface ActivityPresenter {
    void attach(BaseActivity baseActivity);

    void initialize();

    void onResume();

    void onStart();

    void release();

    void restoreState(Bundle bundle);

    void saveState(Bundle bundle);

    void unbind();
}

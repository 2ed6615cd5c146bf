package app.visualization;

import android.os.Bundle;
import android.view.View;

import app.android.base.ConfiguratorScreen;

public final class RootViewHolder extends ConfiguratorScreen {
    // Every variant sets up the same root view
    public RootViewHolder(View view, int i) {
        super(view);
    }

    @Override
    public final void onCreate(Bundle bundle) {
    }
}

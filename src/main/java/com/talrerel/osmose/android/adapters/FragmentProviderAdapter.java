/*
 * SelectableAdapter bound to a Fragment that also keeps a ProviderInterface, reachable through the
 * public field or the static getProvider accessor, which throws NullPointerException if passed
 * null.
 */
package com.talrerel.osmose.android.adapters;

import androidx.fragment.app.Fragment;

import app.recycler.SelectableAdapter;

public final class FragmentProviderAdapter extends SelectableAdapter {
    public final ProviderInterface provider;

    public FragmentProviderAdapter(Fragment fragment, ProviderInterface provider) {
        super(fragment);

        this.provider = provider;
    }

    public static final ProviderInterface getProvider(
            FragmentProviderAdapter fragmentProviderAdapter) {
        return fragmentProviderAdapter.provider;
    }
}

/*
 * Adds the barcodes key to the drawer keys it inherits and, on a fresh start, shows a barcode
 * fragment under the "BarCodeFragmentTag" tag, with normal opening arguments for the barcodes
 * screen. Its companion object takes its start functions from BarcodeStarter.
 */
package com.talrerel.osmose.android.activities

import android.os.Bundle
import app.fragments.bindings.FragmentAnimations
import app.fragments.bindings.NavigationMode
import app.presentation.state.CatalogArgs
import app.ui2.BarcodeStarter
import com.talrerel.osmose.android.activities.fragments.BarCodeFragment
import java.util.ArrayList

/**
 * Scans a barcode with the camera (the barcode fragment) and opens the matching item through the
 * barcodes presenter of this activity.
 */
class BarcodeActivity : BaseActivity() {
    /**
     * On every read this extends the list returned by the base class with the barcodes key.
     */
    override val drawerKeys: ArrayList<CatalogArgs>
        get() = super.drawerKeys.apply {
            add(CatalogArgs.BARCODES)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment already under this tag means the activity was recreated and the fragment
        // manager restored it, so no second fragment is added.
        if (supportFragmentManager.findFragmentByTag("BarCodeFragmentTag") == null) {
            val fragment = BarCodeFragment()
            fragment.arguments = Bundle().also {
                FragmentAnimations.putOpeningArgs(it, NavigationMode.NORMAL, CatalogArgs.BARCODES)
            }
            showFragment(fragment, "BarCodeFragmentTag")
        }
    }

    companion object : BarcodeStarter
}

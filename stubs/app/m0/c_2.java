/*
 * Stand-in for the image picker's source dialog dismiss listener (the app gives none: nothing to do).
 */
package m0;

import android.content.DialogInterface;

public class c_2 implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(final DialogInterface dialog) {
    }
}

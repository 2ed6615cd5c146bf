/*
 * Stand-in for the image picker's source dialog cancel listener: no source is chosen.
 */
package m0;

import android.content.DialogInterface;

public class b_2 implements DialogInterface.OnCancelListener {
    public final j0.a_2 a;

    public b_2(final j0.a_2 listener) {
        this.a = listener;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        a.a(null);
    }
}

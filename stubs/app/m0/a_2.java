/*
 * Stand-in for the image picker's source dialog buttons: kind 0 picks the camera, 1 the gallery; the dialog
 * closes.
 */
package m0;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

public class a_2 implements View.OnClickListener {
    public final j0.a_2 a;
    public final AlertDialog b;
    public final int c;

    public a_2(final j0.a_2 listener, final AlertDialog dialog, final int kind) {
        this.a = listener;
        this.b = dialog;
        this.c = kind;
    }

    @Override
    public void onClick(final View view) {
        a.a(c == 0 ? k0.a_2.CAMERA : k0.a_2.GALLERY);
        b.dismiss();
    }
}

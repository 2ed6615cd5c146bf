/*
 * Stand-in for the image picker's dialog button listener (kind 2: the source dialog's cancel button chooses no
 * source).
 */
package kd;

import android.content.DialogInterface;

public class b_2 implements DialogInterface.OnClickListener {
    public final Object a;
    public final int b;

    public b_2(final Object target, final int kind) {
        this.a = target;
        this.b = kind;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (b == 2) {
            ((j0.a_2) a).a(null);
        }
    }
}

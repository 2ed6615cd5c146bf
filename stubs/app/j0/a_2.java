/*
 * Stand-in for the image picker's listener of the source dialog: the chosen source (null when the dialog is
 * cancelled) becomes the builder's, and its intent goes to the app's callback.
 */
package j0;

import android.content.Intent;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class a_2 {
    public final b_2 a;
    public final Function1<Intent, Unit> b;

    public a_2(final b_2 builder, final Function1<Intent, Unit> onResult) {
        this.a = builder;
        this.b = onResult;
    }

    public void a(final k0.a_2 provider) {
        if (provider != null) {
            a.a = provider;
            b.invoke(a.e());
        }
    }
}

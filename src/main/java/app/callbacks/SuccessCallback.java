/*
 * Adapts a Kotlin one-argument function to a Play services OnSuccessListener, passing each success
 * result straight to it; a null function fails the check before it is invoked.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import kotlin.jvm.functions.Function1;

public final class SuccessCallback implements OnSuccessListener {
    public final Function1 callback;

    public SuccessCallback(UpdateInfoForwarder updateInfoForwarder) {
        this.callback = updateInfoForwarder;
    }

    @Override
    public final void onSuccess(Object obj) {
        Function1 function1 = this.callback;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }
}

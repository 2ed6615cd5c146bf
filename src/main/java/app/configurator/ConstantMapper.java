/*
 * RxJava Function that null-checks each SceneContent, ignores it and returns its fixed Pair2;
 * SilencedDataMapper uses it to map download completion back to the input pair.
 */
package app.configurator;

import app.android.util.Pair2;
import app.configuration.edit.SceneContent;
import io.reactivex.rxjava3.functions.Function;

public final class ConstantMapper implements Function {
    public final Pair2 constant;

    public ConstantMapper(Pair2 pair2) {
        this.constant = pair2;
    }

    @Override
    public Object apply(Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((SceneContent) obj, "it");
        return this.constant;
    }
}

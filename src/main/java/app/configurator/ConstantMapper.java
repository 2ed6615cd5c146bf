package app.configurator;

import app.android.util.Pair2;
import app.configuration.edit.SceneContent;

public final class ConstantMapper implements ze.n_2 {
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

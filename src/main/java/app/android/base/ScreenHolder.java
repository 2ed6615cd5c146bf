/*
 * Owns at most one ConfiguratorScreen at a time and guards calls to it with an attached flag.
 * attach builds the screen and calls its onCreate, and detach calls onDestroy and drops it.
 * ifAttached runs code only while a screen is attached.
 */
package app.android.base;

import android.os.Bundle;
import android.view.View;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenHolder<T extends ConfiguratorScreen> {
    public T screen;
    public boolean attached;

    public final void attach( View rootView, Bundle bundle, kotlin.jvm.functions.Function1 screenFactory ) {
        // The factory receives the root view; a null result throws before onCreate, so attached
        // stays false.
        ConfiguratorScreen result = (ConfiguratorScreen)screenFactory.invoke(rootView);
        this.screen = (T)result;
        kotlin.jvm.internal.Intrinsics.checkNotNull(this.screen);

        this.screen.onCreate(bundle);
        this.attached = true;
    }

    public final void detach( ) {
        if (this.attached) {
            T screen = this.screen;
            kotlin.jvm.internal.Intrinsics.checkNotNull(screen);

            screen.onDestroy();
            this.screen = null;
        }
        // Reset even when not attached, so a second detach does nothing else.
        this.attached = false;
    }

    public final Object ifAttached( Function0 defaultValue, Function2 block ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");

        if (this.attached) {
            T screen = this.screen;
            kotlin.jvm.internal.Intrinsics.checkNotNull(screen);

            // The block receives the default supplier itself, not its value, along with the
            // screen, and its result is returned.
            return block.invoke(screen, defaultValue);
        }
        return defaultValue.invoke();
    }

    public final void withScreen( kotlin.jvm.functions.Function1 block ) {
        // The result is discarded.
        ifAttached(BoxGroup.INSTANCE, new Edge(block));
    }
}

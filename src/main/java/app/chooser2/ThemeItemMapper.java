/*
 * Stateless RxJava mapping function that wraps each theme in a part chooser item; INSTANCE is the
 * shared instance.
 */
package app.chooser2;

import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;
import com.talrerel.osmose.core.model.objects.server.Theme;
import checks.Checks;
import io.reactivex.rxjava3.functions.Function;

public final class ThemeItemMapper implements Function {
    public static final ThemeItemMapper INSTANCE;

    @Override
    public Object apply(Object value) {
        Theme theme = (Theme) value;
        // A null theme fails here.
        Checks.checkNotNullParameter(theme, "theme");
        return new PartChooserItem(theme);
    }

    static {
        INSTANCE = new ThemeItemMapper();
    }
}

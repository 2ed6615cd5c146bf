/*
 * Assorted UI helpers. They include a default text scale computed from the heap limit at class
 * load, copying an asset into the app files directory, and color lookup across API levels. They
 * also store a catalog's price coefficient in shared preferences, load typefaces from font assets
 * through a process-wide cache, and fill a TextView from a raw text resource. The typeface cache
 * is a static HashMap shared by every loadTypeface call.
 */
package app.launch;

import com.talrerel.osmose.android.duvivier.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import app.cache.service.ResourceStyleables;
import app.files.FileCache;
import app.files.FilePaths;
import app.prefs.AppPreferences;
import com.google.common.base.Charsets;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import checks.Checks;
import fileutils.FileCopier;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.StringBuilderWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.HashMap;

import static checks.Checks.checkNotNull;
import static checks.Checks.checkNotNullExpressionValue;
import static checks.Checks.checkNotNullParameter;

public abstract class UiUtils {
    public static final float defaultTextScale;
    /** The picture shown while an image loads. */
    public static final int placeholder = R.drawable.placeholder_no_photo;
    public static final HashMap<String, Typeface> typefaceCache;

    static {
        typefaceCache = new HashMap<>();
        // The heap limit in megabytes picks the scale: up to 16 gives 0.6, up to 24 gives 0.8, and
        // anything larger gives 1.0. For example, a 20 MB limit yields 0.8.
        final int memory = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);
        float scale;
        if (memory <= 16) {
            scale = .6f;
        } else if (memory <= 24) {
            scale = .8f;
        } else {
            scale = 1.0f;
        }
        defaultTextScale = scale;
    }

    @Nullable
    public static File copyAssetToCache(@NonNull Context context, @NonNull String assetName) {
        checkNotNullParameter(context, "context");

        final FilePaths cacheHandler = FileCache.companion;
        cacheHandler.getClass();
        final File cacheDir = FilePaths.getFilesDirectory(context);
        File assetsDir = new File(cacheDir, "assets");
        // Returns null when the assets folder is missing and cannot be created; an existing folder
        // is reused.
        if (!assetsDir.exists() && !assetsDir.mkdirs()) {
            return null;
        }
        final File cacheFile = new File(assetsDir, assetName);
        try {
            // An IOException while opening or copying the asset also yields null, and the file is
            // returned only if it exists after the copy.
            FileCopier.copyToFile(cacheFile, context.getAssets().open(assetName));
        } catch (IOException ignored) {
            return null;
        }
        return cacheFile.exists() ? cacheFile : null;
    }

    @ColorInt
    public static final int getColorCompat(@NonNull Context context, @ColorRes int resId) {
        checkNotNullParameter(context, "context");
        // API 23 and above use Context.getColor, which applies the context's theme; older versions
        // fall back to Resources.getColor.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getColor(resId) : context.getResources().getColor(resId);
    }

    @ColorInt
    public static final int getColor(@NonNull Context context, @ColorRes int resId) {
        return getColorCompat(context, resId);
    }


    public static final void saveCatalogPriceCoefficient(@NonNull Context context, @NonNull Catalog catalog, @Nullable BigDecimal value) {
        checkNotNullParameter(context, "context");
        checkNotNullParameter(catalog, "catalog");

        AppPreferences prefs = AppPreferences.INSTANCE;
        // The preference key is scoped to the catalog. A null value removes the key instead of
        // storing a number, and a BigDecimal is narrowed to float, so any precision beyond float
        // is lost.
        final String key = AppPreferences.catalogKey(catalog, "CATALOG_PRICE_COEFFICIENT");
        final Float floatValue = (value != null) ? value.floatValue() : null;
        AppPreferences.fallbackFloat(context, key);
        SharedPreferences preferences = AppPreferences.preferences;
        // Preferences must have been initialised beforehand; otherwise an uninitialized-property
        // error is thrown before anything is written.
        if (preferences == null) {
            Checks.throwUninitializedProperty("preferences");
            throw null;
        }
        final SharedPreferences.Editor editor = preferences.edit();
        if (floatValue != null) {
            editor.putFloat(key, floatValue);
        } else {
            editor.remove(key);
        }
        // commit writes synchronously, and only afterwards is the cached entry for this key
        // invalidated.
        editor.commit();
        AppPreferences.mixedCache.invalidate(key);
    }

    public static final Typeface loadTypefaceFromAttributes(Context context, AttributeSet attrs, String fallbackCandidate) {
        String typefaceName = null;
        if (attrs != null) {
            // Load attributes
            final TypedArray atr = context.obtainStyledAttributes(attrs, ResourceStyleables.LAYOUT_ATTRS);
            checkNotNullExpressionValue(atr, "obtainStyledAttributes(...)");

            // Read typeface name
            typefaceName = atr.getString(2);

            // Release resources
            atr.recycle();
        }

        if (typefaceName == null) {
            typefaceName = fallbackCandidate;
        }
        return loadTypeface(context, typefaceName);
    }

    public static final Typeface loadTypeface(Context context, String typefaceName) {
        Typeface typeface = null;
        // A null or empty name returns null without touching the cache. Otherwise the font is
        // loaded once from fonts/<name> in assets and reused, so views asking for the same name
        // share one Typeface.
        if (typefaceName != null && typefaceName.length() > 0) {
            typeface = typefaceCache.get(typefaceName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
                checkNotNull(typeface);
                typefaceCache.put(typefaceName, typeface);
            }
        }
        return typeface;
    }

    public static final void setTextFromRawResource(TextView textView, @RawRes int resId) {
        try {
            // The text is cleared first, so a zero resource id or a failed read leaves the view
            // empty.
            textView.setText("");
            if (resId != 0) {
                final InputStream inputStream = textView.getResources().openRawResource(resId);
                try {
                    final Charset charset = Charsets.UTF_8;
                    final int bufferSize = IOUtils.DEFAULT_BUFFER_SIZE;
                    final StringBuilderWriter writer = new StringBuilderWriter();
                    final int eof = IOUtils.EOF;
                    final Reader reader = new InputStreamReader(inputStream, charset == null ? Charset.defaultCharset() : charset);
                    // The whole resource is read as UTF-8 in chunks of up to 4096 characters until
                    // the reader reports -1.
                    final char[] buffer = new char[4096];
                    while (true) {
                        final int read = reader.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        writer.write(buffer, 0, read);
                    }
                    final String text = writer.toString();
                    // The finished text is handed to a DispatchRunnable posted on the view's
                    // message queue rather than being set in this call.
                    textView.post(new DispatchRunnable(textView, text, 1));
                } catch (Throwable e) {
                    // On failure the stream is closed with the exception passed along, and the
                    // same exception is rethrown. On success the stream is closed after the post.
                    Checks.closeFinally(inputStream, e);
                    throw e;
                }
                Checks.closeFinally(inputStream, null);
            }
        } catch (Throwable e) {
            // Any throwable, including an IOException from reading, leaves this method unchecked
            // through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return type only lets callers write throw sneakyThrow(e). The generic cast is
        // erased, and the method always throws.
        throw (T) thrown;
    }
}

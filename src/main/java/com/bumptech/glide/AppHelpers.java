/*
 * Static helpers for the 3D view and the screens. createService looks up the factory that the
 * running application registered and calls it. log writes through the 3D framework's logger once
 * that runs, and through the Android log before. The label helpers map a cart mode's name to a
 * string resource. The other methods reshape data: stored lists, byte copies, flows, and shaders
 * and materials passed on to the shared helpers, with PBR factors added. The screenshot flag, the
 * running application and the label separator are global state read by any caller.
 */
package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import app.launch.TitleButtonKind;
import app.observable.Observable2;

import com.badlogic.gdx.Gdx;
import com.talrerel.osmose.android.duvivier.R;

import java.nio.ByteBuffer;

import observation.ObservableFlow;

/**
 * The app's own helpers: the 3D view's screenshot flag, running application and services, the
 * log, the label separator, stored lists, byte copies, send labels, flows, shaders and PBR
 * materials.
 */
public final class AppHelpers {
    /**
     * Set while a screenshot is rendered: the view then takes the screenshot's size instead of the
     * screen's and ignores resizes.
     */
    public static boolean renderingScreenshot;
    /** The running 3D application, set by the AR fragment when it creates its view. */
    public static game.core.GameApp gameApp;

    /** A service of the 3D view, made by the factory that the running application registered for its type. */
    public static Object createService(final Class<?> type) {
        // gameApp must be set before the first call. The registered entry is cast to Factory, and
        // its create gives the result.
        return ((app.services.Factory) gameApp.factories.get(type)).create();
    }
    /** Separator of a label and its value (a space before the colon in French). */
    public static String labelSeparator = ":";

    private AppHelpers() {
    }

    /** Writes the message to the log. */
    public static void log(final String message) {
        // Gdx.app is null until the 3D application exists, so the Android log takes the message
        // then, under the same tag.
        if (Gdx.app != null) {
            Gdx.app.log("Osmose3D", message);
        } else {
            Log.d("Osmose3D", message);
        }
    }

    /** A '|'-separated list in its stored form: each part trimmed, joined again by '|'; null stays null. */
    public static String trimmedList(final String list) {
        if (list == null) {
            return null;
        }
        final StringBuilder joined = new StringBuilder();
        // The -1 limit keeps empty trailing parts: " a| b |" gives "a|b|", so the count of entries
        // stays the same.
        for (final String part : list.split("\\|", -1)) {
            if (joined.length() > 0) {
                joined.append('|');
            }
            joined.append(part.trim());
        }
        return joined.toString();
    }

    /** Copies the remaining bytes of the source into the memory at the offset, consuming the source. */
    public static void copyBytes(final ByteBuffer source, final ByteBuffer memory, final int offset) {
        // A duplicate shares the memory's content but has its own position and limit, so the
        // position and limit of memory stay unchanged.
        final ByteBuffer target = memory.duplicate();
        target.position(offset);
        // Limiting the target to offset plus the bytes left stops put at them. A limit past
        // memory's capacity throws. Afterwards the source's position stands at its limit.
        target.limit(offset + source.remaining());
        target.put(source);
    }

    /**
     * The label of the send action for a cart mode (a CartMode, read by its name), as a string
     * resource: printing, mailing, a quote request, a web cart... The same label titles the
     * button, the send action and the no-network message of the mode.
     */
    public static int sendLabelId(final Enum<?> mode, final TitleButtonKind kind) {
        switch (mode.name()) {
            case "CART":
                return R.string.add_to_cart;
            case "PROJECT":
                return R.string.project;
            case "PRINT":
                return R.string.print;
            case "QUOTE_FORM":
            case "QUOTE_FORM_WITH_PDF":
            case "EXPOWIN_QUOTE":
            case "EASY_ORDER_QUOTE":
                return R.string.request_quote;
            case "ECOLIX_QUOTE":
                return R.string.quote_ecolix;
            case "WEBVIEW_JS_CART":
                return R.string.display_cart;
            case "SPI_FORM":
            case "WIN_FORM":
            case "WEBVIEW_JS_FORM":
            case "WEBVIEW_JS_FORM_WITH_PHOTO":
            case "WEBVIEW_URL_PARAMETERS_FORM":
                return R.string.contact_form;
            default:
                return R.string.send;
        }
    }

    /** The label of the send action for a cart mode (see sendLabelId), read from the context. */
    public static String sendLabel(final Context context, final Enum<?> mode, final TitleButtonKind kind) {
        return context.getString(sendLabelId(mode, kind));
    }

    /** The values of the observable as a flow. */
    public static ObservableFlow observableFlow(final Observable2 source) {
        return new ObservableFlow(source);
    }

    /** The vertex shader of the medium shader quality: the shared one. */
    public static String mediumVertexShader() {
        return app.helpers.AppUtils.getVertexShader();
    }

    /** The fragment shader of the medium shader quality, built as the shared one. */
    public static String mediumFragmentShader(final String helper, final String shader) {
        return app.helpers.AppUtils.buildFragmentShader(helper, shader);
    }

    /**
     * Applies a PBR material: its common values as for the other materials, then its metallic,
     * roughness and environment factors.
     */
    public static void applyPbrMaterial(final app.material.Material2 pbr, final context.AssetContext assets,
            final com.badlogic.gdx.graphics.g3d.Material target, final int version) {
        // The common values go first, so the PBR factors set after them replace any attribute of
        // the same type already on the target.
        app.helpers.AppUtils.applyMaterial(pbr, assets, target, version);
        pbrFactor(pbr, app.material.MaterialAttributes.METALLIC_USAGE, material.FloatAttributeValue.METALLIC, target);
        pbrFactor(pbr, app.material.MaterialAttributes.ROUGHNESS_USAGE, material.FloatAttributeValue.ROUGHNESS, target);
        pbrFactor(pbr, app.material.MaterialAttributes.ENVIRONMENT_COEFF, material.FloatAttributeValue.ENVIRONMENT_COEFF, target);
    }

    private static void pbrFactor(final app.material.Material2 pbr, final app.material.MaterialAttributes usage,
            final long type, final com.badlogic.gdx.graphics.g3d.Material target) {
        // A factor missing from the material leaves the target as it was. A factor that is present
        // must hold a Float, or the cast throws.
        final app.material.Component value = pbr.attributes.get(usage);
        if (value != null) {
            target.set(new material.FloatAttributeValue(type, (Float) value.value));
        }
    }
}

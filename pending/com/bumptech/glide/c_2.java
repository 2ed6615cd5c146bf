package com.bumptech.glide;

import android.util.Log;

import app.helpers.AppUtils;
import app.material.Component;
import app.material.FloatValue;
import app.material.Material2;
import app.material.MaterialAttributes;
import app.services.Factory;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g3d.Material;
import context.AssetContext;
import game.core.GameApp;
import material.FloatAttributeValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the 3D view shared by its classes: the running libGDX application and its services,
 * the log, and the shader sources and materials of the PBR pipeline.
 */
public final class c_2 {
    /** The libGDX application of the 3D view; set when the view is created. */
    public static GameApp b;
    /**
     * Set while a screenshot is rendered: the view then takes the screenshot's size instead of the
     * screen's and ignores resizes.
     */
    public static boolean a_3;

    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static GameApp servicesOf;

    private c_2() {
    }

    /**
     * The application's service registered under the type (made on first request, then shared);
     * a type without its own factory gets the service of a registered subtype.
     */
    public static Object r(final Class<?> type) {
        synchronized (services) {
            if (servicesOf != b) {
                services.clear();
                servicesOf = b;
            }
            Object service = services.get(type);
            if (service == null) {
                Factory factory = (Factory) b.factories.get(type);
                if (factory == null) {
                    for (final Object key : b.factories.keySet()) {
                        if (type.isAssignableFrom((Class<?>) key)) {
                            factory = (Factory) b.factories.get(key);
                            break;
                        }
                    }
                }
                if (factory == null) {
                    throw new IllegalStateException("No service registered for " + type.getName());
                }
                service = factory.create();
                services.put(type, service);
            }
            return service;
        }
    }

    /** Writes the message to the log. */
    public static void K(final String message) {
        if (Gdx.app != null) {
            Gdx.app.log("Osmose3D", message);
        } else {
            Log.d("Osmose3D", message);
        }
    }

    /** The vertex shader of the PBR pipeline (the one all materials share). */
    public static String E() {
        return AppUtils.getVertexShader();
    }

    /** The fragment shader of the PBR pipeline, with the given helper functions and lighting code. */
    public static String B(final String helper, final String shader) {
        return AppUtils.buildFragmentShader(helper, shader);
    }

    /**
     * Applies a PBR material: its common values as for any material, then its roughness, metallic
     * and environment coefficients.
     */
    public static void v(final Material2 material, final AssetContext assets, final Material attributes, final int version) {
        AppUtils.applyMaterial(material, assets, attributes, version);
        setFloat(material, MaterialAttributes.ROUGHNESS_USAGE, FloatAttributeValue.ROUGHNESS, attributes);
        setFloat(material, MaterialAttributes.METALLIC_USAGE, FloatAttributeValue.METALLIC, attributes);
        setFloat(material, MaterialAttributes.ENVIRONMENT_COEFF, FloatAttributeValue.ENVIRONMENT_COEFF, attributes);
    }

    private static void setFloat(final Material2 material, final MaterialAttributes usage, final long type, final Material attributes) {
        final Component value = material.attributes.get(usage);
        if (value instanceof FloatValue) {
            attributes.set(new FloatAttributeValue(type, (Float) value.value));
        }
    }
}

/*
 * A TextDecor and AssetContext whose fields a and b choose and carry the work. The box outline
 * draws every edge of an oriented box as lines in the decor's colour. t points a ToolsComponent at
 * an object, and p tests whether a value is in an InnerArray. The two loaders fetch assets by path
 * from an AssetManager. Each method casts b to the type its kind needs, so calling a method that
 * belongs to another kind throws ClassCastException.
 */
package android.support.v4.media.session;

import app.util.InnerArray;
import com.badlogic.gdx.assets.AssetManager;

import cameras.Renderable2;
import collision2.Edge;
import collision2.OrientedBox;
import colors.Color4;
import context.AssetContext;
import decor.TextDecor;
import meshes.LineMesh;
import gfx.Texture2;
import textures.Atlas;
import app.render4.ToolsComponent;
import app.scene4.AccessorizedObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

/**
 * The merged small callbacks of several callers: a is the kind, b what the caller captured.
 * 7: the app opening manager's deep link callback; its link results reach the manager (b)
 * through the session callback, which reads the manager from here.
 * 11: the textures an asset built in memory needs, taken from the asset manager (b).
 * 13: the edit modes an object offers, held in an array (b); p tells whether a mode is in it.
 * 14: a text style's outline: the whole box drawn in the colour (b), labels as the base decor;
 *     made by number (the map's selection), b is the scene's tools component and t gives it its target.
 * 16: the shared error reporter (b, kept in c once made): a status relay; its reports go to the app and to its observers.
 */
public final class g extends TextDecor implements AssetContext {
    public final int a;
    public final Object b;
    public static g c;

    public g(Object b, int a) {
        super(null);
        this.a = a;
        this.b = b;
    }

    /** The second number only picks this form; kind 13 starts with an empty array. */
    public g(int a, int unused) {
        super(null);
        this.a = a;
        // Kinds 13, 16 and 14 get their b made here, and any other kind leaves b null; the decor
        // colour is null in this form.
        this.b = a == 13 ? new InnerArray() : a == 16 ? new relays.StatusRelay()
                : a == 14 ? ComponentRegistry.findFactoryById(ToolsComponent.COMPONENT_ID) : null;
    }

    public g(Color4 color) {
        super(color);
        this.a = 14;
        this.b = color;
    }

    @Override
    public boolean isEnabled() {
        // Reported as disabled for every kind.
        return false;
    }

    @Override
    public InnerArray buildElements(OrientedBox box, Renderable2 camera) {
        // Each call builds a fresh mesh and a fresh array. Every box edge becomes one line from
        // its start to its end, drawn in the colour passed to the decor.
        final LineMesh lines = new LineMesh(0);
        for (Edge edge : box.edges()) {
            lines.addLine(edge.start, edge.end, color);
        }
        final InnerArray elements = new InnerArray();
        elements.add(lines);
        return elements;
    }

    public void t(Object object) {
        ((ToolsComponent) b).setTarget((AccessorizedObj) object);
    }

    public boolean p(Object value) {
        return ((InnerArray) b).contains(value);
    }

    @Override
    public Texture2 loadEffect(String path) {
        // AssetManager.get throws when the path has not been loaded yet; it does not load the
        // asset itself.
        return ((AssetManager) b).get(path, Texture2.class);
    }

    @Override
    public Atlas load(String path) {
        return ((AssetManager) b).get(path, Atlas.class);
    }
}

/*
 * A one-method interface; implementers read the renderable and its attributes and set the value at
 * the given location on the shader.
 */
package core;

import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;

import com.talrerel.osmose.visualization.gdxengine.render.shader.innerLibGDX.InnerBaseShader;

/** Sets one uniform of a shader for the renderable about to be drawn. */
public interface CartId {
    void apply(InnerBaseShader shader, int location, Renderable renderable, Attributes attributes);
}

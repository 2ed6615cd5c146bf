/*
 * Bridges the scene's own setter type into libGDX's BaseShader uniform registration. Each call
 * wraps the given setter in an anonymous BaseShader.Setter and registers it with the uniform.
 */
package com.talrerel.osmose.visualization.gdxengine.render.shader.innerLibGDX;

import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.shaders.BaseShader;

import core.CartId;

/**
 * libGDX's base shader, with uniform setters of the scene's own kind: each is asked for its value
 * for every renderable.
 */
public abstract class InnerBaseShader extends BaseShader {

    /** Registers the uniform with a setter of the scene; returns the uniform's input index. */
    public int register(final BaseShader.Uniform uniform, final CartId setter) {
        return register(uniform, new BaseShader.Setter() {
            @Override
            public boolean isGlobal(final BaseShader shader, final int inputID) {
                // Reporting non-global makes BaseShader call set for each renderable during
                // render, rather than once per begin.
                return false;
            }

            @Override
            public void set(final BaseShader shader, final int inputID, final Renderable renderable,
                    final Attributes combinedAttributes) {
                // Passes this shader instance rather than the shader argument, with the input
                // index and combined attributes unchanged.
                setter.apply(InnerBaseShader.this, inputID, renderable, combinedAttributes);
            }
        });
    }
}

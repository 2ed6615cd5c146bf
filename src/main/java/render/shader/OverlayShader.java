/*
 * Paints renderables in one flat highlight color over what is already drawn, blended by alpha and
 * limited by the stencil values each renderable carries. begin binds the program, sets projection
 * and color once for the batch and stores the RenderContext; render sets the world matrix and
 * culling per renderable; end unbinds and turns blending off, so render must only run between
 * begin and end.
 */
package render.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.GdxRuntimeException;

import app.render2.RenderableUserData;
import app.selection.render.SelectionRenderState;
import app.selection.render.StencilOutlineRenderer;
import colors.Color4;
import pipeline.RenderRequest;

/**
 * A 3D shader that displays an "overlay" on objects.
 * ( a color above a 3D object )
 */
public final class OverlayShader implements Shader {
    /**
     * Shared scratch matrix for the normal transform, reused by every instance on every call.
     */
    public static final Matrix3 tempNormalMatrix = new Matrix3();
    public final ShaderProgram overlayProgram;
    public RenderContext renderContext;

    public OverlayShader() {
        // The vertex stage transforms positions by the world and projection uniforms set later.
        final String myVertexShader = "#ifdef GL_ES                                                                       \n"
            + "    precision highp float;                                                         \n"
            + "#endif                                                                             \n"
            + "attribute vec3 a_position;                                                         \n"
            + "uniform mat4 u_projection;                                                         \n"
            + "uniform mat4 u_world;                                                              \n"
            + "void main() {                                                          \n"
            + "    gl_Position = u_projection * u_world * vec4(a_position, 1.0);    \n"
            + "}";

        final String fragmentShader = "#ifdef GL_ES                                                                       \n"
            + "    precision highp float;                                                         \n"
            + "#endif                                                                             \n"
            + "uniform vec4 u_overlayColor;                                         \n"
            + "void main() {                                                          \n"
            + "    gl_FragColor = u_overlayColor;                                   \n"
            + "}                                                                      \n";

        overlayProgram = new ShaderProgram(myVertexShader, fragmentShader);
        if (!overlayProgram.isCompiled()) {
            throw new GdxRuntimeException(overlayProgram.getLog());
        }
    }

    @Override
    public final void init() {
    }

    @Override
    public final boolean canRender(final Renderable instance) {
        // Every renderable is accepted, and compareTo ranks all shaders equal, so this shader
        // imposes no draw order.
        return true;
    }

    @Override
    public final int compareTo(final Shader other) {
        return 0;
    }

    @Override
    public final void begin(final Camera camera, final RenderContext context) {
        // The color is read once per begin, so a change to highlightColor takes effect on the next
        // batch.
        final Color4 overlayColor = StencilOutlineRenderer.highlightColor;
        // Kept so render can switch face culling and end can turn blending off.
        this.renderContext = context;
        overlayProgram.begin();
        context.setBlending(true, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        overlayProgram.setUniformMatrix("u_projection", camera.combined);
        overlayProgram.setUniformf("u_overlayColor", overlayColor.r, overlayColor.g, overlayColor.b, overlayColor.a);
        // u_camPos is set only if the linked program reports it.
        if (overlayProgram.hasUniform("u_camPos")) {
            overlayProgram.setUniformf("u_camPos", camera.position);
        }

    }

    @Override
    public final void render(final Renderable renderable) {

        // The renderable's userData must be a RenderableUserData, or the cast fails.
        final boolean alignNormal = (Boolean) SelectionRenderState.useNormalOffset.a;
        final RenderRequest stencilState = ((RenderableUserData) renderable.userData).meta;

        // Blended materials are skipped while hideTransparent is true.
        if ((Boolean) SelectionRenderState.hideTransparent.a && renderable.material.has(BlendingAttribute.Type)) {
            return;
        }
        // Materials with the id Material__Shadow get no overlay.
        if (!renderable.material.id.equals("Material__Shadow")) {
            // A negative 3x3 determinant means the transform mirrors the mesh and flips its
            // winding, so the culled face is swapped.
            if (!alignNormal && renderable.worldTransform.det3x3() < 0.0f) {
                // mirrored transform: cull front faces instead
                renderContext.setCullFace(GL20.GL_FRONT);
            }
            // The overlay covers only pixels where the stored stencil value equals stencilRef,
            // both masked by stencilMask; with ref 1 and mask 255 only pixels holding 1 pass.
            Gdx.gl.glStencilFunc(GL20.GL_EQUAL, stencilState.stencilRef, stencilState.stencilMask);
            // A copy of the world transform is uploaded, leaving the renderable's own matrix
            // untouched.
            final Matrix4 worldTrans = renderable.worldTransform.cpy();
            overlayProgram.setUniformMatrix("u_world", worldTrans);

            if (alignNormal) {
                // The inverse transpose of the upper 3x3 keeps normals perpendicular to surfaces
                // under non-uniform scale.
                overlayProgram.setUniformMatrix("u_normalTrans", tempNormalMatrix.set(renderable.worldTransform).inv().transpose());
            }
            renderable.meshPart.render(overlayProgram);
            // restore back-face culling
            renderContext.setCullFace(GL20.GL_BACK);
        }
    }

    @Override
    public final void end() {
        overlayProgram.end();
        // Blending is switched off through the same RenderContext, so later shaders start
        // unblended.
        renderContext.setBlending(false, 0, 0);
    }

    @Override
    public final void dispose() {
        overlayProgram.dispose();
    }
}

/*
 * Draws a selection highlight in the color of the current SelectionGroup with one of two compiled
 * programs: outlineProgram pushes vertices out along an aligned normal to form an outline, while
 * selectionProgram pulls them toward the camera so the color lies in front of the surface.
 * SelectionRenderState.useNormalOffset picks the program and is read again in begin, render and
 * end, so it must not change during a batch or end would stop a program begin never started. Each
 * draw is limited by the renderable's stencil reference and mask.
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
import app.selection.render.SelectionGroup;
import app.selection.render.SelectionRenderState;
import colors.Color4;
import pipeline.RenderRequest;

/**
 * A 3D shader that displays a selection on a group of objects.
 */
public final class SelectionShader implements Shader {
    /**
     * Static scratch matrix shared by all instances for the normal transform.
     */
    public static final Matrix3 tempNormalMatrix = new Matrix3();
    /**
     * outlineProgram serves batches with useNormalOffset true and selectionProgram all others;
     * both are compiled in the constructor and released by dispose.
     */
    public final ShaderProgram outlineProgram;
    public final ShaderProgram selectionProgram;
    /**
     * Stored in begin so render can switch culling.
     */
    public RenderContext renderContext;

    /**
     * Both programs are compiled eagerly, and either failing throws GdxRuntimeException with its
     * log, so a constructed shader holds two compiled programs.
     */
    public SelectionShader() {
        // vertices are pushed along the aligned normal, proportionally to the distance to the camera
        final String outlineVertexShader = "#ifdef GL_ES                                                                       \n"
            + "    precision highp float;                                                         \n"
            + "#endif                                                                             \n"
            + "attribute vec3 a_position;                                                         \n"
            + "attribute vec3 a_normal;                                                           \n"
            + "attribute vec3 a_tangent;                                                          \n"
            + "attribute vec2 a_texCoord0;                                                        \n"
            + "attribute vec2 a_texCoord1;                                                        \n"
            + "attribute vec2 a_texCoord2;                                                        \n"
            + "attribute vec2 a_texCoord3;                                                        \n"
            + "attribute vec2 a_texCoord4;                                                        \n"
            + "attribute vec2 a_texCoord5;                                                        \n"
            + "attribute vec2 a_texCoord6;                                                        \n"
            + "attribute vec2 a_texCoord7;                                                        \n"
            + "attribute vec2 a_texCoord8;                                                        \n"
            + "attribute vec2 a_texCoord9;                                                        \n"
            + "attribute vec3 a_alignedNormal;                                        \n"
            + "uniform mat4 u_world;                                                  \n"
            + "uniform mat4 u_projection;                                             \n"
            + "uniform mat3 u_normalTrans;                                            \n"
            + "uniform float u_scale;                                                 \n"
            + "uniform vec3 u_camPos;                                                 \n"
            + "void main() {                                                          \n"
            + "    vec4 worldPos = u_world * vec4(a_position, 1.0);                   \n"
            + "    worldPos.xyz += u_scale * distance(worldPos.xyz, u_camPos) * (u_normalTrans * normalize(a_alignedNormal));\n"
            + "    gl_Position = u_projection * worldPos;                             \n"
            + "}";

        // Both programs share this flat fragment stage, which outputs u_selectionColor unchanged.
        final String outlineFragmentShader = "#ifdef GL_ES                                                                       \n"
            + "    precision highp float;                                                         \n"
            + "#endif                                                                             \n"
            + "uniform vec4 u_selectionColor;                                         \n"
            + "void main() {                                                          \n"
            + "    gl_FragColor = u_selectionColor;                                   \n"
            + "}                                                                      \n";

        // Offset example: with u_scale 0.002 (group scale 1) and a vertex 5 units from the camera,
        // the vertex moves 0.002 × 5 = 0.01 times the transformed unit normal, which is 0.01 units
        // for an unscaled world transform, so the outline keeps about the same screen thickness as
        // distance grows.
        outlineProgram = new ShaderProgram(outlineVertexShader, outlineFragmentShader);
        if (!outlineProgram.isCompiled()) {
            throw new GdxRuntimeException(outlineProgram.getLog());
        }

        // vertices are moved towards the camera
        final String vertexShader = "#ifdef GL_ES                                                                       \n"
            + "    precision highp float;                                                         \n"
            + "#endif                                                                             \n"
            + "attribute vec3 a_position;                                                         \n"
            + "attribute vec3 a_normal;                                                           \n"
            + "attribute vec3 a_tangent;                                                          \n"
            + "attribute vec2 a_texCoord0;                                                        \n"
            + "attribute vec2 a_texCoord1;                                                        \n"
            + "attribute vec2 a_texCoord2;                                                        \n"
            + "attribute vec2 a_texCoord3;                                                        \n"
            + "attribute vec2 a_texCoord4;                                                        \n"
            + "attribute vec2 a_texCoord5;                                                        \n"
            + "attribute vec2 a_texCoord6;                                                        \n"
            + "attribute vec2 a_texCoord7;                                                        \n"
            + "attribute vec2 a_texCoord8;                                                        \n"
            + "attribute vec2 a_texCoord9;                                                        \n"
            + "attribute vec3 a_alignedNormal;                                        \n"
            + "uniform mat4 u_world;                                                  \n"
            + "uniform mat4 u_projection;                                             \n"
            + "uniform mat3 u_normalTrans;                                            \n"
            + "uniform float u_scale;                                                 \n"
            + "uniform vec3 u_camPos;                                                 \n"
            + "void main() {                                                          \n"
            + "    vec4 worldPos = u_world * vec4(a_position, 1.0);                   \n"
            + "    worldPos.xyz += 2.0 * normalize(u_camPos - worldPos.xyz);\n"
            + "    gl_Position = u_projection * worldPos;                             \n"
            + "}";

        final String fragmentShader = "#ifdef GL_ES                                                                       \n"
            + "    precision highp float;                                                         \n"
            + "#endif                                                                             \n"
            + "uniform vec4 u_selectionColor;                                         \n"
            + "void main() {                                                          \n"
            + "    gl_FragColor = u_selectionColor;                                   \n"
            + "}                                                                      \n";

        // Example: a vertex 10 units from the camera moves 2.0 units along its line to the camera
        // and ends 8 units away, so it projects to the same screen point with a smaller depth;
        // this offset is fixed and ignores u_scale.
        selectionProgram = new ShaderProgram(vertexShader, fragmentShader);
        if (!selectionProgram.isCompiled()) {
            throw new GdxRuntimeException(selectionProgram.getLog());
        }
    }

    @Override
    public final void init() {
    }

    @Override
    public final boolean canRender(final Renderable instance) {
        // Every renderable is accepted, and compareTo ranks all shaders as equal.
        return true;
    }

    @Override
    public final int compareTo(final Shader other) {
        return 0;
    }

    @Override
    public final void begin(final Camera camera, final RenderContext context) {
        // The group and its color are read once per begin; the cast needs the group value to be a
        // SelectionGroup.
        final SelectionGroup selection = (SelectionGroup) SelectionRenderState.group.a;
        final Color4 overlayColor = selection.getColor();
        this.renderContext = context;
        final boolean useNormalOffset = (Boolean) SelectionRenderState.useNormalOffset.a;
        ShaderProgram program;
        if (useNormalOffset) {
            program = outlineProgram;
        } else {
            program = selectionProgram;
        }
        program.begin();

        // Projection, color and camera position are set on whichever program was bound; both
        // vertex stages read u_camPos.
        program.setUniformMatrix("u_projection", camera.combined);
        program.setUniformf("u_selectionColor", overlayColor.r, overlayColor.g, overlayColor.b, overlayColor.a);
        program.setUniformf("u_camPos", camera.position);

        if (useNormalOffset) {
            // Only the outline program reads u_scale; group scale 1 gives 0.002 and scale 2 gives
            // 0.004.
            program.setUniformf("u_scale", selection.getScale() * 0.002f);
        }
    }

    @Override
    public final void render(final Renderable renderable) {
        // The flag is read again here rather than cached, so it must equal the value begin saw.
        final boolean useNormalOffset = (Boolean) SelectionRenderState.useNormalOffset.a;
        final RenderRequest stencilState = ((RenderableUserData) renderable.userData).meta;

        // While hideTransparent is set, materials with a BlendingAttribute are skipped.
        if ((Boolean) SelectionRenderState.hideTransparent.a && renderable.material.has(BlendingAttribute.Type)) {
            return;
        }

        // Materials with the id Material__Shadow are not highlighted.
        if (!renderable.material.id.equals("Material__Shadow")) {
            // A negative 3x3 determinant, for example from scale (-1, 1, 1), mirrors the mesh and
            // reverses its winding, so front faces are culled instead; the outline path skips this
            // switch.
            if (!useNormalOffset && renderable.worldTransform.det3x3() < 0.0f) {
                // mirrored transform: cull front faces instead
                renderContext.setCullFace(GL20.GL_FRONT);
            }
            // Only pixels whose stencil value equals stencilRef under stencilMask are drawn; with
            // ref 2 and mask 3, a stored 6 passes because 6 & 3 = 2.
            Gdx.gl.glStencilFunc(GL20.GL_EQUAL, stencilState.stencilRef, stencilState.stencilMask);
            // The uploaded matrix is a copy, so the renderable's own transform is not changed.
            final Matrix4 worldTrans = renderable.worldTransform.cpy();
            final ShaderProgram program;
            if (useNormalOffset) {
                program = outlineProgram;
            } else {
                program = selectionProgram;
            }
            program.setUniformMatrix("u_world", worldTrans);

            if (useNormalOffset) {
                // The inverse transpose of the upper 3x3 carries the aligned normal into world
                // space while keeping it perpendicular under non-uniform scale; the static matrix
                // is overwritten on each call.
                program.setUniformMatrix("u_normalTrans", tempNormalMatrix.set(renderable.worldTransform).inv().transpose());
            }
            // The mesh part is drawn with its own primitive type, offset and size.
            renderable.meshPart.render(program);
            // restore back-face culling
            renderContext.setCullFace(GL20.GL_BACK);
        }
    }

    @Override
    public final void end() {
        // end must end the program begin started, which it finds again from the same flag.
        final boolean useNormalOffset = (Boolean) SelectionRenderState.useNormalOffset.a;
        final ShaderProgram program;
        if (useNormalOffset) {
            program = outlineProgram;
        } else {
            program = selectionProgram;
        }
        program.end();
    }

    @Override
    public final void dispose() {
        // Both programs are released, so the shader cannot draw afterwards.
        selectionProgram.dispose();
        outlineProgram.dispose();
    }
}

/*
 * A libGDX Shader that runs one of two GLSL programs, chosen by kind in the constructor. Kind 2
 * compiles the point program and creates a PointCloudRequest as its state. Every other kind
 * compiles the vertex-colour program and has no state. A pass runs begin, then render for each
 * renderable, then end. begin binds the program and sets u_projection from the camera's combined
 * matrix. render sets u_world for each renderable and then draws either the mesh part or the point
 * buffer. end unbinds the program. compareTo always returns 0 and canRender always returns true,
 * so the batch neither orders nor filters by this shader.
 */
package render.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.nio.FloatBuffer;

import pointcloud.PointCloudRequest;

/**
 * The renderers' plain passes, by kind: 0 and 1 draw the mesh in its vertex colours (the gradient
 * of the scene models and of the background quad), 2 draws the points of the request in state.
 */
public final class ShaderPass implements Shader {
    public final int kind;
    public final ShaderProgram program;
    /** Kind 2: the point cloud to draw, copied from each request before the draw. */
    public final Object state;
    public Camera camera;

    public ShaderPass(final int kind) {
        this.kind = kind;
        if (kind == 2) {
            program = new ShaderProgram(POINT_VERTEX, COLOR_FRAGMENT);
            state = new PointCloudRequest();
        } else {
            program = new ShaderProgram(COLOR_VERTEX, COLOR_FRAGMENT);
            state = null;
        }
        // The constructor fails with the compiler log instead of failing at the first draw.
        // Building a pass therefore needs a live GL context.
        if (!program.isCompiled()) {
            throw new GdxRuntimeException(program.getLog());
        }
    }

    @Override
    public void init() {
    }

    @Override
    public int compareTo(final Shader other) {
        return 0;
    }

    @Override
    public boolean canRender(final Renderable instance) {
        return true;
    }

    @Override
    public void begin(final Camera camera, final RenderContext context) {
        this.camera = camera;
        program.begin();
        program.setUniformMatrix("u_projection", camera.combined);
    }

    @Override
    public void render(final Renderable renderable) {
        program.setUniformMatrix("u_world", renderable.worldTransform);
        // For non-point kinds, libGDX binds the mesh's own attributes, such as a_position and
        // a_color, by name and draws.
        if (kind != 2) {
            renderable.meshPart.render(program);
            return;
        }
        final PointCloudRequest cloud = (PointCloudRequest) state;
        final FloatBuffer points = cloud.points.buffer;
        // With no buffer set, nothing is drawn and the program stays bound until end.
        if (points == null) {
            return;
        }
        // The buffer is rewound because the attribute pointer starts reading at the buffer's
        // current position.
        points.position(0);
        program.setUniformf("u_pointSize", cloud.pointSize);
        program.enableVertexAttribute("a_position");
        // Each point takes four floats, and the stride is 4 × 4 = 16 bytes. The shader uses only
        // xyz and ignores w.
        program.setVertexAttribute("a_position", 4, GL20.GL_FLOAT, false, 16, points);
        // For a FloatBuffer, limit counts floats. A limit of 400 therefore draws 100 points.
        Gdx.gl.glDrawArrays(GL20.GL_POINTS, 0, points.limit() / 4);
        // The attribute is disabled so this client-side array stays out of later draws.
        program.disableVertexAttribute("a_position");
    }

    @Override
    public void end() {
        program.end();
    }

    @Override
    public void dispose() {
        program.dispose();
    }

    /**
     * Passes each vertex colour through unchanged and transforms the position by world, then by
     * projection.
     */
    static final String COLOR_VERTEX = "attribute vec3 a_position;\n" +
            "attribute vec4 a_color;\n" +
            "uniform mat4 u_world;\n" +
            "uniform mat4 u_projection;\n" +
            "varying vec4 v_color;\n" +
            "void main() {\n" +
            "    v_color = a_color;\n" +
            "    gl_Position = u_projection * u_world * vec4(a_position, 1.0);\n" +
            "}\n";

    /**
     * Colours every point white and sets its pixel size from u_pointSize.
     */
    static final String POINT_VERTEX = "attribute vec4 a_position;\n" +
            "uniform mat4 u_world;\n" +
            "uniform mat4 u_projection;\n" +
            "uniform float u_pointSize;\n" +
            "varying vec4 v_color;\n" +
            "void main() {\n" +
            "    v_color = vec4(1.0);\n" +
            "    gl_PointSize = u_pointSize;\n" +
            "    gl_Position = u_projection * u_world * vec4(a_position.xyz, 1.0);\n" +
            "}\n";

    /**
     * OpenGL ES fragment shaders need a default float precision, and GL_ES is defined only there.
     */
    static final String COLOR_FRAGMENT = "#ifdef GL_ES\n" +
            "precision mediump float;\n" +
            "#endif\n" +
            "varying vec4 v_color;\n" +
            "void main() {\n" +
            "    gl_FragColor = v_color;\n" +
            "}\n";
}

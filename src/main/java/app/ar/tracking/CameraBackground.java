/*
 * Sets up once everything needed to draw the camera feed: an external texture named in
 * textures[0], a shader that samples it, a screen-sized orthographic camera and a four-vertex
 * quad. The constructor makes GL calls directly, so it must run with a current GL context. Callers
 * set width and height, call setOrientation to fill the mesh, and draw with shader, camera and
 * mesh themselves.
 */
package app.ar.tracking;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Draws the ARCore camera image, an external OES texture, on a quad centred on the screen behind
 * the scene; width and height are the image size scaled to cover the screen.
 */
public final class CameraBackground {

    /**
     * The attribute names match the aliases of libGDX's VertexAttribute.Position() and
     * TexCoords(0), which is how the mesh data reaches the shader; camTransform is left for the
     * caller to set before drawing.
     */
    private static final String VERTEX_SHADER = "attribute vec4 a_position;\n"
            + "attribute vec2 a_texCoord0;\n"
            + "uniform mat4 camTransform;\n"
            + "varying vec2 v_texCoord;\n"
            + "void main() {\n"
            + "    v_texCoord = a_texCoord0;\n"
            + "    gl_Position = camTransform * a_position;\n"
            + "}\n";

    /**
     * An external texture is read only through samplerExternalOES with this extension enabled, and
     * GLES fragment shaders have no default float precision.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES u_texture;\n"
            + "varying vec2 v_texCoord;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(u_texture, v_texCoord);\n"
            + "}\n";

    public final int[] textures = new int[1];
    public final ShaderProgram shader;
    public final OrthographicCamera camera;
    public final Mesh mesh;
    /**
     * Read only by setOrientation, so changes take effect at its next call; left at 0, the quad
     * collapses to a point.
     */
    public int width;
    public int height;

    public CameraBackground() {
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        // External textures allow only clamp-to-edge wrapping and non-mipmapped filtering.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        shader = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // Centred on the origin with the screen's pixel size, so a quad centred on 0 fills the
        // screen; the size is read once, here.
        camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.update();
        // At most 4 vertices and 6 indices; each vertex is 3 position and 2 texture floats, the 5
        // that setOrientation writes.
        mesh = new Mesh(true, 4, 6, VertexAttribute.Position(), VertexAttribute.TexCoords(0));
        mesh.setIndices(new short[] {0, 1, 2, 2, 3, 0});
    }

    /**
     * Lays the quad out for the display: in portrait the landscape camera image turns a quarter
     * turn (so the quad is height wide and width high), upside down it turns half a turn more.
     */
    public void setOrientation(boolean portrait, boolean upsideDown) {
        // Example: width 1920 and height 1080 in portrait give halfWidth 540 and halfHeight 960, a
        // tall quad.
        final float halfWidth = (portrait ? height : width) / 2.0F;
        final float halfHeight = (portrait ? width : height) / 2.0F;
        // image corners (u, v) shown at the quad's bottom left, bottom right, top right, top left
        final float[] corners = portrait
                ? new float[] {1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F}
                : new float[] {0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0.0F};
        final float[] xy = {-halfWidth, -halfHeight, halfWidth, -halfHeight, halfWidth, halfHeight, -halfWidth, halfHeight};
        final float[] vertices = new float[4 * 5];
        for (int i = 0; i < 4; i++) {
            // upside down, each quad corner shows the image corner two places further on
            final int corner = upsideDown ? (i + 2) % 4 : i;
            vertices[i * 5] = xy[i * 2];
            vertices[i * 5 + 1] = xy[i * 2 + 1];
            vertices[i * 5 + 2] = 0.0F;
            // Example: upside down in landscape, corner 0 (bottom left) takes corners[4] and
            // corners[5], (1, 0), the corner shown top right when upright.
            vertices[i * 5 + 3] = corners[corner * 2];
            vertices[i * 5 + 4] = corners[corner * 2 + 1];
        }
        mesh.setVertices(vertices);
    }
}

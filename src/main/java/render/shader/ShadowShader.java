/*
 * Draws renderables with a "Material__Shadow" material as translucent overlays, using one of two
 * GLSL programs: a textured program when the material has an ambient texture, and a flat-color
 * program otherwise. begin must run before render because it stores the camera and render context,
 * turns on alpha blending and turns off depth writes; end turns them back. render picks the
 * program, limits drawing with the stencil test, uploads the transform, color and grading
 * uniforms, and then draws the mesh part.
 */
package render.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.GdxRuntimeException;

import app.render2.RenderableUserData;

import app.scene3.EditorSession;

import app.shader2.BaseShader;

import pipeline.RenderRequest;

import material.ShadeVersionAttribute;

public final class ShadowShader implements Shader {
	/**
	 * Its fragment stage outputs black with alpha equal to one minus the luminance of the graded
	 * texel, so darker texels give a more opaque shadow.
	 */
	public final ShaderProgram                  textureShader;

	/**
	 * Its fragment stage outputs the graded material color itself, with alpha computed by the same
	 * one-minus-luminance rule.
	 */
	public final ShaderProgram                  colorShader;

	/** the camera attached to this shader */
	public Camera                               camera;

	/**
	 * Set by begin and dereferenced by render and end, so calling either of those before begin
	 * throws NullPointerException.
	 */
	public RenderContext                        renderContext;

	public ShadowShader() {
		// The vertex stage reads only a_position and a_texCoord0 and applies u_world and then
		// u_projection. The fragment stage grays the color with luminance weights that sum to 1.0,
		// mixes back toward the color by u_saturation, and then scales the distance from mid-gray
		// 0.5 by u_contrast. Example: a 0.8 gray texel with saturation and contrast at 1.35 and
		// zero luminosity gives 0.5 + 1.35 × 0.3 = 0.905, so alpha is 0.095.
		textureShader = new ShaderProgram("#ifdef GL_ES                                                                       \n    precision highp float;                                                         \n#endif                                                                             \nattribute vec3 a_position;                                                         \nattribute vec3 a_normal;                                                           \nattribute vec3 a_tangent;                                                          \nattribute vec2 a_texCoord0;                                                        \nattribute vec2 a_texCoord1;                                                        \nattribute vec2 a_texCoord2;                                                        \nattribute vec2 a_texCoord3;                                                        \nattribute vec2 a_texCoord4;                                                        \nattribute vec2 a_texCoord5;                                                        \nattribute vec2 a_texCoord6;                                                        \nattribute vec2 a_texCoord7;                                                        \nattribute vec2 a_texCoord8;                                                        \nattribute vec2 a_texCoord9;                                                        \nattribute vec3 a_alignedNormal;                                        \nvarying vec2 v_texCoords;                                              \nuniform mat4 u_world;                                                  \nuniform mat4 u_projection;                                             \nvoid main() {                                                          \n    v_texCoords = a_texCoord0;                                         \n    // world space position                                            \n    vec4 worldPos = u_world * vec4(a_position, 1.0);                   \n    // finish                                                          \n    gl_Position = u_projection * worldPos;                             \n}",
				"#ifdef GL_ES                                                                       \n    precision highp float;                                                         \n#endif                                                                             \nvarying vec2 v_texCoords;                                              \nuniform sampler2D u_texture;                                           \nuniform float u_saturation;                                             \nuniform float u_contrast;                                               \nuniform vec3 u_luminosity;                                             \nvoid main() {                                                          \n    vec3 color = texture2D(u_texture, v_texCoords).rgb;                \n    vec3 LumCoeff = vec3(0.2125, 0.7154, 0.0721);                      \n    vec3 AvgLumin = vec3(0.5, 0.5, 0.5);                               \n    vec3 intensity = vec3(dot(color, LumCoeff));                       \n    vec3 satColor = mix(intensity, color, u_saturation);               \n    color = mix(AvgLumin, satColor, u_contrast);                       \n    color += u_luminosity;                                             \n    gl_FragColor = vec4(vec3(0.0), 1.0 - dot(vec3(0.2125, 0.7154, 0.0721), color));\n}                                                                      \n");
		// Compile failures throw with the driver log, so a broken program fails at construction
		// instead of at draw time.
		if (!textureShader.isCompiled()) {
			throw new GdxRuntimeException(textureShader.getLog());
		}

		// Uses the same vertex stage, but the fragment stage takes its color from the u_color
		// uniform instead of a sampled texture.
		colorShader = new ShaderProgram("#ifdef GL_ES                                                                       \n    precision highp float;                                                         \n#endif                                                                             \nattribute vec3 a_position;                                                         \nattribute vec3 a_normal;                                                           \nattribute vec3 a_tangent;                                                          \nattribute vec2 a_texCoord0;                                                        \nattribute vec2 a_texCoord1;                                                        \nattribute vec2 a_texCoord2;                                                        \nattribute vec2 a_texCoord3;                                                        \nattribute vec2 a_texCoord4;                                                        \nattribute vec2 a_texCoord5;                                                        \nattribute vec2 a_texCoord6;                                                        \nattribute vec2 a_texCoord7;                                                        \nattribute vec2 a_texCoord8;                                                        \nattribute vec2 a_texCoord9;                                                        \nattribute vec3 a_alignedNormal;                                        \nvarying vec2 v_texCoords;                                              \nuniform mat4 u_world;                                                  \nuniform mat4 u_projection;                                             \nvoid main() {                                                          \n    v_texCoords = a_texCoord0;                                         \n    // world space position                                            \n    vec4 worldPos = u_world * vec4(a_position, 1.0);                   \n    // finish                                                          \n    gl_Position = u_projection * worldPos;                             \n}",
				"#ifdef GL_ES                                                                       \n    precision highp float;                                                         \n#endif                                                                             \nvarying vec2 v_texCoords;                                              \nuniform vec4 u_color;                                                  \nuniform float u_saturation;                                            \nuniform float u_contrast;                                              \nuniform vec3 u_luminosity;                                             \nvoid main() {                                                          \n    vec3 LumCoeff = vec3(0.2125, 0.7154, 0.0721);                      \n    vec3 AvgLumin = vec3(0.5, 0.5, 0.5);                               \n    vec3 intensity = vec3(dot(u_color.rgb, LumCoeff));                 \n    vec3 satColor = mix(intensity, u_color.rgb, u_saturation);         \n    vec3 finalColor =  mix(AvgLumin, satColor, u_contrast);            \n    finalColor += u_luminosity;                                        \n    gl_FragColor = vec4(finalColor.rgb, 1.0 - dot(vec3(0.2125, 0.7154, 0.0721), finalColor.rgb));\n}                                                                      \n");
		if (!colorShader.isCompiled()) {
			throw new GdxRuntimeException(colorShader.getLog());
		}

	}

	@Override
	public void dispose() {
		// Both programs are owned here, so both are released together.
		textureShader.dispose();
		colorShader.dispose();
	}

	@Override
	public int compareTo(final Shader other) {
		// Reports every shader as equal, so ordering adds no preference between this shader and
		// others.
		return 0;
	}

	/**
	 * Left empty because the constructor already compiles both programs.
	 */
	@Override
	public void init() {
	}

	@Override
	public void render(final Renderable renderable) {

		// Despite its name, this variable holds the ambient texture attribute; when a texture is
		// present it takes precedence over any ambient color.
		final TextureAttribute colorAttribute = (TextureAttribute) renderable.material.get(TextureAttribute.Ambient);
		final ColorAttribute albedoAttribute = (ColorAttribute) renderable.material.get(ColorAttribute.Ambient);

		final ShaderProgram program = colorAttribute != null ? textureShader : colorShader;
		program.begin();

		// Culling is off so both faces of the shadow geometry are drawn.
		this.renderContext.setCullFace(GL20.GL_NONE);

		// draw only where the stencil buffer matches this renderable's reference value
		final RenderRequest stencil = ((RenderableUserData) renderable.userData).meta;
		// The cast throws if userData is some other type, and reading meta throws
		// NullPointerException if userData is null.
		Gdx.gl.glStencilFunc(GL20.GL_EQUAL, stencil.stencilRef, stencil.stencilMask);

		program.setUniformMatrix("u_world", renderable.worldTransform);
		// The camera's combined matrix already includes the view transform, so the vertex stage
		// needs no separate view matrix.
		program.setUniformMatrix("u_projection", camera.combined);

		if (colorAttribute != null) {
			// bind returns the texture unit the texture was placed on, and the sampler uniform is
			// set to that unit.
			program.setUniformi("u_texture", renderContext.textureBinder.bind(colorAttribute.textureDescription));
		} else if (albedoAttribute != null) {
			final Color color = albedoAttribute.color;
			program.setUniformf("u_color", color.r, color.g, color.b, color.a);
		} else {
			// Opaque red is used only when neither attribute exists, a case canRender excludes, so
			// it shows up only when render is called without that check.
			program.setUniformf("u_color", 1f, 0f, 0f, 1f);
		}

			// The has check runs before the cast, so materials without the version attribute never
			// reach the IntAttribute cast. Values of 30 or more get fixed grading of 1.35 and the
			// default ambient color; anything else uses the session's farScale, nearScale and
			// shadowColor.
			if (renderable.material.has(ShadeVersionAttribute.dalviRen) && (((IntAttribute) renderable.material.get(ShadeVersionAttribute.dalviRen)).value >= 30)) {
				program.setUniformf("u_saturation", 1.35f);
				program.setUniformf("u_contrast", 1.35f);
				program.setUniformf("u_luminosity", BaseShader.defaultAmbientColor.x, BaseShader.defaultAmbientColor.y, BaseShader.defaultAmbientColor.z);
			} else {
				program.setUniformf("u_saturation", EditorSession.getInstance().farScale);
				program.setUniformf("u_contrast", EditorSession.getInstance().nearScale);
				program.setUniformf("u_luminosity", EditorSession.getInstance().shadowColor.x, EditorSession.getInstance().shadowColor.y, EditorSession.getInstance().shadowColor.z);
			}

		renderable.meshPart.render(program);

		// Ends the program started above, once per renderable, because each renderable may use a
		// different program.
		program.end();
	}

	@Override
	public boolean canRender(final Renderable renderable) {
		// Requires both the exact material id and at least one ambient attribute, so render always
		// finds a texture or a color for accepted renderables.
		return renderable.material.id.equals("Material__Shadow") && (renderable.material.has(TextureAttribute.Ambient) || renderable.material.has(ColorAttribute.Ambient));
	}

	@Override
	public void begin(Camera camera, RenderContext context) {
		this.camera = camera;
		this.renderContext = context;
		// Blending uses the alpha computed in the fragment stage, so that alpha directly sets the
		// shadow's opacity.
		context.setBlending( true, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		// Depth writes are off, so the overlay does not hide geometry drawn after it while it is
		// still depth-tested.
		context.setDepthMask(false);
	}

	@Override
	public void end() {
		// Restores blending off and depth writes on, using the context saved by begin.
		this.renderContext.setBlending(false, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		this.renderContext.setDepthMask(true);
	}

}

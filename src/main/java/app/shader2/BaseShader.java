/*
 * Builds the preprocessor-define prefix shared by the material shaders, registers their common
 * uniforms, and turns each renderable's attributes into GL render state. The prefix is built from
 * the static reflection map, the material, the render request and the mesh's vertex layout.
 * bindProgram records the program's attribute mask and the UV index of each kept texture.
 * canRender compares those against a candidate renderable, together with the editor quality and
 * the hbm flag, so a compiled program is reused only for matching renderables. init briefly lends
 * the static reflection map to the material around the parent init. render sets blending, culling,
 * depth and stencil state before delegating.
 */
package app.shader2;

import app.render2.RenderableUserData;
import app.render.uniform.UniformRegistrar;
import app.scene3.EditorSession;
import app.scene3.ShaderQuality;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.StringBuilder;
import core.ShaderConfig;
import core.Uniform;
import material.ExtendedTextureAttribute;
import material.FloatAttributeValue;
import vector.Vector32;
import render.gl.ConfiguredShader;
import pipeline.RenderRequest;

import java.util.HashMap;

/**
 * Base of the material shaders: builds the shared shader prefix, registers
 * the common uniforms and applies the render state of each renderable.
 */
public abstract class BaseShader
	extends ConfiguredShader {
	/**
	 * Mid-grey ambient value, 0.25 per channel, which ColorAdjustSetter sends as luminosity for
	 * materials whose shade version is 30 or more.
	 */
	public static final Vector32 defaultAmbientColor =
	  new Vector32(0.25f, 0.25f, 0.25f);
	/**
	 * Render-state bits accepted whatever the material says: OR-ed into attributeMask in
	 * bindProgram and into the rebuilt mask in canRender, so cull-face or depth-test attributes
	 * never cause a mismatch on their own.
	 */
	public static final long defaultMask =
	  IntAttribute.CullFace | DepthTestAttribute.Type;
	/**
	 * Static and shared by every instance; when non-null it is added to materials and combined
	 * attributes that lack their own reflection texture.
	 */
	public static ExtendedTextureAttribute reflectionMap;
	/**
	 * Quality the shader was built for.
	 */
	public final ShaderQuality renderConfig;
	/**
	 * Texture attribute type to UV index for kept textures, filled by bindProgram; it is a raw
	 * map, so canRender casts the values back to Integer.
	 */
	public HashMap texCoordMap;
	public int alphaTestLocation;
	public int opacityLocation;
	/**
	 * Attribute mask of the renderable the program was bound for, plus defaultMask; canRender
	 * requires an exact match.
	 */
	public long attributeMask;
	/**
	 * Set in init from the renderable's render request; canRender rejects renderables whose hbm
	 * flag differs.
	 */
	public boolean hbmModel;

	public BaseShader(final Renderable renderable, final ShaderConfig config) {
		super(renderable, config);
		// A static libGDX switch, so it affects every ShaderProgram: setting a uniform the
		// compiled source does not declare no longer throws, which matters when #define flags
		// strip uniforms out of a variant.
		ShaderProgram.pedantic = false;
		renderConfig = config.quality;
	}

	@Override public String getShaderPrefix(Renderable renderable, ShaderConfig config) {
		final StringBuilder prefix = new StringBuilder("");
		// meta may be null; only the hbm test below dereferences it, and only after a null check.
		final RenderRequest meta = ((RenderableUserData) renderable.userData).meta;

		// The env-map define is emitted only when a global map exists and the material has no
		// reflection texture of its own, which is exactly the case in which init and render inject
		// the global map.
		if (reflectionMap != null) {
			if (!renderable.material.has(TextureAttribute.Reflection)) {
				prefix.append("#define reflectionEnvMapFlag\n");
			}
		}

		if (renderable.material.has(FloatAttributeValue.TEXTURE_ROTATION)) {
			prefix.append("#define textureRotationFlag\n");
		}

		if (meta != null && meta.hbm) {
			prefix.append("#define HBMModelFlag\n");
		}

		final StringBuilder attributePrefix = new StringBuilder("");
		// The mask is the OR of the usage bits of every vertex attribute in the mesh.
		final long mask = renderable.meshPart.mesh.getVertexAttributes().getMask();
		if ((mask & VertexAttributes.Usage.Position) == VertexAttributes.Usage.Position) {
			attributePrefix.append("#define positionFlag\n");
		}
		// Either packed or unpacked color is enough for a single colorFlag.
		if ((mask & (VertexAttributes.Usage.ColorUnpacked | VertexAttributes.Usage.ColorPacked)) != 0) {
			attributePrefix.append("#define colorFlag\n");
		}
		// (mask | bit) == mask holds exactly when the bit is already present, so this is the same
		// containment test as for position, written differently.
		if ((mask | VertexAttributes.Usage.BiNormal) == mask) {
			attributePrefix.append("#define binormalFlag\n");
		}
		if ((mask | VertexAttributes.Usage.Tangent) == mask) {
			attributePrefix.append("#define tangentFlag\n");
		}
		if ((mask | VertexAttributes.Usage.Normal) == mask) {
			attributePrefix.append("#define normalFlag\n");
		}
		// Bone weights and texture coordinates can occur several times with different units, so
		// each one gets its own define; for example, UV sets on units 0 and 1 yield texCoord0Flag
		// and texCoord1Flag.
		for (int i = 0, n = renderable.meshPart.mesh.getVertexAttributes().size(); i < n; ++i) {
			final VertexAttribute attr = renderable.meshPart.mesh.getVertexAttributes().get(i);
			if (attr.usage == VertexAttributes.Usage.BoneWeight) {
				attributePrefix.append("#define boneWeight").append(String.valueOf(attr.unit)).append("Flag\n");
			} else if (attr.usage == VertexAttributes.Usage.TextureCoordinates) {
				attributePrefix.append("#define texCoord").append(String.valueOf(attr.unit)).append("Flag\n");
			}
		}
		// Vertex-layout defines always follow the material defines in the returned prefix.
		prefix.append(attributePrefix.toString());
		return prefix.toString();
	}

	@Override
	public final void begin(final Camera camera,
	  final RenderContext context) {
		super.begin(camera, context);
	}

	@Override public void bindProgram(
	  Renderable renderable, ShaderConfig config, ShaderProgram program) {
		// Attributes are collected before any field is assigned; they feed attributeMask further
		// down.
		var attributes = collectAttributes(renderable);
		shaderConfig = config;
		this.program = program;
		pendingRenderable = renderable;
		vertexLayout = renderable.meshPart.mesh.getVertexAttributes().getMask();

		// Uniform groups 0 and 2 are registered with u_time between them; subclasses register
		// their own groups only after this whole method returns.
		new UniformRegistrar(this, 0).registerUniforms();

		timeUniform = register(new Uniform("u_time"));

		new UniformRegistrar(this, 2).registerUniforms();

		// For example, a material with a diffuse texture and blending gives those two bits plus
		// CullFace and DepthTest.
		attributeMask = attributes.getMask() | defaultMask;

		// Only attributes whose exact class is ExtendedTextureAttribute, not subclasses, and only
		// those with keepInShader set are recorded; a later attribute of the same type overwrites
		// an earlier entry.
		final var usedTextureUVs = new HashMap();
		if (renderable.material != null) {
			for (final Attribute a : renderable.material) {
				if (a.getClass() == ExtendedTextureAttribute.class) {
					final ExtendedTextureAttribute tex = (ExtendedTextureAttribute) a;
					if (tex.keepInShader) {
						usedTextureUVs.put(tex.type, tex.uvIndex);
					}
				}
			}
		}
		texCoordMap = usedTextureUVs;

		// The returned locations are kept so render can set alpha test and opacity directly.
		alphaTestLocation = register(new Uniform("u_alphaTest"));

		opacityLocation = register(new Uniform("u_opacity", BlendingAttribute.Type,
		  0));

		// Color adjustments
		register(new Uniform("u_luminosity"),	new ColorAdjustSetter(0));
		register(new Uniform("u_contrast"), new ColorAdjustSetter(1));
		register(new Uniform("u_saturation"), new ColorAdjustSetter(2));
	}

	/**
	 * Rebuilds a mask from the environment and material, then compares it with the one recorded in
	 * bindProgram. Suppose the program was bound with a kept texture on UV 1 and a candidate has
	 * the same texture on UV 0: the mask becomes 0, 0 | defaultMask differs from attributeMask,
	 * and the candidate is refused.
	 */
	@Override public boolean canRender(Renderable renderable) {
		var meta = ((RenderableUserData) renderable.userData).meta;

		// Check if the requested attributes match
		long materialMask = 0;
		if (renderable.environment != null) {
			materialMask |= renderable.environment.getMask();
		}

		if (renderable.material != null) {
			for (final Attribute attribute : renderable.material) {
				if (attribute.getClass() == ExtendedTextureAttribute.class) {
					final var textureAttribute = (ExtendedTextureAttribute) attribute;
					if (textureAttribute.keepInShader) {
						// texCoordMap is assigned only by bindProgram, so that call must precede
						// this one.
						var uvIndex = (Integer) texCoordMap.get(attribute.type);
						// Comparing the Integer with the int unboxes it, so the comparison is by
						// value.
						if (uvIndex == null
						  || uvIndex != textureAttribute.uvIndex) {
							materialMask = 0; // a mismatching UV index discards the whole mask
							break;
						} else {
							materialMask |= attribute.type;
						}
					} else {
						materialMask |= attribute.type;
					}
				} else {
					materialMask |= attribute.type;
				}
			}
		}

		// Because the editor's current quality must equal the quality fixed at construction,
		// changing the session quality makes every existing instance refuse. A material whose id
		// is "Material__Shadow" is never accepted.
		return
		  super.canRender(renderable)
		  && attributeMask == (materialMask | defaultMask)
		  && EditorSession.getInstance().quality == renderConfig
		  && meta.hbm == hbmModel
		  && !renderable.material.id.equals("Material__Shadow");
	}

	/**
	 * The static reflection map is placed on the material only for the duration of the parent
	 * init, so the program is set up as though a reflection texture were present.
	 */
	@Override public final void init(ShaderProgram program, Renderable renderable) {
		var user = ((RenderableUserData) renderable.userData);
		if (user != null) {
			hbmModel = user.meta.hbm;
		}
		if (reflectionMap != null
		  && !renderable.material.has(TextureAttribute.Reflection)) {
			renderable.material.set(reflectionMap);
		}
		super.init(program, renderable);
		// The map is removed afterwards only if the slot still holds that same instance, compared
		// by identity, so a reflection texture the material already owned is left untouched.
		if (reflectionMap != null) {
			if (renderable.material.get(TextureAttribute.Reflection)
			  == reflectionMap) {
				renderable.material.remove(TextureAttribute.Reflection);
			}
		}
	}

	@Override public void render(final Renderable renderable, final Attributes combinedAttributes) {
		// A null renderable or missing userData returns before any GL state is changed, so nothing
		// is drawn.
		if(renderable ==null){ return; }
		final Object userData = renderable.userData;
		if (userData == null) {
			return;
		}
		final RenderRequest meta = ((RenderableUserData) userData).meta;
		// A width of zero or below leaves whatever GL line width was last set.
		if (meta.lineWidth > 0f) {
			Gdx.gl.glLineWidth(meta.lineWidth);
		}
		// Without a blending attribute, blending is turned off explicitly so state from a previous
		// draw does not carry over.
		if (!combinedAttributes.has(BlendingAttribute.Type)) {
			context.setBlending(false, GL20.GL_SRC_ALPHA,
			  GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
		// In the config, -1 means "no default", which falls back to GL_BACK culling and GL_LEQUAL
		// depth testing.
		int cullFace = shaderConfig.defaultCullFace == -1
		  ? GL20.GL_BACK
		  : shaderConfig.defaultCullFace;
		int depthFunc = shaderConfig.defaultDepthFunc == -1
		  ? GL20.GL_LEQUAL
		  : shaderConfig.defaultDepthFunc;
		float depthRangeNear = 0f;
		float depthRangeFar = 1f;
		boolean depthMask = true;

		// Attributes are applied in iteration order. Blending keeps depth writes on only if alpha
		// test is also present, but a DepthTestAttribute reached later overrides depthMask with
		// its own value.
		for (final var attribute : combinedAttributes) {
			final long type = attribute.type;
			if (BlendingAttribute.is(type)) {
				context.setBlending(true,
				  ((BlendingAttribute) attribute).sourceFunction,
				  ((BlendingAttribute) attribute).destFunction);
				set(opacityLocation,
				  ((BlendingAttribute) attribute).opacity);
				depthMask = combinedAttributes.has(FloatAttribute.AlphaTest);
			} else if ((type & IntAttribute.CullFace) == IntAttribute.CullFace) {
				cullFace = ((IntAttribute) attribute).value;
			} else if ((type & FloatAttribute.AlphaTest) == FloatAttribute.AlphaTest) {
				set(alphaTestLocation, ((FloatAttribute) attribute).value);
			} else if ((type & DepthTestAttribute.Type) == DepthTestAttribute.Type) {
				final DepthTestAttribute dta = (DepthTestAttribute) attribute;
				depthFunc = dta.depthFunc;
				depthRangeNear = dta.depthRangeNear;
				depthRangeFar = dta.depthRangeFar;
				depthMask = dta.depthMask;
			}
		}
		// For example, a scale of (-1, 1, 1) gives a determinant of -1, so back culling becomes
		// front culling. Only GL_BACK is swapped; any other cull mode is kept as is.
		if (cullFace == GL20.GL_BACK && renderable.worldTransform.det3x3() < 0) {
			// when scaling negative, culled face is inverted
			cullFace = GL20.GL_FRONT;
		}
		context.setCullFace(cullFace);
		context.setDepthTest(depthFunc, depthRangeNear, depthRangeFar);
		context.setDepthMask(depthMask);
		// This mutates the caller's combined attributes so the parent render binds the global map
		// as the reflection texture.
		if (reflectionMap != null && !combinedAttributes.has(TextureAttribute.Reflection)) {
			combinedAttributes.set(reflectionMap);
		}
		// Fragments pass where the stencil buffer, masked by stencilMask, equals stencilRef; this
		// line does not enable the stencil test.
		Gdx.gl.glStencilFunc(GL20.GL_EQUAL, meta.stencilRef, meta.stencilMask);
		super.render(renderable, combinedAttributes);
	}
}

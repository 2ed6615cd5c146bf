/*
 * Registers a shader's material uniforms, choosing one of two sets by the variant given at
 * construction. Each branch first lets the base registrar add its own uniforms, then pairs each
 * Uniform from ShaderUniforms with its matching setter on the shader. The two sets share eight
 * uniforms and differ in three each.
 */
package graphics.material;

import app.render.uniform.UniformRegistrar;
import com.talrerel.osmose.visualization.gdxengine.render.shader.innerLibGDX.InnerBaseShader;

/**
 * Define uniforms used by shader
 */
public final class ShaderUniformRegistrar extends UniformRegistrar {

	/**
	 * Read only in registerUniforms: 0 selects the first set, and every other value selects the
	 * default set.
	 */
	public final int variant;

	public ShaderUniformRegistrar(final InnerBaseShader shader, final int variant) {
		// The shader goes to the base registrar together with a fixed 3, and is later reached
		// through the inherited shader field.
		super(shader, 3);
		this.variant = variant;
	}

	@Override
	public final void registerUniforms() {
		// Variant 0 adds the diffuse and normal atlas transforms and the second normal texture;
		// the default set instead adds the second normal UV transform and the emissive UV and
		// atlas transforms.
		switch (this.variant) {
		case 0:
			super.registerUniforms();
			shader.register(
				ShaderUniforms.diffuseColor, ShaderUniforms.diffuseColorSetter);
			shader.register(
				ShaderUniforms.diffuseCoeff, ShaderUniforms.diffuseCoeffSetter);
			shader.register(
				ShaderUniforms.emissiveColor, ShaderUniforms.emissiveColorSetter);
			shader.register(
				ShaderUniforms.diffuseTexture, ShaderUniforms.diffuseTextureSetter);
			shader.register(
				ShaderUniforms.diffuseUVTransform, ShaderUniforms.diffuseUVTransformSetter);
			shader.register(
				ShaderUniforms.diffuseUVAtlasTransform, ShaderUniforms.diffuseUVAtlasTransformSetter);
			shader.register(
				ShaderUniforms.normalUVTransform, ShaderUniforms.normalUVTransformSetter);
			shader.register(
				ShaderUniforms.normalTexture, ShaderUniforms.normalTextureSetter);
			shader.register(
				ShaderUniforms.normalUVAtlasTransform, ShaderUniforms.normalUVAtlasTransformSetter);
			shader.register(
				ShaderUniforms.emissiveTexture, ShaderUniforms.emissiveTextureSetter);
			shader.register(
				ShaderUniforms.secondNormalTexture, ShaderUniforms.secondNormalTextureSetter);
			return;
		default:
			// Same base call as in the first branch, so the base uniforms come first whatever the
			// variant.
			super.registerUniforms();
			shader.register(
				ShaderUniforms.diffuseColor,
				ShaderUniforms.diffuseColorSetter);
			shader.register(
				ShaderUniforms.secondNormalUVTransform,
				ShaderUniforms.secondNormalUVTransformSetter);
			shader.register(
				ShaderUniforms.emissiveColor,
				ShaderUniforms.emissiveColorSetter);
			shader.register(
				ShaderUniforms.normalTexture,
				ShaderUniforms.normalTextureSetter);
			shader.register(
				ShaderUniforms.diffuseTexture,
				ShaderUniforms.diffuseTextureSetter);
			shader.register(
				ShaderUniforms.diffuseUVTransform,
				ShaderUniforms.diffuseUVTransformSetter);
			shader.register(
				ShaderUniforms.emissiveTexture,
				ShaderUniforms.emissiveTextureSetter);
			shader.register(
				ShaderUniforms.emissiveUVTransform,
				ShaderUniforms.emissiveUVTransformSetter);
			shader.register(
				ShaderUniforms.emissiveUVAtlasTransform,
				ShaderUniforms.emissiveUVAtlasTransformSetter);
			shader.register(
				ShaderUniforms.diffuseCoeff,
				ShaderUniforms.diffuseCoeffSetter);
			shader.register(
				ShaderUniforms.normalUVTransform,
				ShaderUniforms.normalUVTransformSetter);
			return;
		}
	}
}

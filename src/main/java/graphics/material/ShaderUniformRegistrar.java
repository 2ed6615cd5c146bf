package graphics.material;

import app.render.uniform.UniformRegistrar;
import com.talrerel.osmose.visualization.gdxengine.render.shader.innerLibGDX.InnerBaseShader;

/**
 * Define uniforms used by shader
 */
public final class ShaderUniformRegistrar extends UniformRegistrar {

	public final int variant;

	public ShaderUniformRegistrar(final InnerBaseShader shader, final int variant) {
		// The base registrar is built with a fixed 3 for every variant.
		super(shader, 3);
		this.variant = variant;
	}

	@Override
	public final void registerUniforms() {
		switch (this.variant) {
		case 0:
			// The base uniforms are registered before the variant-specific ones in both branches.
			super.registerUniforms();
			// Only this variant registers diffuseUVAtlasTransform, normalUVAtlasTransform and
			// secondNormalTexture.
			shader.register(
				ExtendedUniforms.diffuseColor, ExtendedUniforms.diffuseColorSetter);
			shader.register(
				ExtendedUniforms.diffuseCoeff, ExtendedUniforms.diffuseCoeffSetter);
			shader.register(
				ExtendedUniforms.emissiveColor, ExtendedUniforms.emissiveColorSetter);
			shader.register(
				ExtendedUniforms.diffuseTexture, ExtendedUniforms.diffuseTextureSetter);
			shader.register(
				ExtendedUniforms.diffuseUVTransform, ExtendedUniforms.diffuseUVTransformSetter);
			shader.register(
				ExtendedUniforms.diffuseUVAtlasTransform, ExtendedUniforms.diffuseUVAtlasTransformSetter);
			shader.register(
				ExtendedUniforms.normalUVTransform, ExtendedUniforms.normalUVTransformSetter);
			shader.register(
				ExtendedUniforms.normalTexture, ExtendedUniforms.normalTextureSetter);
			shader.register(
				ExtendedUniforms.normalUVAtlasTransform, ExtendedUniforms.normalUVAtlasTransformSetter);
			shader.register(
				ExtendedUniforms.emissiveTexture, ExtendedUniforms.emissiveTextureSetter);
			shader.register(
				ExtendedUniforms.secondNormalTexture, ExtendedUniforms.secondNormalTextureSetter);
			return;
		default:
			super.registerUniforms();
			// Only this branch registers secondNormalUVTransform and the emissive UV and atlas
			// transforms, but it has no second normal texture or normal atlas transform.
			shader.register(
				BasicUniforms.diffuseColor,
				BasicUniforms.diffuseColorSetter);
			shader.register(
				BasicUniforms.secondNormalUVTransform,
				BasicUniforms.secondNormalUVTransformSetter);
			shader.register(
				BasicUniforms.emissiveColor,
				BasicUniforms.emissiveColorSetter);
			shader.register(
				BasicUniforms.normalTexture,
				BasicUniforms.normalTextureSetter);
			shader.register(
				BasicUniforms.diffuseTexture,
				BasicUniforms.diffuseTextureSetter);
			shader.register(
				BasicUniforms.diffuseUVTransform,
				BasicUniforms.diffuseUVTransformSetter);
			shader.register(
				BasicUniforms.emissiveTexture,
				BasicUniforms.emissiveTextureSetter);
			shader.register(
				BasicUniforms.emissiveUVTransform,
				BasicUniforms.emissiveUVTransformSetter);
			shader.register(
				BasicUniforms.emissiveUVAtlasTransform,
				BasicUniforms.emissiveUVAtlasTransformSetter);
			shader.register(
				BasicUniforms.diffuseCoeff,
				BasicUniforms.diffuseCoeffSetter);
			shader.register(
				BasicUniforms.normalUVTransform,
				BasicUniforms.normalUVTransformSetter);
			return;
		}
	}
}

/*
 * Hands a shader one of four fixed lists of uniform-and-setter pairs, chosen by the group given at
 * construction. A caller builds a registrar with the shader and a group, then calls
 * registerUniforms, which passes each pair to the shader's register in a fixed order. The pairs
 * are static objects in SceneTools, Uniforms, GlobalUniforms and ShaderUniforms. Every shader
 * registered with the same group therefore receives the same setter instances.
 */
package app.render.uniform;

import app.intersection.SceneTools;
import graphics.material.ShaderUniforms;

import com.talrerel.osmose.visualization.gdxengine.render.shader.innerLibGDX.InnerBaseShader;

/**
 * Register uniform setters to a shader.
 * The group selects the registered uniforms:
 * 0 for the scene uniforms, 1 for the material uniforms,
 * 2 for the global uniforms and any other value for the shader uniforms.
 */
public class UniformRegistrar {

  /**
   * Read only in registerUniforms: 0, 1 and 2 pick their own lists, and every other value,
   * negative ones included, picks the shader-uniform list, so group 7 or -1 behaves like 3.
   */
  public final int group;
  /**
   * Target of every register call; the registrar never creates or releases it.
   */
  public final InnerBaseShader shader;

  public UniformRegistrar(final InnerBaseShader shader, final int group) {
    this.group = group;
    this.shader = shader;
  }

  /**
   * Each call registers the whole list for the group again, and nothing here tracks earlier calls,
   * so a second call repeats every pair.
   */
  public void registerUniforms() {
    switch (group) {
      case 0:
        // Scene group: nine SceneTools pairs, each uniform registered with the setter of the same
        // ordinal.
        shader.register(SceneTools.firstUniform, SceneTools.firstSetter);
        shader.register(SceneTools.secondUniform, SceneTools.secondSetter);
        shader.register(SceneTools.thirdUniform, SceneTools.thirdSetter);
        shader.register(SceneTools.fourthUniform, SceneTools.fourthSetter);
        shader.register(SceneTools.fifthUniform, SceneTools.fifthSetter);
        shader.register(SceneTools.sixthUniform, SceneTools.sixthSetter);
        shader.register(SceneTools.seventhUniform, SceneTools.seventhSetter);
        shader.register(SceneTools.eighthUniform, SceneTools.eighthSetter);
        shader.register(SceneTools.ninthUniform, SceneTools.ninthSetter);
        return;
      case 1:
        // Material group: 23 pairs, 21 from Uniforms followed by the two rotation pairs from
        // ShaderUniforms. Shininess, specular and reflection appear only in this group.
        shader.register(Uniforms.shininess, Uniforms.shininessSetter);
        shader.register(Uniforms.diffuseColor, Uniforms.diffuseColorSetter);
        shader.register(
          Uniforms.diffuseTexture,
          Uniforms.diffuseTextureSetter
        );
        shader.register(
          Uniforms.diffuseUVTransform,
          Uniforms.diffuseUVSetter
        );
        shader.register(
          Uniforms.specularColor,
          Uniforms.specularColorSetter
        );
        shader.register(
          Uniforms.specularTexture,
          Uniforms.specularTextureSetter
        );
        shader.register(
          Uniforms.specularUVTransform,
          Uniforms.specularUVSetter
        );
        shader.register(
          Uniforms.emissiveColor,
          Uniforms.emissiveColorSetter
        );
        shader.register(
          Uniforms.emissiveTexture,
          Uniforms.emissiveTextureSetter
        );
        shader.register(
          Uniforms.emissiveUVTransform,
          Uniforms.emissiveUVSetter
        );
        shader.register(
          Uniforms.reflectionColor,
          Uniforms.reflectionColorSetter
        );
        shader.register(
          Uniforms.reflectionTexture,
          Uniforms.reflectionTextureSetter
        );
        shader.register(
          Uniforms.reflectionUVTransform,
          Uniforms.reflectionUVSetter
        );
        shader.register(
          Uniforms.normalTexture,
          Uniforms.normalTextureSetter
        );
        shader.register(
          Uniforms.normalUVTransform,
          Uniforms.normalUVSetter
        );
        // The second normal map pairs come from the bump attribute, since Uniforms builds both
        // from TextureAttribute.Bump with setter kinds 6 and 7.
        shader.register(
          Uniforms.secondNormalTexture,
          Uniforms.secondNormalTextureSetter
        );
        shader.register(
          Uniforms.secondNormalUVTransform,
          Uniforms.secondNormalUVSetter
        );
        shader.register(
          Uniforms.ambientTexture,
          Uniforms.ambientTextureSetter
        );
        shader.register(
          Uniforms.ambientUVTransform,
          Uniforms.ambientUVSetter
        );
        shader.register(
          Uniforms.alphaMask,
          Uniforms.alphaMaskSetter
        );
        shader.register(
          Uniforms.alphaMaskUVTransform,
          Uniforms.alphaMaskUVSetter
        );
        // specific
        shader.register(
          ShaderUniforms.textureRotation,
          ShaderUniforms.textureRotationSetter
        );
        // The same ShaderUniforms rotation pairs also end the default list, so the material and
        // shader groups both carry texture and tangent rotation.
        shader.register(
          ShaderUniforms.tangentRotation,
          ShaderUniforms.tangentRotationSetter
        );
        // Each case returns right after its last register, so no list runs into the next.
        return;
      case 2:
        // Global group: the four GlobalUniforms pairs, which send the world, view-world,
        // projection-view-world and normal matrices.
        shader.register(
          GlobalUniforms.worldTransform,
          GlobalUniforms.worldTransformSetter
        );
        shader.register(
          GlobalUniforms.viewWorldTransform,
          GlobalUniforms.viewWorldSetter
        );
        shader.register(
          GlobalUniforms.projViewWorldTransform,
          GlobalUniforms.projViewWorldSetter
        );
        shader.register(
          GlobalUniforms.normalMatrixName,
          GlobalUniforms.normalMatrixSetter
        );
        return;
      default:
        // Shader group: 20 ShaderUniforms pairs. Unlike the material group it adds a diffuse
        // coefficient and atlas transforms for the diffuse, emissive and normal maps, and it has
        // no shininess, specular or reflection.
        shader.register(ShaderUniforms.diffuseColor, ShaderUniforms.diffuseColorSetter);
        shader.register(ShaderUniforms.diffuseCoeff, ShaderUniforms.diffuseCoeffSetter);
        shader.register(ShaderUniforms.diffuseTexture, ShaderUniforms.diffuseTextureSetter);
        shader.register(
          ShaderUniforms.diffuseUVTransform,
          ShaderUniforms.diffuseUVTransformSetter
        );
        shader.register(
          ShaderUniforms.diffuseUVAtlasTransform,
          ShaderUniforms.diffuseUVAtlasTransformSetter
        );
        shader.register(ShaderUniforms.emissiveColor, ShaderUniforms.emissiveColorSetter);
        shader.register(ShaderUniforms.emissiveTexture, ShaderUniforms.emissiveTextureSetter);
        shader.register(
          ShaderUniforms.emissiveUVTransform,
          ShaderUniforms.emissiveUVTransformSetter
        );
        shader.register(
          ShaderUniforms.emissiveUVAtlasTransform,
          ShaderUniforms.emissiveUVAtlasTransformSetter
        );
        shader.register(ShaderUniforms.normalTexture, ShaderUniforms.normalTextureSetter);
        shader.register(ShaderUniforms.normalUVTransform, ShaderUniforms.normalUVTransformSetter);
        shader.register(
          ShaderUniforms.normalUVAtlasTransform,
          ShaderUniforms.normalUVAtlasTransformSetter
        );
        shader.register(ShaderUniforms.secondNormalTexture, ShaderUniforms.secondNormalTextureSetter);
        shader.register(
          ShaderUniforms.secondNormalUVTransform,
          ShaderUniforms.secondNormalUVTransformSetter
        );
        shader.register(ShaderUniforms.ambientTexture, ShaderUniforms.ambientTextureSetter);
        shader.register(ShaderUniforms.ambientUVTransform, ShaderUniforms.ambientUVTransformSetter);
        shader.register(ShaderUniforms.alphaMask, ShaderUniforms.alphaMaskSetter);
        shader.register(
          ShaderUniforms.alphaMaskUVTransform,
          ShaderUniforms.alphaMaskUVTransformSetter
        );
        // specific
        shader.register(
          ShaderUniforms.textureRotation,
          ShaderUniforms.textureRotationSetter
        );
        shader.register(
          ShaderUniforms.tangentRotation,
          ShaderUniforms.tangentRotationSetter
        );
        return;
    }
  }
}

/*
 * Creates a libGDX shader for each renderable that BaseShaderProvider has no cached shader for.
 * Shadow materials reuse a stored ShadowShader. Other materials pick a MaterialType key from their
 * texture attribute, look up the ShaderConfig for the editor session's current quality, and
 * instantiate one of five shader classes chosen by the key's kind. The quality is read on every
 * call, so shaders created after a quality change use the new config.
 */
package app.render2;

import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.BaseShaderProvider;

import app.material.MaterialType;
import app.scene3.EditorSession;
import app.scene3.ShaderQuality;
import app.shader.ShaderSource;
import app.shader.ShaderVariants;

import core.ShaderConfig;

import material.TextureAttributeValue;

import render.shader.ShadowShader;

import shaderimpl.BasicShader;
import shaderimpl.FallbackShader;
import shaderimpl.LitShader;
import shaderimpl.PbrShader;
import shaderimpl.ShaderKind;
import shaderimpl.ShaderKindInfo;
import shaderimpl.TexturedShader;

import app.launch.ConstructorMarker;

import java.util.EnumMap;

public final class ResolutionShaderProvider extends BaseShaderProvider {
   public final android.support.v4.media.m_2 shaderCache = new android.support.v4.media.m_2(25);

   public ResolutionShaderProvider() {}

   /**
    * Extra constructor that only delegates to the no-argument one.
    */
   public ResolutionShaderProvider(ConstructorMarker marker) {
      this();
   }

   @Override
   public final Shader createShader(Renderable renderable) {
      ShaderQuality qualityLevel = EditorSession.getInstance().quality;
      Shader shader;
      // Materials with id Material__Shadow skip the key, config and kind lookups entirely.
      if (renderable.material.id.equals("Material__Shadow")) {
         shader = (ShadowShader) shaderCache.c;
      } else {
         TextureAttributeValue textureAttribute = (TextureAttributeValue) renderable.material.get(TextureAttributeValue.TYPE);
         MaterialType key;
         // The key falls back to MaterialType.DEFAULT when the material has no
         // TextureAttributeValue or when its value is not a recognised key.
         if (textureAttribute != null && android.support.v4.media.m_2.d.containsKey(textureAttribute.value)) {
            key = textureAttribute.value;
         } else {
            key = MaterialType.DEFAULT;
         }
         ShaderVariants variants = (ShaderVariants) (ShaderSource) ((com.bumptech.glide.ShaderVariantsHolder) shaderCache.b).variants.get(key);
         int variant = variants.variant;
         EnumMap shadersByQuality = variants.shadersByQuality;
         ShaderConfig config;
         // Every variant branch applies the same rule: the current quality must be a key of
         // shadersByQuality, or an IllegalArgumentException naming the quality is thrown. So a
         // quality level absent from the EnumMap fails here, before any shader is built.
         switch (variant) {
            case 0:
               if (!shadersByQuality.containsKey(qualityLevel)) {
                  throw new IllegalArgumentException("Unsuported resolution type : " + qualityLevel);
               }
               config = (ShaderConfig) shadersByQuality.get(qualityLevel);
               break;
            case 1:
               if (!shadersByQuality.containsKey(qualityLevel)) {
                  throw new IllegalArgumentException("Unsuported resolution type : " + qualityLevel);
               }
               config = (ShaderConfig) shadersByQuality.get(qualityLevel);
               break;
            case 2:
               if (!shadersByQuality.containsKey(qualityLevel)) {
                  throw new IllegalArgumentException("Unsuported resolution type : " + qualityLevel);
               }
               config = (ShaderConfig) shadersByQuality.get(qualityLevel);
               break;
            case 3:
               if (!shadersByQuality.containsKey(qualityLevel)) {
                  throw new IllegalArgumentException("Unsuported resolution type : " + qualityLevel);
               }
               config = (ShaderConfig) shadersByQuality.get(qualityLevel);
               break;
            default:
               if (!shadersByQuality.containsKey(qualityLevel)) {
                  throw new IllegalArgumentException("Unsuported resolution type : " + qualityLevel);
               }
               config = (ShaderConfig) shadersByQuality.get(qualityLevel);
               break;
         }
         // Kinds 0 to 3 map to BasicShader, LitShader, TexturedShader and PbrShader, and any other
         // kind gets FallbackShader; each is built from the renderable and the chosen config.
         switch (((ShaderKind) (ShaderKindInfo) android.support.v4.media.m_2.d.get(key)).kind) {
            case 0:
               shader = new BasicShader(renderable, config, null);
               break;
            case 1:
               shader = new LitShader(renderable, config, null);
               break;
            case 2:
               shader = new TexturedShader(renderable, config, null);
               break;
            case 3:
               shader = new PbrShader(renderable, config, null);
               break;
            default:
               shader = new FallbackShader(renderable, config, null);
               break;
         }
      }
      // A new shader object is built on each call, except for shadow materials.
      return shader;
   }
}

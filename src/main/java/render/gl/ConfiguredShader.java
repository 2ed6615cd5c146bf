package render.gl;

import app.text.Strings2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.shaders.DefaultShader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.talrerel.osmose.visualization.gdxengine.render.shader.innerLibGDX.InnerBaseShader;
import core.ShaderConfig;
import material.ExtendedTextureAttribute;

/**
 * Wrapper for {@link InnerBaseShader}'s internal functionality
 * with dynamic vertex attribute and shader configuration binding
 */
public abstract class ConfiguredShader extends InnerBaseShader {
  public final Attributes attributes = new Attributes();
  public Renderable pendingRenderable;
  public int timeUniform;
  public float elapsedTime;
  public long vertexLayout;
  public ShaderConfig shaderConfig;

  /**
   * Creates a new shader from the config and compiles its program,
   * falling back to the default shaders where the config has no source
   */
  public ConfiguredShader(
    final Renderable renderable,
    final ShaderConfig shaderConfig
  ) {
    // prefix is common for both shaders
    final var includes = getShaderPrefix(renderable, shaderConfig);

    // A null source means the config supplies no vertex stage, so the stock default shader text is
    // used instead.
    var vertexShader = shaderConfig.vertexSource;
    if (vertexShader == null) vertexShader = DefaultShader.getDefaultVertexShader();

    var fragmentShader = shaderConfig.fragmentSource;
    if (fragmentShader == null) fragmentShader = DefaultShader.getDefaultFragmentShader();

    // The same prefix goes in front of both stages, so defines seen by the vertex and fragment
    // code always match.
    vertexShader = Strings2.concatStrings(includes, vertexShader);
    fragmentShader = Strings2.concatStrings(includes, fragmentShader);
    bindProgram(renderable, shaderConfig, new ShaderProgram(vertexShader, fragmentShader));
  }

  /**
   * Returns shader prefix for both shaders
   *
   * @param renderable which will be rendered
   */
  public abstract String getShaderPrefix(final Renderable renderable, final ShaderConfig shaderConfig);

  /**
   * Binds the compiled GL program to this shader
   *
   * @param renderable      which the shader is created for
   * @param shaderConfig    used for current renderable
   * @param compiledProgram program compiled from the prefixed sources
   */
  public abstract void bindProgram(final Renderable renderable, final ShaderConfig shaderConfig, ShaderProgram compiledProgram);

  /**
   * Collects environment and material attributes from given renderable,
   * skipping extended texture attributes that are not kept in the shader
   *
   * @param source renderable
   * @return final attributes bundle
   */
  public final Attributes collectAttributes(final Renderable source) {
    // The shared attributes field is reused and cleared on each call, so the returned bundle is
    // overwritten by the next call and must not be held across renderables.
    attributes.clear();
    if (source.environment != null) attributes.set(source.environment);
    if (source.material != null)
      for (final Attribute attribute : source.material) {
        // Only the exact class is filtered; subclasses of ExtendedTextureAttribute are always
        // kept, and instances are kept only when keepInShader is set.
        if ((attribute.getClass() != ExtendedTextureAttribute.class) || (((ExtendedTextureAttribute) attribute).keepInShader)) {
          attributes.set(attribute);
        }
      }
    return attributes;
  }

  @Override
  public void begin(final Camera camera, final RenderContext context) {
    super.begin(camera, context);
    // Elapsed time accumulates frame deltas only while the uniform exists, so a shader without it
    // never advances its clock.
    if (has(timeUniform)) set(timeUniform, elapsedTime += Gdx.graphics.getDeltaTime());
  }

  @Override
  public boolean canRender(Renderable renderable) {
    // A shader renders only meshes whose vertex attribute mask equals the one it was built for
    // exactly, not a superset.
    return vertexLayout == renderable.meshPart.mesh.getVertexAttributes().getMask();
  }

  @Override
  public final int compareTo(final Shader other) {
    // All shaders rank equal, so sorting never reorders by shader; only null is placed after.
    return other == null ? -1 : 0;
  }

  @Override
  public final boolean equals(final Object other) {
    // Equality is identity, so two shaders built from the same config are never treated as
    // interchangeable.
    return (other instanceof ConfiguredShader shader) && (shader == this);
  }

  @Override
  public final void init() {
    // The renderable stored before init is consumed here, so pendingRenderable must be set before
    // init is called.
    init(program, pendingRenderable);
    pendingRenderable = null; // we can unbind renderable after init
  }
}

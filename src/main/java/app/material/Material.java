package app.material;

/** libGDX's material under the name the scene's objects use. */
public class Material extends com.badlogic.gdx.graphics.g3d.Material {
}

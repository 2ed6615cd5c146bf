package app.registry;

import app.events.Transformer;

/** An entry of SceneHolder's registry: the factory of a screen or mode of the scene. */
public interface Registrable extends Transformer {
}

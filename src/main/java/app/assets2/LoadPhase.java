/*
 * BoundsSet keeps one per part kind; parts arrive typed only as Describable.
 */
package app.assets2;

import shapes.Describable;

import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;

/** Adds one part of a model built in memory to the model builder. */
public interface LoadPhase {
    void apply(Describable part, ModelBuilder builder);
}

/*
 * Yields nine new Vector32 samples by walking an index from 0 to 8 over a 3 by 3 grid of offsets.
 * Each call to iterator starts a fresh walk.
 */
package app.grid;

import java.util.Iterator;
import java.util.NoSuchElementException;
import vector.Vector32;

/**
 * Sample points over the front face (z = 1) of a unit box centered at the origin, the face center
 * first.
 */
public final class GridIterable implements Iterable<Vector32> {
    /**
     * Zero comes first, so index 0 gives the center.
     */
    private static final float[] STEPS = {0.0F, -0.25F, 0.25F};

    @Override
    public Iterator<Vector32> iterator() {
        return new Iterator<Vector32>() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < STEPS.length * STEPS.length;
            }

            @Override
            public Vector32 next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                // x takes index % 3 and y takes index / 3: index 1 gives (-0.25, 0, 1) and index 5
                // gives (0.25, -0.25, 1).
                final Vector32 sample = new Vector32(STEPS[index % STEPS.length], STEPS[index / STEPS.length], 1.0F);
                index++;
                return sample;
            }
        };
    }
}

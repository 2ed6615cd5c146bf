/*
 * Each instance creates and owns its own ShapeRenderer, which must be released through dispose.
 */
package app.tasks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Colours, widths and the shape renderer a polygon actor draws with; mode 0 draws lines, any other
 * mode a filled shape.
 */
public final class ShapeStyle {
    public final int mode;
    public ShapeRenderer shapeRenderer = new ShapeRenderer();
    public final Color fillColor = new Color(1.0f, 1.0f, 1.0f, 0.3f);
    /**
     * Copies of Color.WHITE, so changing these colours never alters the shared constant.
     */
    public final Color lineColor = new Color(Color.WHITE);
    public final Color pointColor = new Color(Color.WHITE);
    public final float lineWidth = 4.0f;
    public final float pointRadius = 12.0f;

    public ShapeStyle(int mode) {
        this.mode = mode;
    }

    public final void dispose() {
        // Nulling the field makes a second dispose do nothing; after disposal shapeRenderer is
        // null and cannot be drawn with.
        if (shapeRenderer != null) {
            shapeRenderer.dispose();
            shapeRenderer = null;
        }
    }
}

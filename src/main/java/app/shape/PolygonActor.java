/*
 * Scene2d actor that draws the polygon formed by a DrawerMode's points and can also render that
 * polygon into a mask pixmap. Points are scaled from the size held in PathData to the actor's
 * bounds. They are triangulated by ear clipping whenever the source changes or the bounds are set,
 * and drawn with a ShapeRenderer created when the actor joins a stage. The ShapeStyle picked from
 * the subclass's task index decides whether the polygon is filled or outlined.
 */
package app.shape;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.gesture.ShapeMode;

import app.tasks.IndexedTask;
import app.tasks.ShapeStyle;

import control.DrawerMode;

import geometry.Point2D;

import texture.PixmapTextureData;

import java.util.ArrayList;
import java.util.List;

public abstract class PolygonActor extends Actor {
    /**
     * Its shapeRenderer stays null until setStage receives a stage, and draw does nothing while it
     * is null.
     */
    public final ShapeStyle renderer;
    public final EarClippingTriangulator triangulator;
    public final PathData pathData;
    public final DrawerMode source;
    /**
     * Flat x,y pairs of the scaled points plus the ear-clipping indices into them; both are null
     * while there are fewer than three points.
     */
    public float[] vertices;
    public short[] triangleIndices;
    
    public PolygonActor(final DrawerMode drawerMode, final PathData pathData) {
        this.triangulator = new EarClippingTriangulator();
        this.pathData = pathData;
        final ShapeStyle style;
        // This cast needs every subclass to be an IndexedTask; mode 0 and 1 map to their own style,
        // anything else to style 2.
        switch (((IndexedTask) this).index) {
            case 0:
                style = new ShapeStyle(0);
                break;
            case 1:
                style = new ShapeStyle(1);
                break;
            default:
                style = new ShapeStyle(2);
                break;
        }
        this.renderer = style;
        this.source = drawerMode;
        // Any change to the source's points rebuilds the triangles through the static bridge.
        drawerMode.addListener(ignored -> dispatchSourceChanged(this, ignored));
    }
    
    /**
     * Paints the polygon's triangles black on a white pixmap sized from pathData.values, which
     * must therefore be a Point2D; with fewer than three points the pixmap stays all white. The
     * points are used unscaled.
     */
    public final PixmapTextureData createMaskTexture(final boolean flipY) {
        final List<Point2D> points = this.source.getPoints();
        final Point2D size = (Point2D)this.pathData.values;
        final int width = (int)size.x;
        final int height = (int)size.y;
        final Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        if (points.size() >= 3) {
            final float[] coords = new float[points.size() * 2];
            for (int i = 0; i < points.size(); ++i) {
                final Point2D point2D = points.get(i);
                coords[i * 2] = point2D.x;
                // Y is inverted here and again at fill time, clamped at 0. With height 100 and y
                // 30, flipY false fills at 70 and flipY true fills at 30.
                coords[i * 2 + 1] = flipY ? height - point2D.y : point2D.y;
            }
            final short[] array = this.triangulator.computeTriangles(coords).toArray();
            pixmap.setColor(Color.BLACK);
            for (int j = 0; j < array.length / 3; ++j) {
                final int base = j * 3;
                // Triangle indices count vertices; doubling one gives its x slot in the flat
                // array, and y sits one slot after it.
                final short first = (short)(array[base] * 2);
                final short second = (short)(array[base + 1] * 2);
                final short third = (short)(array[base + 2] * 2);
                pixmap.fillTriangle((int)coords[first], (int)Math.max(0.0f, height - coords[first + 1]), (int)coords[second], (int)Math.max(0.0f, height - coords[second + 1]), (int)coords[third], (int)Math.max(0.0f, height - coords[third + 1]));
            }
        }
        return new PixmapTextureData(pixmap);
    }
    
    /**
     * Maps each point from the PathData size to the actor's size in a new list, leaving the input
     * unchanged. For example, size (200, 100), an actor of 400 by 300 and point (50, 20) give
     * (100, 60).
     */
    public final ArrayList<Point2D> normalizePoints(final ArrayList<Point2D> list) {
        final ArrayList<Point2D> result = new ArrayList<>(list.size());
        for (final Point2D point2D : list) {
            final Point2D point2D2 = new Point2D(0.0f, 0.0f);
            point2D2.x = this.getWidth() * point2D.x / ((Point2D)this.pathData.values).x;
            point2D2.y = this.getHeight() * point2D.y / ((Point2D)this.pathData.values).y;
            result.add(point2D2);
        }
        return result;
    }
    
    private void onSourceChanged(final Void ignored) {
        this.updateTriangles();
    }
    
    public final void updateTriangles() {
        // The cast requires getPoints to return an ArrayList.
        final ArrayList<Point2D> normalizePoints = this.normalizePoints((ArrayList<Point2D>)this.source.getPoints());
        if (normalizePoints.size() < 3) {
            this.vertices = null;
            this.triangleIndices = null;
            return;
        }
        this.vertices = new float[normalizePoints.size() * 2];
        for (int i = 0; i < normalizePoints.size(); ++i) {
            final Point2D point2D = normalizePoints.get(i);
            final float[] vertices = this.vertices;
            final int offset = i * 2;
            vertices[offset] = point2D.x;
            vertices[offset + 1] = point2D.y;
        }
        final short[] array = this.triangulator.computeTriangles(this.vertices).toArray();
        // The indices are copied into an array that this actor owns.
        System.arraycopy(array, 0, this.triangleIndices = new short[array.length], 0, array.length);
    }
    
    @Override
    public final void draw(final Batch batch, final float parentAlpha) {
        // Points are re-read and rescaled on every frame, while vertices and indices change only
        // on source or bounds updates.
        final ArrayList<Point2D> normalizePoints = this.normalizePoints((ArrayList<Point2D>)this.source.getPoints());
        final float[] vertices = this.vertices;
        final short[] triangleIndices = this.triangleIndices;
        final ShapeStyle renderer = this.renderer;
        if (!normalizePoints.isEmpty() && renderer.shapeRenderer != null) {
            // The batch is ended so the shape renderer can draw, and it is begun again at the end
            // so the caller gets an active batch back. Shapes use the batch's matrices, shifted by
            // the actor's position.
            batch.end();
            renderer.shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            renderer.shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
            renderer.shapeRenderer.translate(this.getX(), this.getY(), 0.0f);
            // The colours blend by their alpha.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            renderer.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            final ShapeMode shapeMode;
            // Style mode 0 draws an outline; every other mode fills.
            switch (renderer.mode) {
                case 0:
                    shapeMode = ShapeMode.LINES;
                    break;
                case 1:
                    shapeMode = ShapeMode.FILLED_SHAPE;
                    break;
                default:
                    shapeMode = ShapeMode.FILLED_SHAPE;
                    break;
            }
            final boolean filled = shapeMode.equals(ShapeMode.FILLED_SHAPE);
            if (filled && triangleIndices != null && vertices != null) {
                renderer.shapeRenderer.setColor(renderer.fillColor);
                for (int i = 0; i < triangleIndices.length / 3; ++i) {
                    final int base = i * 3;
                    final short first = (short)(triangleIndices[base] * 2);
                    final short second = (short)(triangleIndices[base + 1] * 2);
                    final short third = (short)(triangleIndices[base + 2] * 2);
                    // Triangles whose indices fall outside the current vertex array are skipped.
                    if (first < vertices.length && second < vertices.length && third < vertices.length) {
                        renderer.shapeRenderer.triangle(vertices[first], vertices[first + 1], vertices[second], vertices[second + 1], vertices[third], vertices[third + 1]);
                    }
                }
            }
            renderer.shapeRenderer.setColor(renderer.lineColor);
            // line mode draws every other segment and leaves out the closing one of a closed path
            final boolean closed = normalizePoints.get(0).equals(normalizePoints.get(normalizePoints.size() - 1));
            // Filled mode draws all n−1 segments. In line mode, 5 points that close the path loop
            // j below 3 and draw only segments 0–1 and 2–3.
            for (int j = 0; j < normalizePoints.size() - (!filled && closed ? 2 : 1); ++j) {
                if (filled || j % 2 == 0) {
                    final Point2D point2D = normalizePoints.get(j);
                    final Point2D point2D2 = normalizePoints.get(j + 1);
                    renderer.shapeRenderer.rectLine(point2D.x, point2D.y, point2D2.x, point2D2.y, renderer.lineWidth);
                }
            }
            // Each point gets a circle of the style's radius, drawn last so it sits on top.
            renderer.shapeRenderer.setColor(renderer.pointColor);
            for (final Point2D point2D3 : normalizePoints) {
                renderer.shapeRenderer.circle(point2D3.x, point2D3.y, renderer.pointRadius);
            }
            renderer.shapeRenderer.end();
            batch.begin();
        }
    }
    
    @Override
    public final void setBounds(final float x, final float y, final float width, final float height) {
        super.setBounds(x, y, width, height);
        this.updateTriangles();
    }
    
    @Override
    public final void setStage(final Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            if (this.renderer.shapeRenderer != null) {
                this.renderer.shapeRenderer.dispose();
            }
            this.renderer.shapeRenderer = new ShapeRenderer();
        }
    }
    
    /**
     * Static bridge used by the listener registered in the constructor.
     */
    public static void dispatchSourceChanged(final PolygonActor polygonActor, final Void ignored) {
        polygonActor.onSourceChanged(ignored);
    }
}

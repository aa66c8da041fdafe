package com.pridavo.editor.base.layers;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pridavo.graphicscontrol.GraphicsControl2d;

/**
 * Edits polygons: a click adds a vertex to the newest polygon, a drag that starts on a vertex
 * moves it. They are drawn as outlines; the vertices are marked while outlines are shown.
 */
public class PolygonLayer extends Layer {

    /**
     * How near, in world units, a touch must be to grab a vertex.
     */
    private static final float GRAB_RADIUS = 1.0f;

    private Array<Array<Vector2>> polygons = new Array<Array<Vector2>>();
    private Vector2 dragged_vertex;
    private ShapeRenderer shape_renderer = new ShapeRenderer();

    public PolygonLayer(String name) {
        super(name);
        newPolygon();
    }

    public Array<Array<Vector2>> getPolygons() {
        return polygons;
    }

    /**
     * Later clicks add their vertices to a new polygon, unless the newest one is still empty.
     */
    public void newPolygon() {
        if (polygons.size == 0 || polygons.peek().size > 0) {
            polygons.add(new Array<Vector2>());
        }
    }

    @Override
    public void render(GraphicsControl2d graphics_control, float delta) {
        shape_renderer.setProjectionMatrix(graphics_control.sprite_batch.getProjectionMatrix());
        shape_renderer.setColor(1.0f, 0.8f, 0.2f, 1.0f);
        shape_renderer.begin(ShapeType.Line);
        for (int i = 0; i < polygons.size; i++) {
            Array<Vector2> polygon = polygons.get(i);
            for (int j = 0; j < polygon.size; j++) {
                Vector2 a = polygon.get(j);
                Vector2 b = polygon.get((j + 1) % polygon.size);
                shape_renderer.line(a, b);
                if (outlinesShown()) {
                    shape_renderer.rect(a.x - GRAB_RADIUS / 2, a.y - GRAB_RADIUS / 2, GRAB_RADIUS, GRAB_RADIUS);
                }
            }
        }
        shape_renderer.end();
    }

    @Override
    public boolean clickAt(Vector2 point) {
        dragged_vertex = null;
        if (findVertex(point) == null) {
            polygons.peek().add(new Vector2(point));
        }
        return true;
    }

    @Override
    public boolean touchDownAt(Vector2 point) {
        dragged_vertex = findVertex(point);
        return dragged_vertex != null;
    }

    @Override
    public boolean panBy(float dx, float dy) {
        return dragged_vertex != null;
    }

    @Override
    public boolean panTo(Vector2 point) {
        if (dragged_vertex == null) {
            return false;
        }
        dragged_vertex.set(point);
        return true;
    }

    @Override
    public boolean panStoppedAt(Vector2 point) {
        boolean owned = dragged_vertex != null;
        dragged_vertex = null;
        return owned;
    }

    private Vector2 findVertex(Vector2 point) {
        for (int i = 0; i < polygons.size; i++) {
            Array<Vector2> polygon = polygons.get(i);
            for (int j = 0; j < polygon.size; j++) {
                if (polygon.get(j).dst(point) <= GRAB_RADIUS) {
                    return polygon.get(j);
                }
            }
        }
        return null;
    }
}

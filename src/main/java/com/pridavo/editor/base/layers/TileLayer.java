package com.pridavo.editor.base.layers;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pridavo.graphicscontrol.GraphicsControl2d;
import com.pridavo.meshmap.MeshMap;
import com.pridavo.meshmap.MeshMapCell;
import com.pridavo.meshmap.render.MeshMapRenderer;

/**
 * Paints the cells of a MeshMap: keys 1 to 9 pick a cell of the palette, a click or a drag that
 * starts on the map paints it. Outlines are the cell grid.
 */
public class TileLayer extends Layer {

    private MeshMap<MeshMapCell> map;
    private MeshMapRenderer<MeshMapCell> renderer;
    private Array<MeshMapCell> palette;
    private MeshMapCell selected_cell;
    private boolean painting;
    private ShapeRenderer shape_renderer = new ShapeRenderer();

    /**
     * The renderer needs a layer registered for every cell type in the palette; it is initialised
     * here with the map.
     */
    public TileLayer(String name, MeshMap<MeshMapCell> map, MeshMapRenderer<MeshMapCell> renderer,
            Array<MeshMapCell> palette) {
        super(name);
        this.map = map;
        this.renderer = renderer;
        this.palette = palette;
        selected_cell = palette.first();
        renderer.init(map);
    }

    @Override
    public void render(GraphicsControl2d graphics_control, float delta) {
        renderer.update(delta);
        renderer.draw(graphics_control.mesh_painter);

        if (outlinesShown()) {
            float cell_size = map.getCellSize();
            float width = map.getWidth() * cell_size;
            float height = map.getHeight() * cell_size;
            shape_renderer.setProjectionMatrix(graphics_control.sprite_batch.getProjectionMatrix());
            shape_renderer.setColor(0.4f, 0.4f, 0.4f, 1.0f);
            shape_renderer.begin(ShapeType.Line);
            for (int cx = 0; cx <= map.getWidth(); cx++) {
                shape_renderer.line(cx * cell_size, 0, cx * cell_size, height);
            }
            for (int cy = 0; cy <= map.getHeight(); cy++) {
                shape_renderer.line(0, cy * cell_size, width, cy * cell_size);
            }
            shape_renderer.end();
        }
    }

    @Override
    public void numberKeyPressed(int number) {
        if (number < palette.size) {
            selected_cell = palette.get(number);
        }
    }

    @Override
    public boolean touchDownAt(Vector2 point) {
        painting = paintAt(point);
        return painting;
    }

    @Override
    public boolean clickAt(Vector2 point) {
        // A tap ends the touch without a pan stop.
        painting = false;
        return paintAt(point);
    }

    @Override
    public boolean panBy(float dx, float dy) {
        return painting;
    }

    @Override
    public boolean panTo(Vector2 point) {
        return painting && paintAt(point);
    }

    @Override
    public boolean panStoppedAt(Vector2 point) {
        boolean owned = painting;
        painting = false;
        return owned;
    }

    /**
     * Returns false if the point is off the map.
     */
    private boolean paintAt(Vector2 point) {
        if (!map.getRectangle().contains(point)) {
            return false;
        }
        map.setCellTypeAt(point.x, point.y, selected_cell);
        return true;
    }
}

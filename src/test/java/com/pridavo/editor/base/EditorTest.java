/*
 * Exercises Editor end to end on the GL thread. It builds an editor with a minimal skin and adds
 * tile or polygon layers. It renders one frame so the 1024x768 window size and camera are applied,
 * then feeds touch and key events through the editor's input processor. Assertions convert the
 * same pixels through the editor camera with worldAt, so map cells, polygon vertices and camera
 * edges are compared in world units.
 */
package com.pridavo.editor.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Array;
import com.pridavo.editor.base.layers.PolygonLayer;
import com.pridavo.editor.base.layers.TileLayer;
import com.pridavo.graphicscontrol.GraphicsControl2d;
import com.pridavo.meshmap.MeshMap;
import com.pridavo.meshmap.MeshMapCell;
import com.pridavo.meshmap.MeshMapCellType;
import com.pridavo.meshmap.MeshMapData;
import com.pridavo.meshmap.render.MeshMapRenderLayer;
import com.pridavo.meshmap.render.MeshMapRenderer;
import com.pridavo.testing.GlThread;

/**
 * Drives an Editor as a caller does: layers added, frames rendered, input in window pixels.
 */
class EditorTest {

    private enum Cell implements MeshMapCellType { SPACE, ROCK }

    /**
     * Static and created lazily on the first editor() call, which runs on the GL thread, so every
     * test shares one sprite batch.
     */
    private static GraphicsControl2d graphics_control;

    private static Editor editor() {
        if (graphics_control == null) {
            graphics_control = new GraphicsControl2d();
        }
        // Only a "default" label style and a "default" text button style are registered, both
        // using one BitmapFont.
        Skin skin = new Skin();
        BitmapFont font = new BitmapFont();
        skin.add("default", new LabelStyle(font, Color.WHITE));
        skin.add("default", new TextButtonStyle(null, null, null, font));
        return new Editor(null, graphics_control.sprite_batch,
                new EditorUI(graphics_control.sprite_batch, skin));
    }

    /**
     * An editor over the given polygon layers, the last one active, after its first frame.
     */
    private static Editor editorWith(PolygonLayer... layers) {
        Editor editor = editor();
        for (PolygonLayer layer : layers) {
            editor.addPolygonLayer(layer);
        }
        // Called once, after all layers are added and before one is made active.
        editor.updateLayers();
        editor.setActiveLayer(layers[layers.length - 1]);
        frame(editor);
        return editor;
    }

    private static void frame(Editor editor) {
        // Window size comes from Gdx.graphics. For the 1024x768 test window the aspect ratio
        // passed is 1024 / 768 ≈ 1.333, then one 1/60 s frame is rendered.
        int width = Gdx.graphics.getWidth();
        int height = Gdx.graphics.getHeight();
        editor.onResize(width, height, width / (float) height);
        editor.render(graphics_control, 1 / 60f);
    }

    private static void drag(InputProcessor input, int x1, int y1, int x2, int y2) {
        // Always pointer 0 and the left button. Equal start and end points make the drag act as a
        // plain click.
        input.touchDown(x1, y1, 0, Buttons.LEFT);
        input.touchDragged(x2, y2, 0);
        input.touchUp(x2, y2, 0, Buttons.LEFT);
    }

    private static Vector2 worldAt(Editor editor, int x, int y) {
        // pixelToWorldCoordinates rewrites the vector in place, so the fresh vector holds world
        // coordinates on return.
        Vector2 point = new Vector2(x, y);
        editor.getCamera().pixelToWorldCoordinates(point);
        return point;
    }

    @Test
    void aClickPaintsTheCellUnderItWithTheTypeOfTheNumberKey() throws Exception {
        GlThread.run(() -> {
            MeshMapCell space = new MeshMapCell(Cell.SPACE);
            MeshMapCell rock = new MeshMapCell(Cell.ROCK);
            MeshMap<MeshMapCell> map = new MeshMap<>(5f);
            // A 20 by 20 map whose cells are all the space cell to begin with.
            map.init(new MeshMapData<>(20, 20, space));
            Editor editor = editor();
            MeshMapRenderer<MeshMapCell> renderer = new MeshMapRenderer<>(editor.getCamera());
            // Each cell type gets its own render layer, numbered 0 and 1.
            renderer.registerMapLayer(Cell.SPACE, new MeshMapRenderLayer(0, null, null, false, false));
            renderer.registerMapLayer(Cell.ROCK, new MeshMapRenderLayer(1, null, null, false, false));
            // Order matters: space is first and rock second in the palette given to the layer.
            TileLayer tiles = new TileLayer("Tiles", map, renderer, Array.with(space, rock));
            editor.addTileLayer(tiles);
            editor.updateLayers();
            editor.setActiveLayer(tiles);
            frame(editor);

            InputProcessor input = editor.getInputProcessor();
            // NUM_2 selects the second palette entry, rock.
            input.keyDown(Keys.NUM_2);
            drag(input, 500, 400, 500, 400);

            // The clicked cell becomes rock, while a cell 200 pixels to the right stays space.
            assertSame(rock, map.getCell(worldAt(editor, 500, 400)));
            assertSame(space, map.getCell(worldAt(editor, 700, 400)));
        });
    }

    @Test
    void anUnconsumedDragMovesTheCameraWithinTheBounds() throws Exception {
        GlThread.run(() -> {
            Editor editor = editorWith(new PolygonLayer("Polygons"));
            EditorCamera camera = editor.getCamera();
            float x = camera.getX();

            InputProcessor input = editor.getInputProcessor();
            // A 100 pixel drag to the left moves the camera's x up, the opposite way to the
            // pointer.
            drag(input, 600, 400, 500, 400);
            frame(editor);
            assertTrue(camera.getX() > x);

            for (int i = 0; i < 10; i++) {
                // Each drag moves the pointer left and down in window pixels. Ten of them push the
                // camera far enough right and up to reach its limit, where both edges are expected
                // to stop at 100.
                drag(input, 900, 100, 100, 700);
            }
            frame(editor);
            assertEquals(100, camera.getRightX(), 0.01f);
            assertEquals(100, camera.getTopY(), 0.01f);
        });
    }

    @Test
    void aClickOnThePolygonLayerAddsAVertex() throws Exception {
        GlThread.run(() -> {
            PolygonLayer polygons = new PolygonLayer("Polygons");
            Editor editor = editorWith(polygons);

            drag(editor.getInputProcessor(), 500, 400, 500, 400);

            // peek gives the last polygon, which must hold one vertex at the clicked world point.
            assertEquals(1, polygons.getPolygons().peek().size);
            assertEquals(worldAt(editor, 500, 400), polygons.getPolygons().peek().first());
        });
    }

    @Test
    void keyOTogglesTheActiveLayersOutlines() throws Exception {
        GlThread.run(() -> {
            PolygonLayer first = new PolygonLayer("First");
            PolygonLayer second = new PolygonLayer("Second");
            Editor editor = editorWith(first, second);
            // The flag is read before the key press, so the test holds for either starting state.
            boolean shown = second.outlinesShown();

            editor.getInputProcessor().keyDown(Keys.O);

            assertEquals(!shown, second.outlinesShown());
            // Only the active, last-added layer is toggled; the other keeps its flag.
            assertEquals(shown, first.outlinesShown());
        });
    }
}

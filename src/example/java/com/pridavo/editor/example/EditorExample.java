/*
 * Opens a libGDX desktop window and shows an Editor over a map, building every texture, the atlas
 * and the UI skin in code. create runs once and wires the parts in a fixed order: first the
 * textures and the repository, then the editor, the renderer and the map, and last the layers.
 * resize and render only pass their calls on to the editor. The one custom layer keeps its own
 * clock, moves the bee and the mole along circles, and draws the border under them.
 */
package com.pridavo.editor.example;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Array;
import com.pridavo.animatedobject.AnimatedObject;
import com.pridavo.animatedobject.TopBee;
import com.pridavo.animatedobject.TopMole;
import com.pridavo.animatedobject.TopQuadruped;
import com.pridavo.editor.base.Editor;
import com.pridavo.editor.base.EditorUI;
import com.pridavo.editor.base.layers.CustomLayer;
import com.pridavo.editor.base.layers.PolygonLayer;
import com.pridavo.editor.base.layers.TileLayer;
import com.pridavo.game.AssetRepository;
import com.pridavo.graphicscontrol.GraphicsControl2d;
import com.pridavo.meshmap.MeshMap;
import com.pridavo.meshmap.MeshMapCell;
import com.pridavo.meshmap.MeshMapCellType;
import com.pridavo.meshmap.MeshMapData;
import com.pridavo.meshmap.mesh.GroundMesh;
import com.pridavo.meshmap.render.MeshMapBorder;
import com.pridavo.meshmap.render.MeshMapRenderLayer;
import com.pridavo.meshmap.render.MeshMapRenderer;

/**
 * An Editor over a 12x12 MeshMap with a tile layer and a polygon layer, a MeshMapBorder around the
 * map and a TopBee and a TopMole going round in circles. Everything it draws is made in code:
 * flat-colour textures and libGDX's default font.
 */
public class EditorExample extends ApplicationAdapter {

    /**
     * Cell types, and the ids of their textures. Keys 1 to 3 pick them.
     */
    private enum Cell implements MeshMapCellType, AssetRepository.TextureIdBase { SPACE, ROCK, ICE }

    /**
     * The atlas regions of the bee, the mole and the border corner, named after the constants in
     * lower case: size in pixels and flat colour. The body's width is the animal's size.
     */
    private enum Part {
        /**
         * Each part gets a 32-pixel row in the atlas, so no width or height may be above 32. If
         * one were, it would spill into the next part's row.
         */
        BEE_BODY(32, 20, Color.GOLD), BEE_LEG(12, 3, Color.LIGHT_GRAY), BEE_WING(12, 8, Color.WHITE),
        BEE_ANTENNAE(10, 2, Color.ORANGE), BEE_EYE(6, 6, Color.BLACK),
        MOLE_BODY(32, 18, Color.BROWN), MOLE_HOOF(8, 8, Color.TAN), MOLE_TAIL(12, 4, Color.SALMON),
        MOLE_TONGUE(8, 4, Color.RED), MOLE_NOSE(6, 6, Color.PINK), MOLE_EAR(6, 10, Color.CORAL),
        MOLE_EYE(6, 6, Color.WHITE), MOLE_PUPIL(3, 3, Color.BLACK), MOLE_EYEBROW(8, 2, Color.DARK_GRAY),
        MOLE_HAIR(10, 6, Color.OLIVE), BORDER_CORNER(8, 8, Color.FIREBRICK);

        final int width, height;
        final Color color;

        Part(int width, int height, Color color) {
            this.width = width;
            this.height = height;
            this.color = color;
        }
    }

    private GraphicsControl2d graphics_control;
    private Editor editor;

    /**
     * The Lwjgl3Application constructor runs the game loop, which calls create, resize and render.
     */
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Editor example");
        config.setWindowedMode(1024, 768);
        new Lwjgl3Application(new EditorExample(), config);
    }

    /**
     * The 1x1 pixmap can be disposed once the Texture is built from it, because the Texture keeps
     * its own copy of the pixels.
     */
    private static Texture flat(Color color) {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    /**
     * Every part on a row of its own in one texture.
     */
    private static TextureAtlas atlas() {
        // With 16 parts the pixmap is 32x512. For example, MOLE_HOOF has ordinal 6, so it fills an
        // 8x8 block at y 192.
        Pixmap pixmap = new Pixmap(32, 32 * Part.values().length, Pixmap.Format.RGBA8888);
        for (Part part : Part.values()) {
            pixmap.setColor(part.color);
            pixmap.fillRectangle(0, 32 * part.ordinal(), part.width, part.height);
        }
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        TextureAtlas atlas = new TextureAtlas();
        for (Part part : Part.values()) {
            // Lower-case names such as mole_hoof follow the prefix_part pattern that TopQuadruped
            // looks up. border_corner is looked up by name further down.
            atlas.addRegion(part.name().toLowerCase(), texture, 0, 32 * part.ordinal(), part.width, part.height);
        }
        return atlas;
    }

    /**
     * Two stripes, repeating in u along the border's edges.
     */
    private static Texture stripes(Color first, Color second) {
        Pixmap pixmap = new Pixmap(2, 1, Pixmap.Format.RGBA8888);
        pixmap.drawPixel(0, 0, Color.rgba8888(first));
        pixmap.drawPixel(1, 0, Color.rgba8888(second));
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        // Repeat in u tiles the two stripes along the edge. ClampToEdge in v keeps the one pixel
        // row from wrapping.
        texture.setWrap(TextureWrap.Repeat, TextureWrap.ClampToEdge);
        return texture;
    }

    /**
     * Puts the animal on a circle around the middle of the first view, going anticlockwise at its
     * preferred speed and facing its way, then updates and draws it.
     */
    private static void circle(AnimatedObject animal, float radius, float time, SpriteBatch batch, float delta) {
        // The angle in radians is the distance travelled divided by the radius. For example, at
        // speed 5 on radius 4, after 2 seconds the angle is 10 / 4 = 2.5.
        float angle = time * animal.getPreferredSpeed() / radius;
        // The centre is (20, 15). A radius of 10 spans x from 10 to 30 and y from 5 to 25.
        animal.setPosition(20 + radius * MathUtils.cos(angle), 15 + radius * MathUtils.sin(angle));
        // On an anticlockwise circle the direction of travel is 90 degrees ahead of the radius, so
        // that much is added.
        animal.setRotation(angle * MathUtils.radiansToDegrees + 90);
        animal.render(batch, delta);
    }

    @Override
    public void create() {
        graphics_control = new GraphicsControl2d();

        // getTexture indexes this array by Cell ordinal, so its order must match SPACE, ROCK, ICE.
        // SPACE has no texture.
        Texture[] textures = { null, flat(Color.GRAY), flat(Color.SKY) };
        // The registration hooks are empty and createFontCopy returns null. Only getTexture is
        // given a body.
        AssetRepository repository = new AssetRepository(0, 0, 0, 0) {
            @Override protected void registerTextures() {}
            @Override protected void registerTextureMaps() {}
            @Override protected void registerParticleEffects() {}
            @Override protected void registerSounds() {}
            @Override protected BitmapFont createFontCopy() { return null; }
            @Override public Texture getTexture(TextureIdBase id) { return textures[id.ordinal()]; }
        };

        Skin skin = new Skin();
        skin.add("white", flat(Color.WHITE));
        BitmapFont font = new BitmapFont();
        skin.add("default", new LabelStyle(font, Color.WHITE));
        // The up, down and checked drawables are all the white texture tinted three ways, so no
        // image files are needed.
        skin.add("default", new TextButtonStyle(skin.newDrawable("white", Color.DARK_GRAY),
                skin.newDrawable("white", Color.GRAY), skin.newDrawable("white", Color.TEAL), font));

        editor = new Editor(repository, graphics_control.sprite_batch,
                new EditorUI(graphics_control.sprite_batch, skin));

        Array<MeshMapCell> palette = new Array<>();
        MeshMapRenderer<MeshMapCell> renderer = new MeshMapRenderer<>(editor.getCamera());
        for (Cell type : Cell.values()) {
            palette.add(new MeshMapCell(type));
            // SPACE gets a null mesh. The other types get a GroundMesh sized 6 * 12 * 12 = 864,
            // six for each cell of the 12x12 map.
            GroundMesh mesh = type == Cell.SPACE ? null : new GroundMesh(repository, type, 6 * 12 * 12);
            // The TileLayer needs a render layer for every palette type, so every Cell is
            // registered here.
            renderer.registerMapLayer(type, new MeshMapRenderLayer(type.ordinal(), mesh, null, false, true));
        }
        MeshMap<MeshMapCell> map = new MeshMap<>(5f);
        // The third argument is palette.first(), the SPACE cell.
        map.init(new MeshMapData<>(12, 12, palette.first()));

        // The TileLayer constructor calls renderer.init(map), so the map and all render layers
        // must be ready before this line.
        TileLayer tiles = new TileLayer("Tiles", map, renderer, palette);
        editor.addTileLayer(tiles);

        TextureAtlas atlas = atlas();
        TopBee bee = new TopBee(atlas, 3);
        bee.setState(TopBee.State.STATE_FLY);
        TopMole mole = new TopMole(atlas, 5);
        mole.setState(TopQuadruped.State.STATE_WALK);
        MeshMapBorder border = new MeshMapBorder(stripes(Color.ORANGE, Color.MAROON),
                atlas.findRegion("border_corner"), 1);
        border.setMapRectangle(map.getRectangle());
        editor.addCustomLayer(new CustomLayer("Animals and border") {
            // This is the total time since the layer first rendered, and it drives both circles.
            private float time;

            @Override
            public void render(GraphicsControl2d graphics_control, float delta) {
                time += delta;
                SpriteBatch batch = graphics_control.sprite_batch;
                // A layer's render must begin and end its own batch. The border is drawn first, so
                // the animals appear on top of it.
                batch.begin();
                border.draw(batch);
                circle(bee, 10, time, batch, delta);
                // Both animals use the same time but different radii and speeds, so they circle at
                // different angular rates.
                circle(mole, 4, time, batch, delta);
                batch.end();
            }
        });
        editor.addPolygonLayer(new PolygonLayer("Polygons"));
        // The layer list is refreshed once all three layers are added. Only then is the tile layer
        // made active.
        editor.updateLayers();
        editor.setActiveLayer(tiles);
        Gdx.input.setInputProcessor(editor.getInputProcessor());
    }

    @Override
    public void resize(int width, int height) {
        // The aspect ratio uses float division. For 1024x768 it gives 1.333, where integer
        // division would give 1.
        editor.onResize(width, height, width / (float) height);
    }

    @Override
    public void render() {
        // Each frame's delta time is passed on to the editor.
        editor.render(graphics_control, Gdx.graphics.getDeltaTime());
    }
}

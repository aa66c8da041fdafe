package com.pridavo.editor.example;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.Array;
import com.pridavo.editor.base.Editor;
import com.pridavo.editor.base.EditorUI;
import com.pridavo.editor.base.layers.PolygonLayer;
import com.pridavo.editor.base.layers.TileLayer;
import com.pridavo.game.AssetRepository;
import com.pridavo.graphicscontrol.GraphicsControl2d;
import com.pridavo.meshmap.MeshMap;
import com.pridavo.meshmap.MeshMapCell;
import com.pridavo.meshmap.MeshMapCellType;
import com.pridavo.meshmap.MeshMapData;
import com.pridavo.meshmap.mesh.GroundMesh;
import com.pridavo.meshmap.render.MeshMapRenderLayer;
import com.pridavo.meshmap.render.MeshMapRenderer;

/**
 * An Editor over a 12x12 MeshMap with a tile layer and a polygon layer. Everything it draws is
 * made in code: flat-colour textures and libGDX's default font.
 */
public class EditorExample extends ApplicationAdapter {

    /**
     * Cell types, and the ids of their textures. Keys 1 to 3 pick them.
     */
    private enum Cell implements MeshMapCellType, AssetRepository.TextureIdBase { SPACE, ROCK, ICE }

    private GraphicsControl2d graphics_control;
    private Editor editor;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Editor example");
        config.setWindowedMode(1024, 768);
        new Lwjgl3Application(new EditorExample(), config);
    }

    private static Texture flat(Color color) {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    @Override
    public void create() {
        graphics_control = new GraphicsControl2d();

        Texture[] textures = { null, flat(Color.GRAY), flat(Color.SKY) };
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
        skin.add("default", new TextButtonStyle(skin.newDrawable("white", Color.DARK_GRAY),
                skin.newDrawable("white", Color.GRAY), skin.newDrawable("white", Color.TEAL), font));

        editor = new Editor(repository, graphics_control.sprite_batch,
                new EditorUI(graphics_control.sprite_batch, skin));

        Array<MeshMapCell> palette = new Array<>();
        MeshMapRenderer<MeshMapCell> renderer = new MeshMapRenderer<>(editor.getCamera());
        for (Cell type : Cell.values()) {
            palette.add(new MeshMapCell(type));
            GroundMesh mesh = type == Cell.SPACE ? null : new GroundMesh(repository, type, 6 * 12 * 12);
            renderer.registerMapLayer(type, new MeshMapRenderLayer(type.ordinal(), mesh, null, false, true));
        }
        MeshMap<MeshMapCell> map = new MeshMap<>(5f);
        map.init(new MeshMapData<>(12, 12, palette.first()));

        TileLayer tiles = new TileLayer("Tiles", map, renderer, palette);
        editor.addTileLayer(tiles);
        editor.addPolygonLayer(new PolygonLayer("Polygons"));
        editor.updateLayers();
        editor.setActiveLayer(tiles);
        Gdx.input.setInputProcessor(editor.getInputProcessor());
    }

    @Override
    public void resize(int width, int height) {
        editor.onResize(width, height, width / (float) height);
    }

    @Override
    public void render() {
        editor.render(graphics_control, Gdx.graphics.getDeltaTime());
    }
}

package com.pridavo.gfx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Loads assets from the internal data folder: textures, atlases and fonts by their path below it,
 * particle effects from data/particles and sounds from data/sounds.
 */
public class Loader {

    /**
     * Name of the sound placeholder that has no file.
     */
    private static final String DUMMY_SOUND = "dummy";

    private static Texture dummy_texture;

    private static FileHandle getFile(String file) {
        return Gdx.files.internal("data/" + file);
    }

    /**
     * A null format keeps the format of the file.
     */
    public static Texture loadTexture(String file, Pixmap.Format format, boolean mipmapping) {
        Texture texture = new Texture(getFile(file), format, mipmapping);
        texture.setFilter(mipmapping ? TextureFilter.MipMapLinearLinear : TextureFilter.Linear, TextureFilter.Linear);
        return texture;
    }

    public static TextureAtlas loadTextureAtlas(String file) {
        return new TextureAtlas(getFile(file));
    }

    /**
     * The emitter images are taken from the atlas.
     */
    public static ParticleEffect loadParticleEffect(String file, TextureAtlas texture_atlas) {
        ParticleEffect particle_effect = new ParticleEffect();
        particle_effect.load(getFile("particles/" + file), texture_atlas);
        return particle_effect;
    }

    /**
     * Returns null for the placeholder name "dummy".
     */
    public static Sound loadSound(String file) {
        if (DUMMY_SOUND.equals(file)) {
            return null;
        }
        return Gdx.audio.newSound(getFile("sounds/" + file));
    }

    public static BitmapFont loadFont(String fnt_file, Texture texture) {
        return new BitmapFont(getFile(fnt_file), new TextureRegion(texture), false);
    }

    /**
     * A white 1x1 texture shared by every caller.
     */
    public static Texture getDummyTexture() {
        if (dummy_texture == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            dummy_texture = new Texture(pixmap);
            pixmap.dispose();
        }
        return dummy_texture;
    }
}

/*
 * Holds the textures, texture atlases, particle effects and sounds of a game in fixed slots
 * indexed by the ordinal of an id. It also tracks the effect copies, fonts and meshes it hands
 * out, so that dispose can release them. The constructor sizes the slots, has the subclass fill in
 * file names through the register methods, and then logs any slot left empty. Loading is
 * incremental: each loadNext call loads one entry, in the order textures, atlases, particle
 * effects, sounds, so a caller can spread loading over frames and show progress against
 * getNumEntries. getTexture and getTextureAtlas return null until their entry has been loaded.
 */
package com.pridavo.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.pridavo.gfx.AutoResetParticleEffect;
import com.pridavo.gfx.Loader;
import com.pridavo.util.SoundPlayer;
import com.pridavo.util.SoundSettings;

public abstract class AssetRepository
{
	/**
	 * Registration settings for one texture slot; texture stays null until loadNext reaches this
	 * slot.
	 */
	private class TextureData
	{
		String filename;
		Texture texture;
		TextureWrap wrap_u, wrap_v;
		TextureFilter filter;
		boolean mipmapping;
		Format format;
	}

	private class TextureAtlasData
	{
		String filename;
		TextureAtlas texture_atlas;
	}

	/**
	 * texture_atlas_id refers to an atlas slot, whose atlas is loaded earlier in the loadNext
	 * order and supplies the effect's images.
	 */
	private class ParticleEffectData
	{
		String filename;
		TextureAtlasIdBase texture_atlas_id;
		ParticleEffect particle_effect;
	}

	/**
	 * Only ordinal() is required, so enum constants can serve as ids. The ordinal is the slot
	 * index and must be below the count given to the constructor for that kind, or Array.get
	 * throws.
	 */
	public interface TextureIdBase { int ordinal(); }
	public interface TextureAtlasIdBase { int ordinal(); }
	public interface ParticleEffectIdBase { int ordinal(); }
	public interface SoundIdBase { int ordinal(); }

	/**
	 * Each loaded counter records how many entries of its kind loadNext has handled. The counters
	 * only grow, which lets repeated calls resume where the last one stopped.
	 */
	private int textures_loaded;
	private Array<TextureData> textures;

	private int texture_atlases_loaded;
	private Array<TextureAtlasData> texture_atlases;

	private int particle_effects_loaded;
	private Array<ParticleEffectData> particle_effects;
	/**
	 * Every effect copy handed out, kept so dispose can release it.
	 */
	private Array<ParticleEffect> particle_effect_copies;

	private int sounds_loaded;
	private SoundSettings sound_settings;
	/**
	 * Starts with a null for each sound. registerSound or checkRegisteredEntries puts a player in
	 * every slot before the constructor returns.
	 */
	private Array<SoundPlayer> sound_players;

	private Array<BitmapFont> font_copies;

	private Array<Mesh> meshes;

	/**
	 * The register methods are called from here, so a subclass's overrides run before the
	 * subclass's own field initializers and constructor body. The arrays are unordered, but
	 * nothing is ever removed from them, so slot indices stay fixed.
	 */
	protected AssetRepository(final int num_textures, final int num_texture_atlases,
			final int num_particle_effects, final int num_sounds)
	{
		textures = new Array<TextureData>(false, num_textures);
		for (int i = 0; i < num_textures; ++i)
		{
			textures.add(new TextureData());
		}

		texture_atlases = new Array<TextureAtlasData>(false,
				num_texture_atlases);
		for (int i = 0; i < num_texture_atlases; ++i)
		{
			texture_atlases.add(new TextureAtlasData());
		}

		particle_effects = new Array<ParticleEffectData>(false,
				num_particle_effects);
		for (int i = 0; i < num_particle_effects; ++i)
		{
			particle_effects.add(new ParticleEffectData());
		}
		particle_effect_copies = new Array<ParticleEffect>();

		sound_settings = new SoundSettings();
		sound_players = new Array<SoundPlayer>(false, num_sounds);
		for (int i = 0; i < num_sounds; ++i)
		{
			sound_players.add(null);
		}

		font_copies = new Array<BitmapFont>();

		meshes = new Array<Mesh>();

		registerTextures();
		registerTextureMaps();
		registerParticleEffects();
		registerSounds();

		checkRegisteredEntries();
	}

	/**
	 * Textures, atlases and effect prototypes are skipped when not loaded, and effect copies are
	 * released before the prototypes they were made from. Sound players, fonts and meshes are
	 * disposed without a null check.
	 */
	public void dispose()
	{
		for (int i = 0; i < textures.size; ++i)
		{
			TextureData texture_data = textures.get(i);
			if (texture_data.texture != null)
			{
				texture_data.texture.dispose();
			}
		}

		for (int i = 0; i < texture_atlases.size; ++i)
		{
			TextureAtlasData texture_atlas_data = texture_atlases.get(i);
			if (texture_atlas_data.texture_atlas != null)
			{
				texture_atlas_data.texture_atlas.dispose();
			}
		}

		for (int i = 0; i < particle_effect_copies.size; ++i)
		{
			particle_effect_copies.get(i).dispose();
		}

		for (int i = 0; i < particle_effects.size; ++i)
		{
			ParticleEffectData particle_effect_data = particle_effects.get(i);
			if (particle_effect_data.particle_effect != null)
			{
				particle_effect_data.particle_effect.dispose();
			}
		}

		for (int i = 0; i < sound_players.size; ++i)
		{
			sound_players.get(i).dispose();
		}

		for (int i = 0; i < font_copies.size; ++i)
		{
			font_copies.get(i).dispose();
		}

		for (int i = 0; i < meshes.size; ++i)
		{
			meshes.get(i).dispose();
		}
	}

	protected abstract void registerTextures();
	protected abstract void registerTextureMaps();
	protected abstract void registerParticleEffects();
	protected abstract void registerSounds();

	/**
	 * Only logs problems, except for sounds: an empty sound slot gets a placeholder player built
	 * on "dummy", so later loops over sound_players never meet null. Particle effects are checked
	 * for a null file name only, while textures and atlases also reject an empty one.
	 */
	private void checkRegisteredEntries()
	{
		for (int i = 0; i < textures.size; ++i)
		{
			String filename = textures.get(i).filename;
			if (filename == null || filename.length() == 0)
			{
				Gdx.app.error("Repository", "Texture " + i
						+ " is not defined - program might crash");
			}
		}

		for (int i = 0; i < texture_atlases.size; ++i)
		{
			String filename = texture_atlases.get(i).filename;
			if (filename == null || filename.length() == 0)
			{
				Gdx.app.error("Repository", "TextureAtlas " + i
						+ " is not defined - program might crash");
			}
		}

		for (int i = 0; i < particle_effects.size; ++i)
		{
			if (particle_effects.get(i).filename == null)
			{
				Gdx.app.error("Repository", "ParticleEffect " + i
						+ " is not defined - program might crash");
			}
		}

		for (int i = 0; i < sound_players.size; ++i)
		{
			if (sound_players.get(i) == null)
			{
				Gdx.app.error("Repository", "Sound " + i
						+ " is not defined - program might crash");
				sound_players.set(i, new SoundPlayer("dummy", sound_settings));
			}
		}
	}

	/**
	 * The SoundPlayer is created at once, but its sound is loaded only when loadNext reaches this
	 * slot.
	 */
	protected void registerSound(SoundIdBase id, String filename)
	{
		SoundPlayer sound_player = new SoundPlayer(filename, sound_settings);
		sound_players.set(id.ordinal(), sound_player);
	}

	/**
	 * Stores settings only, and nothing is read from disk until loadNext reaches this slot. A
	 * later call for the same id overwrites the earlier one.
	 */
	protected void registerTexture(TextureIdBase id, String filename, Format format,
			final boolean mipmapping, TextureWrap wrap_u,
			final TextureWrap wrap_v, final TextureFilter filter)
	{
		TextureData texture_data = textures.get(id.ordinal());
		texture_data.filename = filename;
		texture_data.mipmapping = mipmapping;
		texture_data.wrap_u = wrap_u;
		texture_data.wrap_v = wrap_v;
		texture_data.filter = filter;
		texture_data.format = format;
	}

	/**
	 * The shorter overloads fill in defaults: Linear filtering, a null format, and ClampToEdge
	 * wrapping on both axes when no wrap is given.
	 */
	protected void registerTexture(TextureIdBase id, String filename, Format format,
			final boolean mipmapping, TextureWrap wrap_u,
			final TextureWrap wrap_v)
	{
		registerTexture(id, filename, format, mipmapping, wrap_u, wrap_v,
				TextureFilter.Linear);
	}

	protected void registerTexture(TextureIdBase id, String filename,
			final boolean mipmapping, TextureWrap wrap_u,
			final TextureWrap wrap_v)
	{
		registerTexture(id, filename, null, mipmapping, wrap_u, wrap_v,
				TextureFilter.Linear);
	}

	protected void registerTexture(TextureIdBase id, String filename, Format format,
			final boolean mipmapping)
	{
		registerTexture(id, filename, format, mipmapping,
				TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
	}

	protected void registerTexture(TextureIdBase id, String filename,
			final boolean mipmapping)
	{
		registerTexture(id, filename, null, mipmapping,
				TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
	}

	protected void registerTextureAtlas(TextureAtlasIdBase id, String filename)
	{
		TextureAtlasData texture_atlas_data = texture_atlases.get(id.ordinal());
		texture_atlas_data.filename = filename;
	}

	protected void registerParticleEffect(ParticleEffectIdBase id, String filename,
			TextureAtlasIdBase texture_atlas_id)
	{
		ParticleEffectData particle_effect_data = particle_effects.get(id.ordinal());
		particle_effect_data.filename = filename;
		particle_effect_data.texture_atlas_id = texture_atlas_id;
	}

	/**
	 * Gives the number of loadNext calls that return true; for example, 3 textures, 1 atlas, 2
	 * effects and 4 sounds give 10.
	 */
	public int getNumEntries()
	{
		return textures.size + texture_atlases.size + particle_effects.size + sound_players.size;
	}

	/**
	 * Loads one entry per call and returns true, or returns false once all are done. Effects come
	 * after atlases because they fetch their atlas through getTextureAtlas. An effect registered
	 * without an atlas id is skipped and its particle_effect stays null, but it still counts as
	 * handled.
	 */
	public boolean loadNext()
	{
		if (textures_loaded < textures.size)
		{
			TextureData texture_data = textures.get(textures_loaded);
			texture_data.texture = Loader.loadTexture(texture_data.filename,
					texture_data.format, texture_data.mipmapping);
			texture_data.texture.setWrap(texture_data.wrap_u,
					texture_data.wrap_v);
			// setFilter runs only for non-Linear filters, so a Linear entry keeps whatever filter
			// the loader gave the texture.
			if (texture_data.filter != TextureFilter.Linear)
			{
				texture_data.texture.setFilter(texture_data.filter,
						texture_data.filter);
			}
			++textures_loaded;
			return true;
		}
		else if (texture_atlases_loaded < texture_atlases.size)
		{
			TextureAtlasData texture_atlas_data = texture_atlases.get(
					texture_atlases_loaded);
			texture_atlas_data.texture_atlas = Loader
					.loadTextureAtlas(texture_atlas_data.filename);
			++texture_atlases_loaded;
			return true;
		}
		else if (particle_effects_loaded < particle_effects.size)
		{
			ParticleEffectData particle_effect_data = particle_effects
					.get(particle_effects_loaded);
			if (particle_effect_data.texture_atlas_id != null)
			{
				TextureAtlas texture_atlas = getTextureAtlas(particle_effect_data.texture_atlas_id);
				particle_effect_data.particle_effect = Loader.loadParticleEffect(
						particle_effect_data.filename, texture_atlas);
			}
			++particle_effects_loaded;
			return true;
		}
		else if (sounds_loaded < sound_players.size)
		{
			SoundPlayer sound_player = sound_players.get(sounds_loaded);
			if (sound_player != null)
			{
				sound_player.load();
			}
			++sounds_loaded;
			return true;
		}
		return false;
	}

	/**
	 * Blocks until every entry is loaded by calling loadNext until it returns false.
	 */
	public void loadAll()
	{
		while(loadNext());
	}

	public Texture getTexture(TextureIdBase id)
	{
		return textures.get(id.ordinal()).texture;
	}

	public TextureAtlas getTextureAtlas(TextureAtlasIdBase id)
	{
		return texture_atlases.get(id.ordinal()).texture_atlas;
	}

	/**
	 * Each call wraps the loaded prototype in a new AutoResetParticleEffect and records it so
	 * dispose releases it. The prototype has to be loaded first.
	 */
	public ParticleEffect getParticleEffectCopy(ParticleEffectIdBase id)
	{
		ParticleEffect particle_effect = new AutoResetParticleEffect(
				particle_effects.get(id.ordinal()).particle_effect);
		particle_effect_copies.add(particle_effect);
		return particle_effect;
	}

	public ParticleEffect getParticleEffectCopy(ParticleEffectIdBase id,
			TextureAtlas texture_atlas)
	{
		// After copying, the copy's emitter images are loaded from the given atlas.
		ParticleEffect particle_effect = getParticleEffectCopy(id);
		particle_effect.loadEmitterImages(texture_atlas, "");
		return particle_effect;
	}

	/**
	 * Integer positioning is turned off so glyphs are placed at exact fractional coordinates
	 * rather than rounded. The font is kept for dispose.
	 */
	public BitmapFont getFontCopy()
	{
		BitmapFont font = createFontCopy();
		font.setUseIntegerPositions(false);
		font_copies.add(font);
		return font;
	}

	/**
	 * The true flag builds a static mesh. Every mesh made here is tracked and disposed with the
	 * repository.
	 */
	public Mesh getStaticMesh(final int num_vertices, final int num_indices,
			VertexAttribute... attributes)
	{
		Mesh mesh = new Mesh(true, num_vertices, num_indices, attributes);
		meshes.add(mesh);
		return mesh;
	}

	/**
	 * The vertex count doubles as the index count; for example, getStaticMesh(4, attrs) gets 4
	 * vertices and 4 indices.
	 */
	public Mesh getStaticMesh(int num_vertices, VertexAttribute... attributes)
	{
		return getStaticMesh(num_vertices, num_vertices, attributes);
	}

	public Mesh getDynamicMesh(final int num_vertices, final int num_indices,
			VertexAttribute... attributes)
	{
		Mesh mesh = new Mesh(false, num_vertices, num_indices, attributes);
		meshes.add(mesh);
		return mesh;
	}

	public Mesh getDynamicMesh(int num_vertices, VertexAttribute... attributes)
	{
		return getDynamicMesh(num_vertices, num_vertices, attributes);
	}

	public Mesh getMesh(final boolean is_static, final int num_vertices,
			final int num_indices, VertexAttribute... attributes)
	{
		if (is_static)
		{
			return getStaticMesh(num_vertices, num_indices, attributes);
		}
		return getDynamicMesh(num_vertices, num_indices, attributes);
	}

	public Mesh getMesh(final boolean is_static, final int num_vertices,
			VertexAttribute... attributes)
	{
		return getMesh(is_static, num_vertices, num_vertices, attributes);
	}

	protected abstract BitmapFont createFontCopy();

	@Deprecated
	public void play(SoundIdBase id, float volume)
	{
		SoundPlayer sound_player = sound_players.get(id.ordinal());
		sound_player.play(volume);
	}

	@Deprecated
	public void play(SoundIdBase id)
	{
		play(id, 1.f);
	}

	/**
	 * Calls resetPlayed on every sound slot, each of which the constructor has filled.
	 */
	public void resetPlayedSounds()
	{
		for (int i = 0; i < sound_players.size; ++i)
		{
			sound_players.get(i).resetPlayed();
		}
	}

	public SoundPlayer getSoundPlayer(SoundIdBase id)
	{
		return sound_players.get(id.ordinal());
	}

	/**
	 * The same SoundSettings instance is passed to every SoundPlayer constructed here, and this
	 * method and setVolume change that shared instance.
	 */
	public void setMuted(boolean muted)
	{
		sound_settings.muted = muted;
	}

	public boolean isMuted()
	{
		return sound_settings.muted;
	}

	public void setVolume(float volume)
	{
		sound_settings.volume = volume;
	}

	public float getVolume()
	{
		return sound_settings.volume;
	}
}

/*
 * Declares every texture, atlas, particle effect and sound the game uses as enum ids, and binds
 * each id to an asset file. The base class receives the enum lengths as table sizes, and the
 * register hooks fill those slots by id. The rest of the game then looks assets up through these
 * ids. createFontCopy reads the FONT texture, so it relies on that texture having been registered.
 */
package at.pelvevan.ld35;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.Loader;

public class Repository extends AssetRepository
{
	public enum TextureId implements TextureIdBase
	{
		FONT,
		ROCK_TOP,
		ROCK_TOP_BORDER,
		ROCK_BOTTOM,
		ROCK_BOTTOM_BORDER
	}

	public enum TextureAtlasId implements TextureAtlasIdBase
	{
		UI,
		GAME
	}
	
	public enum ParticleEffectId implements ParticleEffectIdBase
	{
		EXPLOSION_LASER,
		EXPLOSION_LIGHT_ROCKET,
		EXPLOSION_LIGHT_CANNON,
		EXPLOSION_MODULE,
		MODULE_SMOKE,
		EXPLOSION_SHIP,
		IMPACT_STARS
	}
	
	public enum SoundId implements SoundIdBase
	{
		EXPLOSION_LIGHT_CANNON,
		EXPLOSION_LASER,
		FIRE_LASER,
		FIRE_LIGHT_ROCKET,
		EXPLOSION_LIGHT_ROCKET,
		FIRE_LIGHT_CANNON,		
		EXPLOSION_MODULE,
		EXPLOSION_SHIP,
		LAYOUT_CHANGED,
		QUEST_MODULE_DESTROYED,
		MODULE_COLLECTED
	}

	public Repository()
	{
		// The counts come from values().length, so a new enum constant enlarges the tables
		// automatically. Its matching register call must still be added by hand.
		super( TextureId.values().length, TextureAtlasId.values().length, ParticleEffectId.values().length, SoundId.values().length );
	}

	@Override
	protected void registerTextures()
	{
		registerTexture( TextureId.FONT, "fonts/full.png", true );

		// Rock surfaces use Repeat wrap on both axes, so texture coordinates beyond one tile
		// repeat the image. The opaque bodies use 16-bit RGB565, while the border strips keep an
		// alpha channel with RGBA4444.
		registerTexture( TextureId.ROCK_TOP, "textures/rock_top.png", Pixmap.Format.RGB565, true, Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat );
		registerTexture( TextureId.ROCK_TOP_BORDER, "textures/rock_top_border.png", Pixmap.Format.RGBA4444, true, Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat );
		registerTexture( TextureId.ROCK_BOTTOM, "textures/rock_bottom.png", Pixmap.Format.RGB565, true, Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat );
		registerTexture( TextureId.ROCK_BOTTOM_BORDER, "textures/rock_bottom_border.png", Pixmap.Format.RGBA4444, true, Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat );
	}

	@Override
	protected void registerTextureMaps()
	{
		registerTextureAtlas( TextureAtlasId.GAME, "texturemaps/game.atlas" );
		registerTextureAtlas( TextureAtlasId.UI, "texturemaps/ui.atlas" );
	}

	@Override
	protected void registerParticleEffects()
	{
		// Each effect names the GAME atlas as the source of its particle images.
		registerParticleEffect( ParticleEffectId.EXPLOSION_LIGHT_CANNON, "explosion_light_cannon.p", TextureAtlasId.GAME );
		registerParticleEffect( ParticleEffectId.EXPLOSION_LASER, "explosion_laser.p", TextureAtlasId.GAME );
		registerParticleEffect( ParticleEffectId.EXPLOSION_LIGHT_ROCKET, "explosion_light_rocket.p", TextureAtlasId.GAME );
		registerParticleEffect( ParticleEffectId.EXPLOSION_MODULE, "explosion_module.p", TextureAtlasId.GAME );
		registerParticleEffect( ParticleEffectId.EXPLOSION_SHIP, "explosion_ship.p", TextureAtlasId.GAME );
		registerParticleEffect( ParticleEffectId.MODULE_SMOKE, "module_smoke.p", TextureAtlasId.GAME );
		registerParticleEffect( ParticleEffectId.IMPACT_STARS, "impact_stars.p", TextureAtlasId.GAME );
	}

	@Override
	protected void registerSounds()
	{
		// Registration order need not match the enum order, because each sound is bound by its id
		// rather than by position.
		registerSound( SoundId.EXPLOSION_LIGHT_CANNON, "explosion_light_cannon.ogg" );
		registerSound( SoundId.EXPLOSION_LIGHT_ROCKET, "explosion_light_rocket.ogg" );
		registerSound( SoundId.EXPLOSION_LASER, "explosion_laser.ogg" );
		registerSound( SoundId.EXPLOSION_MODULE, "explosion_module.ogg" );
		registerSound( SoundId.EXPLOSION_SHIP, "explosion_ship.ogg" );
		registerSound( SoundId.FIRE_LIGHT_CANNON, "fire_light_cannon.ogg" );
		registerSound( SoundId.FIRE_LIGHT_ROCKET, "fire_light_rocket.ogg" );
		registerSound( SoundId.FIRE_LASER, "fire_laser.ogg" );
		registerSound( SoundId.LAYOUT_CHANGED, "layout_changed.ogg" );
		registerSound( SoundId.QUEST_MODULE_DESTROYED, "quest_module_destroyed.ogg" );
		registerSound( SoundId.MODULE_COLLECTED, "module_collected.ogg" );		
	}

	@Override
	protected BitmapFont createFontCopy()
	{
		return Loader.loadFont( "fonts/full.fnt", getTexture( TextureId.FONT ) );
	}
}

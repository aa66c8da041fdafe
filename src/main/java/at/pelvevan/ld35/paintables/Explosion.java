/*
 * Builds a one-shot explosion from four flash sprites on a layer at z 1000: a shockwave, a
 * randomly rotated flare, a randomly rotated fireball, and a flash from a caller-chosen region.
 * Each sprite has its own duration and flash scale. Callers can add particle effects to the same
 * layer, move the layer to another z, or adjust the sprites through the getters.
 */
package at.pelvevan.ld35.paintables;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.gfx.FlashSprite;
import com.pridavo.paintables.Paintable;
import com.pridavo.paintables.layers.Layer;

public class Explosion extends Paintable
{
	private Layer layer = addNormalLayer( 1000 );
	
	private FlashSprite shockwave_sprite;
	private FlashSprite flare_sprite;
	private FlashSprite explosion_sprite;
	private FlashSprite flash_sprite;

	public Explosion( TextureAtlas texture_atlas, float size, String region_name )
	{				
		shockwave_sprite = new FlashSprite( texture_atlas.findRegion( "shockwave1" ), size );
		shockwave_sprite.setDuration( 0.75f, 0.25f );
		shockwave_sprite.setFlashScale( 1.0f );
		// Shockwave alpha grows with size: size 8 gives 0.5, and size 4 gives 0.25.
		shockwave_sprite.setColor( 1.0f, 1.0f, 1.0f, 0.5f * size/8.0f );
		layer.add( shockwave_sprite );
		
		flare_sprite = new FlashSprite( texture_atlas.findRegion( "flare" ), size * 1.5f );
		flare_sprite.setColor( 1.0f, 1.0f, 1.0f, 1.0f );
		flare_sprite.setDuration( 0.8f );
		flare_sprite.setFlashScale( -0.5f );
		flare_sprite.setRandomRotation( true );
		layer.add( flare_sprite );
		
		explosion_sprite = new FlashSprite( texture_atlas.findRegion( "explosion" ), size * 0.75f );
		explosion_sprite.setDuration( 1.4f );
		explosion_sprite.setFlashScale( -0.25f );
		explosion_sprite.setRandomRotation( true );
		layer.add( explosion_sprite );
		
		// Every sprite scales from size: for size 4, the flare and flash start at 6, the fireball
		// at 3 and the shockwave at 4.
		flash_sprite = new FlashSprite( texture_atlas.findRegion( region_name ), size * 1.5f );
		flash_sprite.setDuration( 1.5f );
		flash_sprite.setFlashScale( -0.5f );
		layer.add( flash_sprite );
	}	
	
	public void addParticleEffect( ParticleEffect particle_effect )
	{
		layer.add( particle_effect );
	}
	
	public void setZ( int z )
	{
		layer.setZ( z );
	}
	
	public FlashSprite getShockwave()
	{
		return shockwave_sprite;
	}
	
	public FlashSprite getFlare()
	{
		return flare_sprite;
	}
	
	public FlashSprite getExplosion()
	{
		return explosion_sprite;
	}
	
	public FlashSprite getFlash()
	{
		return flash_sprite;
	}
}

/*
 * Paints a projectile as three sprites on one layer at z 500: a glow, a trail and the body cut
 * from the named atlas region, added in that order. Getters hand out all three sprites for the
 * owner to place and animate.
 */
package at.pelvevan.ld35.paintables;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pridavo.gfx.AdvancedSprite;
import com.pridavo.paintables.Paintable;
import com.pridavo.paintables.layers.Layer;

public class Bullet extends Paintable
{
	protected Layer            layer;

	protected AdvancedSprite sprite;
	
	protected AdvancedSprite sprite_glow;
	protected AdvancedSprite sprite_trail;

	public Bullet( TextureAtlas texture_atlas, String region_name )
	{
		float sprite_scale = getSpriteScale( texture_atlas );

		layer = addNormalLayer( 500 );

		TextureRegion texture_region = texture_atlas.findRegion( region_name );

		sprite = new AdvancedSprite( texture_region );
		// Pixel size is divided by the fixed scale 40 to give world units, so a 20×10 px region
		// becomes 0.5×0.25.
		sprite.setSizeAndCenter( texture_region.getRegionWidth() / sprite_scale, texture_region.getRegionHeight() / sprite_scale );
		
		sprite_glow = new AdvancedSprite( texture_atlas.findRegion( "shadow2" ) );
		// Glow and trail are sized from the body height: a 0.25-tall bullet gets a 1×1 glow and a
		// 1.25×0.25 trail.
		sprite_glow.setSizeAndCenter( sprite.getHeight() * 4.0f, sprite.getHeight() * 4.0f );
		sprite_glow.setColor( 1.0f, 0.9f, 0.0f, 0.35f );
		
		sprite_trail = new AdvancedSprite( texture_atlas.findRegion( "projectile_cannon_trail" ) );
		sprite_trail.setSize( sprite.getHeight() * 5.0f, sprite.getHeight() );
		// The origin sits at the trail's right-hand end, halfway up, so rotation and scaling pivot
		// about that end.
		sprite_trail.setOrigin( sprite_trail.getWidth(), sprite_trail.getHeight() / 2.0f );

		layer.add( sprite_glow );
		layer.add( sprite_trail );
		layer.add( sprite );
	}

	private float getSpriteScale( TextureAtlas texture_atlas )
	{
		return 40.0f;
	}
	
	public AdvancedSprite getSprite()
	{
		return sprite;
	}
	
	public AdvancedSprite getGlow()
	{
		return sprite_glow;
	}
	
	public AdvancedSprite getTrail()
	{
		return sprite_trail;
	}
}

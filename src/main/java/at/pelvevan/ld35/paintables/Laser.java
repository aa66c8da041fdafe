/*
 * Paints a laser bolt as an orange-tinted body cut from the named region, with a larger red-orange
 * glow added before it, on one layer at z 500. Getters hand out both sprites.
 */
package at.pelvevan.ld35.paintables;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pridavo.gfx.AdvancedSprite;
import com.pridavo.paintables.Paintable;
import com.pridavo.paintables.layers.Layer;

public class Laser extends Paintable
{
	private Layer            layer;

	private AdvancedSprite sprite;
	private AdvancedSprite sprite_glow;

	public Laser( TextureAtlas texture_atlas, String region_name )
	{
		float sprite_scale = getSpriteScale( texture_atlas );

		layer = addNormalLayer( 500 );

		TextureRegion texture_region = texture_atlas.findRegion( region_name );

		sprite = new AdvancedSprite( texture_region );
		// Region pixels are divided by the fixed scale 40, so a 120×4 px region gives a 3×0.1 body
		// and a 4.5×0.15 glow.
		sprite.setSizeAndCenter( texture_region.getRegionWidth() / sprite_scale, texture_region.getRegionHeight() / sprite_scale );
		sprite.setColor( 1.0f, 0.35f, 0.1f, 0.75f );
		
		sprite_glow = new AdvancedSprite( texture_atlas.findRegion( "shadow2" ) );
		sprite_glow.setSizeAndCenter( sprite.getWidth() * 1.5f, sprite.getHeight() * 1.5f );
		sprite_glow.setColor( 1.0f, 0.25f, 0.0f, 0.5f );
		
		layer.add( sprite_glow );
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
}

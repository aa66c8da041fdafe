/*
 * Visual for a bonus pickup: two tinted glow sprites from the shadow2 region pulse on one layer at
 * z 750. They use different durations (1.5 s and 1.75 s) and flash scales of opposite sign.
 */
package at.pelvevan.ld35.paintables;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.gfx.FlashSprite;
import com.pridavo.paintables.Paintable;
import com.pridavo.paintables.layers.Layer;

public class Bonus extends Paintable
{
	private Layer layer = addNormalLayer( 750 );
	
	private FlashSprite flash_sprite1;
	private FlashSprite flash_sprite2;

	public Bonus( TextureAtlas texture_atlas, float size )
	{				
		flash_sprite1 = new FlashSprite( texture_atlas.findRegion( "shadow2" ), size * 2.0f );
		flash_sprite1.setDuration( 1.5f );
		flash_sprite1.setFlashScale( -0.75f );
		flash_sprite1.setColor( 0.5f, 1.0f, 0.0f, 0.75f );
		layer.add( flash_sprite1 );
		
		// size / 0.5f equals size * 2, so both glows share the same base size; for size 3, each
		// starts 6 units wide.
		flash_sprite2 = new FlashSprite( texture_atlas.findRegion( "shadow2" ), size / 0.5f );
		flash_sprite2.setDuration( 1.75f );
		flash_sprite2.setFlashScale( 0.5f );
		flash_sprite2.setColor( 1.0f, 0.9f, 0.0f, 0.5f );
		layer.add( flash_sprite2 );
	}	
}

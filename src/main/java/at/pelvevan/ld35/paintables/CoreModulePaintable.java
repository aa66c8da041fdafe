/*
 * Module visual for the core: adds the module_core sprite, sized size×size and pivoting on its
 * centre, to the base class's normal layer.
 */
package at.pelvevan.ld35.paintables;

import at.pelvevan.ld35.Repository;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.pridavo.game.AssetRepository;

public class CoreModulePaintable extends ModulePaintableBase
{
	public CoreModulePaintable( AssetRepository repository, float size )
	{
		super( repository, size );
		
		Sprite sprite = repository.getTextureAtlas( Repository.TextureAtlasId.GAME ).createSprite( "module_core" );		
		sprite.setSize( size, size );
		sprite.setOrigin( size / 2.0f, size / 2.0f );
		normal_layer.add( sprite );
	}
}

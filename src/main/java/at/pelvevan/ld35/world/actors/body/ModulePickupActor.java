/*
 * A small circular pickup that carries a module, collides only with non-bot ships, and removes
 * itself from the logic on contact.
 */
package at.pelvevan.ld35.world.actors.body;

import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.paintables.ModulePickup;
import at.pelvevan.ld35.ship.modules.Module;
import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.Actor;
import at.pelvevan.ld35.world.actors.body.dynamic.Ship;

import com.pridavo.actors.ActorBase;
import com.pridavo.collision.Body;
import com.pridavo.collision.CircleBody;
import com.pridavo.game.AssetRepository;
import com.pridavo.paintables.Paintable;

public class ModulePickupActor extends BodyActor
{
	private Module module;
	
	
	public ModulePickupActor( AssetRepository asset_repository )
	{
		super( asset_repository );

		body = new CircleBody( 1.0f );
	}

	public void setModule( Module module ) { this.module = module; }
	public Module getModule() { return module; }
	
	
	@Override
	public boolean canCollideWith( BodyActor actor )
	{
		if( actor.getType() == Actor.Type.SHIP )
		{
			// The cast assumes every SHIP-typed actor is a Ship; since collideWith needs both
			// sides to accept, pickups collide with nothing but non-bot ships.
			return !((Ship)actor).isBot();
		}
		else
		{
			return false;
		}
	}

	
	@Override
	public void onCollision( BodyActor actor, Body own_body, Body other_body, Logic logic )
	{
		// The module is not cleared here, so getModule still returns it during the same collision.
		logic.removeActor( this );
	}


	@Override
	public void update( Logic logic, float delta )
	{
	}


	@Override
	protected void createPaintables( AssetRepository asset_repository )
	{
		Paintable paintable = new ModulePickup( asset_repository.getTextureAtlas( Repository.TextureAtlasId.GAME ) );
		
		paintables.add( paintable );
		// Mapping the paintable to the body lets updatePaintables move the sprite along with it.
		paintable_to_body_map.put( paintable, body );
	}

	
	@Override
	public void reset( Logic logic, float x, float y, float rotation )
	{
		body.setPosition( x, y );
		body.setRotation( rotation );
		// Because the module is cleared here, a reused pickup needs setModule after every reset.
		module = null;
	}

	
	@Override
	public ActorBase.TypeBase getType()
	{
		return Actor.Type.MODULE_PICKUP;
	}
}

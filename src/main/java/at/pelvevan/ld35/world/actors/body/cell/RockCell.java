/*
 * A solid rock cell of radius 2.8 that collides only with dynamic actors and does nothing itself
 * on contact or on update.
 */
package at.pelvevan.ld35.world.actors.body.cell;

import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.Actor;
import at.pelvevan.ld35.world.actors.body.BodyActor;
import at.pelvevan.ld35.world.actors.body.dynamic.DynamicActor;

import com.pridavo.actors.ActorBase;
import com.pridavo.collision.Body;
import com.pridavo.game.AssetRepository;

public class RockCell extends CellActor
{
	public RockCell( AssetRepository asset_repository )
	{
		super( asset_repository, 2.8f, false );
	}
	
	@Override
	public ActorBase.TypeBase getType()
	{
		return Actor.Type.CELL_ROCK;
	}

	
	@Override
	public boolean canCollideWith( BodyActor actor ) 
	{
		// Every non-dynamic actor, including other cells, is refused, so rock cells never test
		// against each other.
		return actor instanceof DynamicActor;
	}

	
	@Override
	public void onCollision( BodyActor actor, Body own_body, Body other_body, Logic logic ) 
	{
	}

	
	@Override
	public void update( Logic logic, float delta )
	{
	}
}

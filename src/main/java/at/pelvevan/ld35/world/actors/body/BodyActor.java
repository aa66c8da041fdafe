/*
 * Base class for actors that own a collision body. collideWith reports touching body pairs only
 * when both actors' canCollideWith agree, and it never calls onCollision itself. updatePaintables
 * copies each body's position and rotation onto the paintables mapped to it. drawBodyState draws a
 * debug circle for each body.
 */
package at.pelvevan.ld35.world.actors.body;

import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.Actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.pridavo.collision.Body;
import com.pridavo.collision.BodyGroup;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.Loader;
import com.pridavo.meshsprite.Circle;
import com.pridavo.paintables.Paintable;

public abstract class BodyActor extends Actor
{
	protected Body body;
	/**
	 * Every entry in paintables needs a body here, because updatePaintables uses the looked-up
	 * body without a null check.
	 */
	protected ObjectMap<Paintable, Body> paintable_to_body_map;

	protected BodyActor( AssetRepository asset_repository )
	{
		super( asset_repository );
		
		paintable_to_body_map = new ObjectMap<Paintable, Body>();
	}

	public abstract boolean canCollideWith( BodyActor actor );

	/**
	 * The same array is reused and returned by every collideWith call, so callers must consume the
	 * pairs before calling again.
	 */
	private Array<Body> collided_bodies = new Array<Body>();

	public Array<Body> collideWith( BodyActor actor )
	{
		collided_bodies.clear();

		// If both bodies are groups, only the first branch runs, testing this group's children
		// against the other group as a whole.
		if( canCollideWith( actor ) && actor.canCollideWith( this ) )
		{
			if( body instanceof BodyGroup )
			{
				collided_bodies.addAll( ((BodyGroup)body).collideWithChildren( actor.body ) );
			}
			else if( actor.body instanceof BodyGroup )
			{
				Array<Body> collided_bodies_wrong_order = ((BodyGroup)actor.body).collideWithChildren( body );

				// The result holds consecutive pairs, and each pair is swapped because the other
				// actor's group was the one asked.
				for( int idx = 0; idx < collided_bodies_wrong_order.size; idx += 2 )
				{
					collided_bodies.add( collided_bodies_wrong_order.get( idx + 1 ) );
					collided_bodies.add( collided_bodies_wrong_order.get( idx ) );
				}
			}
			else if( body.collideWith( actor.body ) )
			{
				collided_bodies.add( body );
				collided_bodies.add( actor.body );
			}
		}

		return collided_bodies;
	}

	public abstract void onCollision( BodyActor actor, Body own_body, Body other_body, Logic logic );
	
	/**
	 * One circle is shared by all actors and is repositioned and rescaled for each body drawn.
	 */
	private static Circle body_circle = new Circle( Loader.getDummyTexture(), 12, 1 );


	@Override
	public void updatePaintables( float delta )
	{
		for( int idx = 0; idx < paintables.size; idx++ )
		{
			Paintable paintable = paintables.get( idx );
			Body paintable_body = paintable_to_body_map.get( paintable );

			paintable.setPosition( paintable_body.getPosition() );
			paintable.setRotation( paintable_body.getRotation() );
			
			paintable.update( delta );
		}
	}
	
	
	public Body getBody() { return body; }
	public abstract void update( Logic logic, float delta );

	
	public void drawBodyState( SpriteBatch sprite_batch ) 
	{
		if( body instanceof BodyGroup )
		{
			BodyGroup body_group = (BodyGroup) body;
			Array<Body> children = body_group.getChildren();
			
			for( int idx = 0; idx < children.size; idx++ )
			{
				// Children are coloured by the whole group's awake state, not their own.
				drawBodyState( children.get( idx ), body.isAwake(), sprite_batch );
			}
		}
		else
		{
			drawBodyState( body, body.isAwake(), sprite_batch );
		}
	}
	
	
	protected void drawBodyState( Body body, boolean awake, SpriteBatch sprite_batch )
	{
		body.applyPositionTo( body_circle );
		body_circle.setScale( body.getBoundingRadius() );

		if( awake )
		{
			body_circle.setColor( 1, 0, 0, 0.5f );
		}
		else
		{
			body_circle.setColor( 0, 1, 0, 0.5f );
		}

		body_circle.setRotation( body.getRotation() );

		body_circle.draw( sprite_batch );
	}
}

/*
 * Spatial hash of body actors on a 10 by 10 grid of 20-unit cells, used to find nearby actors
 * without scanning all of them. add files an actor under the cell of its body's position at that
 * moment and records that cell, so remove still finds it after the body moves. An actor that moves
 * stays in its old cell until it is removed and added again. Both queries read only the cells
 * covering a small square around a point.
 */
package at.pelvevan.ld35.world.actors.body;

import at.pelvevan.ld35.world.actors.Actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

public class BodyActorGrid
{
	private static final float CELL_SIZE = 20;
	private static final int CELL_COUNT_X = 10;
	private static final int CELL_COUNT_Y = 10;

	private Array<Array<BodyActor>> cells;
	private ArrayMap<BodyActor, Array<BodyActor>> actor_to_cell_mapping;
	private Array<BodyActor> helper;
	private static final float VICINITY = 5;


	public BodyActorGrid()
	{
		// extra cells so that clamped indices up to CELL_COUNT_X / CELL_COUNT_Y stay in range
		int number_of_cells = CELL_COUNT_X * CELL_COUNT_Y + CELL_COUNT_X + CELL_COUNT_Y + 1;

		cells = new Array<Array<BodyActor>>();

		for( int idx = 0; idx < number_of_cells; idx++ )
		{
			cells.add( new Array<BodyActor>( false, 16 ) );
		}

		actor_to_cell_mapping = new ArrayMap<BodyActor, Array<BodyActor>>( false, 16 );

		helper = new Array<BodyActor>( false, 64 );
	}


	public void add( final BodyActor body_actor )
	{
		float x = body_actor.getBody().getX();
		float y = body_actor.getBody().getY();
		// Cell coordinates are clamped to 0..10, so positions outside the grid land in edge cells;
		// for example x = 45, y = -3 gives cell_x 2 and cell_y -1, clamped to 0, which is index 2.
		int cell_x = Math.max( 0, Math.min( CELL_COUNT_X, MathUtils.floor( x / CELL_SIZE ) ) );
		int cell_y = Math.max( 0, Math.min( CELL_COUNT_Y, MathUtils.floor( y / CELL_SIZE ) ) );

		Array<BodyActor> cell = cells.get( cell_y * CELL_COUNT_X + cell_x );

		cell.add( body_actor );
		actor_to_cell_mapping.put( body_actor, cell );
	}


	public void remove( final BodyActor body_actor )
	{
		Array<BodyActor> cell = actor_to_cell_mapping.removeKey( body_actor );

		if( cell != null )
		{
			cell.removeValue( body_actor, true );
		}
	}


	public void clear()
	{
		actor_to_cell_mapping.clear();

		for( int idx = 0; idx < cells.size; idx++ )
		{
			cells.get( idx ).clear();
		}
	}


	public Array<BodyActor> getActorsInVicinity( final BodyActor body_actor, float additional_range )
	{
		// The search square reaches VICINITY beyond the requested range; for example x = 45 with
		// range 0 spans 40 to 50, both of which floor to column 2, so only one column is read.
		additional_range += VICINITY; 
		
		float x = body_actor.getBody().getX();
		float y = body_actor.getBody().getY();
		int min_cell_x = Math.max( 0, Math.min( CELL_COUNT_X, MathUtils.floor( (x - additional_range ) / CELL_SIZE ) ) );
		int max_cell_x = Math.max( 0, Math.min( CELL_COUNT_X, MathUtils.floor( (x + additional_range ) / CELL_SIZE ) ) );
		int min_cell_y = Math.max( 0, Math.min( CELL_COUNT_Y, MathUtils.floor( (y - additional_range ) / CELL_SIZE ) ) );
		int max_cell_y = Math.max( 0, Math.min( CELL_COUNT_Y, MathUtils.floor( (y + additional_range ) / CELL_SIZE ) ) );

		// The same helper array is returned by every call and overwritten by the next one, so
		// callers must not hold on to it or query again while iterating it.
		helper.clear();
		Array<BodyActor> cell;

		for( int cell_x = min_cell_x; cell_x <= max_cell_x; cell_x++ )
		{
			for( int cell_y = min_cell_y; cell_y <= max_cell_y; cell_y++ )
			{
				cell = cells.get( cell_y * CELL_COUNT_X + cell_x );

				helper.addAll( cell );
			}
		}

		// Only the first identical entry of the queried actor is removed.
		helper.removeValue( body_actor, true );

		return helper;
	}
	
	public Array<BodyActor> getActorsInVicinity( final BodyActor body_actor )
	{
		return getActorsInVicinity( body_actor, 0 );
	}

	
	public boolean isActorAt( float x, float y, Actor.Type type )
	{
		int min_cell_x = Math.max( 0, Math.min( CELL_COUNT_X, MathUtils.floor( (x - VICINITY) / CELL_SIZE ) ) );
		int max_cell_x = Math.max( 0, Math.min( CELL_COUNT_X, MathUtils.floor( (x + VICINITY) / CELL_SIZE ) ) );
		int min_cell_y = Math.max( 0, Math.min( CELL_COUNT_Y, MathUtils.floor( (y - VICINITY) / CELL_SIZE ) ) );
		int max_cell_y = Math.max( 0, Math.min( CELL_COUNT_Y, MathUtils.floor( (y + VICINITY) / CELL_SIZE ) ) );

		Array<BodyActor> cell;
		BodyActor actor;
		
		for( int cell_x = min_cell_x; cell_x <= max_cell_x; cell_x++ )
		{
			for( int cell_y = min_cell_y; cell_y <= max_cell_y; cell_y++ )
			{
				cell = cells.get( cell_y * CELL_COUNT_X + cell_x );
				
				for( int idx = 0; idx < cell.size; idx++ )
				{
					actor = cell.get( idx );
					
					// Returns at the first actor of the requested type whose body reports
					// containing the point, searching only cells within VICINITY of it.
					if( actor.getType() == type && actor.getBody().isAt( x, y ) )
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}
}

/*
 * A static circular cell whose body is put to sleep after every move. reset stores its home
 * position, and updateSizeAndPosition then resizes and shifts it relative to that home and to the
 * construction radius.
 */
package at.pelvevan.ld35.world.actors.body.cell;

import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.body.BodyActor;

import com.pridavo.collision.CircleBody;
import com.pridavo.game.AssetRepository;

public abstract class CellActor extends BodyActor
{
	protected float original_radius;
	protected float original_x;
	protected float original_y;

	
	protected CellActor( AssetRepository asset_repository, float radius, boolean sensor )
	{
		super( asset_repository );
		
		original_radius = radius;
		
		body = new CircleBody( radius );
		body.setSensor( sensor );
		body.setWeight( -1 );
		body.setPriority( 0 );
	}
	
	
	@Override
	protected void createPaintables( AssetRepository asset_repository ) 
	{
	}

	
	@Override
	public void reset( Logic logic, float x, float y, float rotation )
	{
		original_x = x;
		original_y = y;
		body.setPosition( x, y );
		body.sleep();
	}
	
	
	public void updateSizeAndPosition( int alignment_x, int alignment_y, float uniformity )
	{
		((CircleBody) body).setRadius( original_radius * ( 0.3f + 1.75f * uniformity ) );
		// Each alignment unit shifts by half the original radius, for example +1.4 for a 2.8
		// radius, so reset must have set the home first.
		body.setPosition( original_x + original_radius * alignment_x * 0.5f, original_y + original_radius * alignment_y * 0.5f );
		body.sleep();
	}
}

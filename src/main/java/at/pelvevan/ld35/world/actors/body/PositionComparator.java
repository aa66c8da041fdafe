package at.pelvevan.ld35.world.actors.body;

import com.badlogic.gdx.math.MathUtils;

import java.util.Comparator;

public class PositionComparator implements Comparator<BodyActor>
{
	@Override
	public int compare( BodyActor actor1, BodyActor actor2 )
	{
		// The left edges are rounded before they are compared, so edges that round to the same
		// whole number compare as equal, e.g. 3.4 against 3.0 gives 0.
		return Integer.compare( MathUtils.round( actor1.getBody().getLeft() ), MathUtils.round( actor2.getBody().getLeft() ) );
	}
}

package at.pelvevan.ld35.world.actors.body;

import com.badlogic.gdx.math.MathUtils;

import java.util.Comparator;

public class PositionComparator implements Comparator<BodyActor>
{
	@Override
	public int compare( BodyActor actor1, BodyActor actor2 )
	{
		// The difference is rounded, so left edges less than 0.5 apart compare as equal, e.g. 3.4
		// against 3.0 gives 0.
		return MathUtils.round( actor1.getBody().getLeft() - actor2.getBody().getLeft() );
	}
}

/*
 * Adapts a Paintable to scene2d: the constructor collects its layers once and starts it, act
 * advances it by frame time, and draw pushes the actor's centre, rotation and combined alpha into
 * it before drawing each layer.
 */
package at.pelvevan.ld35.ui.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.pridavo.paintables.Paintable;
import com.pridavo.paintables.layers.Layer;

public class PaintableActor < T extends Paintable > extends Actor
{
	private Array<Layer> layers = new Array<Layer>();
	private T paintable;
	private float size;

	public PaintableActor(T paintable, float size)
	{
		this.paintable = paintable;
		paintable.getLayers(layers);
		paintable.start();

		this.size = size;
		setSize(size, size);
	}

	public T getPaintable()
	{
		return paintable;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);

		paintable.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		paintable.setPosition(getX() + getWidth() / 2.0f, getY() + getHeight() / 2.0f);
		paintable.setRotation(getRotation());
		paintable.setAlpha(getColor().a * parentAlpha);
		// A zero-time update applies the new transform without advancing it; the cast below needs
		// the batch to be a SpriteBatch.
		paintable.update(0.0f);

		for (Layer layer : layers)
		{
			layer.draw((SpriteBatch)batch);
		}
	}
}

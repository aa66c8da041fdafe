/*
 * Shows one ship module as a 40-by-40 touchable scene2d cell whose Stack holds the module's
 * paintable under a health bar, both rebuilt each time setModule is called. Each frame act copies
 * the module's health into the bar, recolours it by the fraction left and fades a damaged module.
 * Slot coordinates and orientation live in a SlotPosition, and the orientation also rotates the
 * paintable, so setOrientation needs a non-null module to have been set first.
 */
package at.pelvevan.ld35.ui.scene2d;

import at.pelvevan.ld35.paintables.ModulePaintableBase;
import at.pelvevan.ld35.paintables.PaintableFactory;
import at.pelvevan.ld35.ship.SlotPosition;
import at.pelvevan.ld35.ship.modules.Module;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ModuleContainer extends Container
{
	private PaintableActor<ModulePaintableBase> paintable_actor;
	private final PaintableFactory paintable_factory;
	private Module module;
	/**
	 * Starts at -1, -1 until setSlotPosition is called.
	 */
	private SlotPosition slot_position = new SlotPosition(-1, -1);
	private Stack stack;
	private ProgressBar bar;
	private Table bar_table;

	public ModuleContainer(Skin skin, PaintableFactory paintable_factory)
	{
		this(skin, paintable_factory, null);
	}

	public ModuleContainer(Skin skin, PaintableFactory paintable_factory, Module module)
	{
		this.paintable_factory = paintable_factory;

		bar = new ProgressBar(0.0f, Module.FULL_HEALTH, 5.0f, false, skin);

		bar_table = new Table();
		bar_table.add(bar).width(30.0f).padTop(25.0f);
		// The bar table never takes touch input.
		bar_table.setTouchable(Touchable.disabled);

		setSize(40, 40);
		setTouchable(Touchable.enabled);

		// Passing false keeps the container's padding instead of adjusting it to the drawable.
		setBackground(skin.getDrawable("module"), false);

		stack = new Stack();
		setActor(stack);

		setModule(module);
	}

	public void setModule(Module module)
	{
		this.module = module;

		// The stack is cleared for every module, which removes both the paintable and the bar, so
		// a module shown before is replaced, not drawn beneath the new one. A null module leaves it
		// empty.
		stack.clear();
		if (module != null)
		{
			paintable_actor = new PaintableActor<ModulePaintableBase>(paintable_factory.getModulePaintable(module, 40.0f),
					40.0f);

			stack.add(paintable_actor);
			stack.add(bar_table);

			// Applies the stored orientation, so a module set after setOrientation still shows it.
			paintable_actor.setRotation(slot_position.orientation.getDegrees());
		}
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);

		if (module != null)
		{
			float health = module.getHealth();

			bar.setValue(health);

			// Above half is green, above a quarter yellow, above zero orange, otherwise red; for
			// example 30% of FULL_HEALTH gives 0.3 and yellow.
			float percent = health / Module.FULL_HEALTH;
			if (percent > 0.5f)
			{
				bar.setColor(0, 1, 0, 1);
			}
			else if (percent > 0.25f)
			{
				bar.setColor(1, 1, 0, 1);
			}
			else if (percent > 0.0f)
			{
				bar.setColor(1, 0.5f, 0, 1);
			}
			else
			{
				bar.setColor(1, 0, 0, 1);
			}

			if (module.isDamaged())
			{
				// PaintableActor.draw multiplies this half alpha into the paintable's alpha.
				paintable_actor.getColor().a = 0.5f;
			}
		}
	}

	public void setSlotPosition(int x, int y)
	{
		slot_position.x = x;
		slot_position.y = y;
	}

	public int getSlotX()
	{
		return slot_position.x;
	}

	public int getSlotY()
	{
		return slot_position.y;
	}

	public Module getModule()
	{
		return module;
	}

	public void setOrientation(Module.Orientation orientation)
	{
		slot_position.orientation = orientation;
		paintable_actor.setRotation(slot_position.orientation.getDegrees());
	}

	public Module.Orientation getOrientation()
	{
		return slot_position.orientation;
	}

	/**
	 * Fills the caller's object rather than handing out the internal one, and returns it for
	 * chaining.
	 */
	public SlotPosition copySlotPositionTo(SlotPosition target)
	{
		target.set(slot_position);
		return target;
	}
}

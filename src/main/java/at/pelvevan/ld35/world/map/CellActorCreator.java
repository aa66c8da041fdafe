/*
 * Keeps a rock actor for each ROCK_TOP cell of a mesh map, driven by the map's listener callbacks.
 * A full rebuild creates a flat slot for every cell and fills it. A single cell change replaces
 * that cell's actor. It then refits the actors in the clamped 3x3 neighbourhood around it, because
 * each actor's size and offset depend on the types of the cells next to it.
 */
package at.pelvevan.ld35.world.map;

import at.pelvevan.ld35.world.actors.Actor;
import at.pelvevan.ld35.world.actors.ActorManager;
import at.pelvevan.ld35.world.actors.body.cell.CellActor;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pridavo.meshmap.MeshMap;
import com.pridavo.meshmap.MeshMapCell;
import com.pridavo.meshmap.MeshMapListener;

public class CellActorCreator implements MeshMapListener {

	private MeshMap<MeshMapCell> map;
	private ActorManager actor_manager;
	/**
	 * Flat row-major slots indexed y * width + x, null where a cell has no actor; they are sized
	 * only in cellsInitialized, so cellChanged needs that to have run first.
	 */
	private Array<CellActor> actors = new Array<>(true, 16);

	public CellActorCreator(MeshMap<MeshMapCell> map, ActorManager actor_manager) {
		this.map = map;
		this.actor_manager = actor_manager;
		// Registering here means the map's cell callbacks reach this object from construction on.
		map.addListener(this);
	}


	@Override
	public void cellsInitialized() {
		this.actors.clear();

		// Padding with nulls first lets updateActor get and set every index; the previous entry it
		// removes on this pass is always null.
		for(int idx = 0; idx < this.map.getWidth() * this.map.getHeight(); ++idx) {
			this.actors.add(null);
		}

		for(int x = 0; x < this.map.getWidth(); ++x) {
			for(int y = 0; y < this.map.getHeight(); ++y) {
				this.updateActor(this.map.getCell(x, y), x, y);
			}
		}
	}


	@Override
	public void cellChanged(int x, int y) {
		this.updateActor(this.map.getCell(x, y), x, y);

		// Neighbours are refitted too, because their alignment and uniformity read this cell's
		// type.
		int x_start = Math.max(0, x - 1);
		int x_end = Math.min(this.map.getWidth() - 1, x + 1);
		int y_start = Math.max(0, y - 1);
		int y_end = Math.min(this.map.getHeight() - 1, y + 1);

		for(int xx = x_start; xx <= x_end; ++xx) {
			for(int yy = y_start; yy <= y_end; ++yy) {
				this.interpolateActorPosition(this.map.getCell(xx, yy), xx, yy);
			}
		}
	}


	private void updateActor(MeshMapCell cell, int x, int y) {
		int idx = y * this.map.getWidth() + x;

		// Remove previous actor
		this.actor_manager.remove(this.actors.get(idx));

		// Create new actor
		Vector2 position = this.map.toWorldCoordinates(x, y);
		CellActor actor = null;
		// Only ROCK_TOP cells get an actor; other types and null cells leave the slot null.
		if(cell != null && cell.getType() == CellType.ROCK_TOP) {
			actor = (CellActor) this.actor_manager.add(Actor.Type.CELL_ROCK, position.x, position.y);
		}

		this.actors.set(idx, actor);

		this.interpolateActorPosition(cell, x, y);
	}

	private void interpolateActorPosition(MeshMapCell cell, int x, int y) {
		int idx = y * this.map.getWidth() + x;

		CellActor actor = this.actors.get(idx);
		if(actor == null) {
			return;
		}

		int x_start = Math.max(0, x - 1);
		int x_end = Math.min(this.map.getWidth() - 1, x + 1);
		int y_start = Math.max(0, y - 1);
		int y_end = Math.min(this.map.getHeight() - 1, y + 1);

		// Each differing neighbour pushes the alignment away from its side: a differing left cell
		// gives +1, a differing right cell -1, and both give 0; a cell on the map edge skips the
		// side it lacks.
		int alignment_x = 0;
		if(x > 0 && this.map.getCell(x - 1, y).getType() != cell.getType()) {
			alignment_x++;
		}
		if(x < this.map.getWidth() - 1 && this.map.getCell(x + 1, y).getType() != cell.getType()) {
			alignment_x--;
		}

		int alignment_y = 0;
		if(y > 0 && this.map.getCell(x, y - 1).getType() != cell.getType()) {
			alignment_y++;
		}
		if(y < this.map.getHeight() - 1 && this.map.getCell(x, y + 1).getType() != cell.getType()) {
			alignment_y--;
		}

		// Starts at -1 because the loop also counts the cell itself; an interior cell with all
		// eight neighbours alike reaches 8, so 8 / 8.0 = 1.0, while a corner cell reaches at most
		// 3 / 8.0 = 0.375.
		int uniformity = -1;
		for(int xx = x_start; xx <= x_end; ++xx) {
			for(int yy = y_start; yy <= y_end; ++yy) {
				if(this.map.getCell(xx, yy).getType() == cell.getType()) {
					uniformity++;
				}
			}
		}

		actor.updateSizeAndPosition(alignment_x, alignment_y, uniformity / 8.0f);
	}
}

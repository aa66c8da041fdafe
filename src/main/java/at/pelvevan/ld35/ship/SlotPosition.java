/*
 * Mutable grid position plus facing for one module. The default (-1,-1) is how the layout editor
 * marks a module that sits in the pool instead of on the grid.
 */
package at.pelvevan.ld35.ship;

import at.pelvevan.ld35.ship.modules.Module;

public class SlotPosition {
    public Module.Orientation orientation = Module.Orientation.NORTH;
    public int x = -1;
    public int y = -1;

    public SlotPosition() {
    }

    public SlotPosition(int x, int y) {
        this(x, y, Module.Orientation.NORTH);
    }

    public SlotPosition(int x, int y, Module.Orientation orientation) {
        this.x = x;
        this.y = y;
        this.orientation = orientation;
    }

    public SlotPosition(SlotPosition other) {
        set(other);
    }

    /**
     * Copies all three fields, so later changes to other leave this position unchanged.
     */
    public void set(SlotPosition other) {
        this.x = other.x;
        this.y = other.y;
        this.orientation = other.orientation;
    }

    @Override
    public String toString() {
        // Prints, for example, [3/2|EAST].
        return "[" + x + "/" + y + "|" + orientation + "]";
    }
}

/*
 * Maps each module to its slot position; the copy constructor shares the module keys but gives
 * every entry its own new SlotPosition.
 */
package at.pelvevan.ld35.ship;

import at.pelvevan.ld35.ship.modules.Module;

import com.badlogic.gdx.utils.ObjectMap;

public class Layout extends ObjectMap<Module, SlotPosition> {
    public Layout() {
    }

    public Layout(Layout other) {
        for (Entry<Module, SlotPosition> entry : other) {
            this.put(entry.key, new SlotPosition(entry.value));
        }
    }
}

/*
 * Armor module; apart from reporting type ARMOR it keeps base behaviour.
 */
package at.pelvevan.ld35.ship.modules;

public class ArmorModule extends Module {
    @Override
    public Type getType() {
        return Type.ARMOR;
    }
}

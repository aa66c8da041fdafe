/*
 * Core module of type CORE, which the layout editor never lets anyone drag or replace.
 */
package at.pelvevan.ld35.ship.modules;

public class CoreModule extends Module {
    @Override
    public Type getType() {
        return Type.CORE;
    }
}

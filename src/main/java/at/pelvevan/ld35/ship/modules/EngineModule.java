/*
 * Engine module whose only own behaviour is reporting type ENGINE.
 */
package at.pelvevan.ld35.ship.modules;

public class EngineModule extends Module {

    @Override
    public Type getType() {
        return Type.ENGINE;
    }
}

package at.pelvevan.ld35.ship.modules;

/**
 * Module with no state of its own beyond its QUEST type.
 */
public class QuestModule extends Module {
    @Override
    public Type getType() {
        return Type.QUEST;
    }
}

/*
 * Base type of every ship module: subclasses supply only getType, while facing and health live
 * here and toString prints the type name. Orientation gives each facing a rotation angle and a
 * quarter-turn step used while dragging.
 */
package at.pelvevan.ld35.ship.modules;

public abstract class Module {
    public enum Type {
        CORE,
        ENGINE,
        WEAPON,
        QUEST,
        ARMOR
    }

    public enum Orientation {
        /**
         * Angles grow counterclockwise as scene2d rotation does, so EAST is 270 and WEST is 90.
         */
        NORTH(0f),
        SOUTH(180f),
        EAST(270f),
        WEST(90f);

        private final float degrees;

        Orientation(float degrees) {
            this.degrees = degrees;
        }

        public float getDegrees() {
            return degrees;
        }

        /**
         * One quarter step: NORTH to EAST to SOUTH to WEST and back to NORTH; the trailing return
         * is reached by no constant.
         */
        public static Orientation rotateRight(Orientation orientation) {
            switch (orientation) {
                case NORTH:
                    return EAST;
                case EAST:
                    return SOUTH;
                case SOUTH:
                    return WEST;
                case WEST:
                    return NORTH;
            }
            return NORTH;
        }
    }

    public abstract Type getType();

    public String toString() {
        return getType().toString();
    }

    protected Orientation orientation = Orientation.NORTH;
    public static final float FULL_HEALTH = 100f;

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    protected float health = FULL_HEALTH;

    /**
     * Clamps below at 0 with no upper limit, e.g. setHealth(-5) stores 0 and setHealth(150) stores
     * 150.
     */
    public void setHealth(float health) {
        this.health = Math.max(0f, health);
    }

    public float getHealth() {
        return health;
    }

    /**
     * True only at 0, which setHealth makes the lowest possible value.
     */
    public boolean isDamaged() {
        return health <= 0f;
    }

}

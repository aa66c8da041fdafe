package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

/**
 * A copy of a particle effect that drops the particles of its last run when it is started again,
 * so a reused actor replays it from the beginning.
 */
public class AutoResetParticleEffect extends ParticleEffect {

    public AutoResetParticleEffect(ParticleEffect original) {
        super(original);
        // A copy holds no particles and counts as complete until it is started.
        allowCompletion();
    }

    @Override
    public void start() {
        // Resetting the emitters also starts them.
        reset(false);
    }
}

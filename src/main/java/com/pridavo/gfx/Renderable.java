package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Something that updates and then draws itself.
 */
public interface Renderable {

    void render(SpriteBatch sprite_batch, float delta);
}

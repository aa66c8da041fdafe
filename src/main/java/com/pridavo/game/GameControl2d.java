package com.pridavo.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.pridavo.graphicscontrol.GraphicsControl2d;

/**
 * Base of a game: runs the libGDX life cycle and forwards it to the hooks of the subclass.
 */
public abstract class GameControl2d implements ApplicationListener {

    /**
     * Length of one simulation step in seconds.
     */
    private static final float STEP_DURATION = 1 / 60f;

    protected String language;

    protected AssetRepository repository;

    protected GraphicsControl2d graphics_control;

    /**
     * Frame time that has not yet been used up by a simulation step.
     */
    private float accumulated_time;

    public GameControl2d(String language) {
        this.language = language;
    }

    @Override
    public void create() {
        // The GL context exists from here on, so the graphics can be created.
        graphics_control = new GraphicsControl2d();
        repository = onRepositoryCreate();
        onGameCreate();
    }

    @Override
    public void render() {
        // Every sound may play once again in this frame.
        repository.resetPlayedSounds();
        onGameRender(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void resize(int width, int height) {
        onGameResize(width, height, (float) width / height);
    }

    @Override
    public void pause() {
        onGamePause();
    }

    @Override
    public void resume() {
        onGameResume();
    }

    @Override
    public void dispose() {
        onGameDispose();
        repository.dispose();
        graphics_control.sprite_batch.dispose();
        graphics_control.mesh_painter.dispose();
    }

    /**
     * Runs one updateGameStep for every full step that the frame times have built up.
     */
    protected void updateGame(float delta) {
        accumulated_time += delta;
        while (accumulated_time >= STEP_DURATION) {
            accumulated_time -= STEP_DURATION;
            updateGameStep();
        }
    }

    protected abstract void onGameCreate();

    protected abstract AssetRepository onRepositoryCreate();

    protected abstract void onGameRender(float delta);

    protected abstract void updateGameStep();

    protected abstract void onGameResize(int width, int height, float aspect_ratio);

    protected abstract void onGamePause();

    protected abstract void onGameResume();

    protected abstract void onGameDispose();
}

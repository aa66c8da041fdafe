/*
 * Application entry point on the pridavo 2D game base. It loads all assets, creates the Game and
 * starts looping background music at volume 0.2. It then routes render, fixed-step update, resize
 * and dispose callbacks into Game.
 */
package at.pelvevan.ld35;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.pridavo.game.AssetRepository;
import com.pridavo.game.GameControl2d;

public class LD35 extends GameControl2d
{
	Game    game;
	private Music music;

	public LD35()
	{
		super( "en" );
	}

	@Override
	protected void onGameCreate()
	{
		repository.loadAll();

		game = new Game( graphics_control.sprite_batch, repository );

		music = Gdx.audio.newMusic( Gdx.files.internal( "data/music.ogg" ) );
		music.setVolume( 0.20f );
		music.play();
		music.setLooping( true );
	}

	@Override
	protected AssetRepository onRepositoryCreate()
	{
		return new Repository();
	}

	@Override
	protected void onGameRender( float delta )
	{
		// State is advanced before clearing and drawing, so each frame shows the latest step.
		updateGame( delta );

		Gdx.gl.glClearColor( 0.0f, 0.0f, 0.0f, 1.0f );
		Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );

		graphics_control.initFrame();
		game.draw( graphics_control );
	}

	@Override
	protected void updateGameStep()
	{
		// Each step advances the game by a fixed 1/60 s, whatever the frame delta was.
		game.update( 1 / 60.0f );
	}

	@Override
	protected void onGameResize( int width, int height, float aspect_ratio )
	{
		game.onResize( width, height, aspect_ratio );
	}

	@Override
	protected void onGamePause()
	{
	}

	@Override
	protected void onGameResume()
	{
	}

	@Override
	protected void onGameDispose()
	{
		music.dispose();
	}
}

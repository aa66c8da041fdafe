/*
 * Drives one play session: builds the logic, world and UI around shared assets, steps and draws
 * them each frame, and moves through six maps in a fixed order. It is also the GameListener that
 * Logic reports to. It forwards game-over, pickup and pre-event notices to the UI and loads the
 * next map when a level completes. The level number and the running flag are its only state, and
 * the UI is handed the player ship again after every map load.
 */
package at.pelvevan.ld35;

import at.pelvevan.ld35.paintables.PaintableFactory;
import at.pelvevan.ld35.ship.modules.Module;
import at.pelvevan.ld35.ui.Ui;
import at.pelvevan.ld35.world.GameListener;
import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.World;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pridavo.game.AssetRepository;
import com.pridavo.graphicscontrol.GraphicsControl2d;

public class Game implements GameListener
{
	private final Ui          ui;

	private Logic                 logic;
	private         World         world;
	
	private int					  level;
	
	private boolean running = true;

	public Game( SpriteBatch sprite_batch, AssetRepository repository )
	{
		PaintableFactory paintable_factory = new PaintableFactory( repository );
		
		// Logic and World need each other, so Logic is built first with this listener and World
		// receives it. init then wires the world back in, which means World must exist before init
		// is called.
		logic = new Logic( this );
		world = new World( repository, logic );
		logic.init( world );
		
		ui = new Ui( sprite_batch, repository, logic, paintable_factory, this );
		
		// The UI becomes the input processor, so it must be constructed before this line.
		Gdx.input.setInputProcessor( ui );
		
		restart();
	}
	
	public void restart()
	{
		level = 1;
		world.loadMap( "level1" );
		ui.setShip( logic.getPlayerShip(), true );
	}
	
	public void nextLevel()
	{
    	switch( level )
    	{
    		case 1:
    			world.loadMap( "level2" );
    			level = 2;
    			break;
    		case 2:
    			world.loadMap( "level3" );
    			level = 3;
    			break;
    		case 3:
    			world.loadMap( "level4" );
    			level = 4;
    			break;
    		case 4:
    			world.loadMap( "level5" );
    			level = 5;
    			break;
    		case 5:
    			world.loadMap( "level6" );
    			level = 6;
    			break;
    		// Reached from level 6 or any other value, this wraps back to level1 and level 1.
    		default:
    			world.loadMap( "level1" );
    			level = 1;
    			break;
    	}
    	
    	ui.setShip( logic.getPlayerShip(), false );
	}

	public void update( float delta )
	{
		// While paused, the world and logic freeze but the UI still acts, so its screens keep
		// responding.
		if( running )
		{
			world.update( delta );
			logic.update( delta );
		}
		ui.act( delta );
	}

	public void draw( GraphicsControl2d graphics_control )
	{
		world.draw( graphics_control );
		ui.draw();
	}

	public void onResize( int width, int height, float aspect_ratio )
	{
		world.resizeViewport( width, height, aspect_ratio );
		ui.getViewport().update( width, height, true );
	}
	
	public void setRunning( boolean running )
	{
		this.running = running;
	}
	
	public boolean isRunning()
	{
		return running;
	}

	@Override
	public void onGameOver()
	{
		ui.onGameOver();
	}

	@Override
	public void onModulePickup( Module module )
	{
		ui.onModulePickup( module );
	}

	@Override
	public void onLevelComplete()
	{
		nextLevel();
	}

	@Override
	public void preLevelComplete()
	{
		ui.preLevelComplete();
	}

	@Override
	public void preGameOver()
	{
		ui.preGameOver();
	}
}

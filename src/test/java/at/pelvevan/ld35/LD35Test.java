/*
 * Drives the LD35 game end to end with its real assets. Each test gets a fresh game, created and
 * sized to 1024x768 inside GlThread.run, then sends keys, clicks and drags through the Ui's input
 * methods. step advances the game by fixed 1/60 s updates, each followed by a drawn frame. Private
 * state of the game, ui, world and ships is read by reflection through get, which walks up the
 * class chain. Helpers find actors by type and module bodies by type, and they damage modules by
 * colliding a freshly spawned light-cannon shot with them.
 */
package at.pelvevan.ld35;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import at.pelvevan.ld35.paintables.ModulePaintableBase;
import at.pelvevan.ld35.ship.Layout;
import at.pelvevan.ld35.ship.SlotPosition;
import at.pelvevan.ld35.ship.modules.Module;
import at.pelvevan.ld35.ui.LayoutOverview;
import at.pelvevan.ld35.ui.ShipLayout;
import at.pelvevan.ld35.ui.Ui;
import at.pelvevan.ld35.ui.scene2d.ModuleContainer;
import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.World;
import at.pelvevan.ld35.world.actors.Actor;
import at.pelvevan.ld35.world.actors.body.BodyActor;
import at.pelvevan.ld35.world.actors.body.ModulePickupActor;
import at.pelvevan.ld35.world.actors.body.PositionComparator;
import at.pelvevan.ld35.world.actors.body.dynamic.Ship;
import at.pelvevan.ld35.world.actors.body.dynamic.projectiles.ProjectileActor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.pridavo.collision.Body;
import com.pridavo.collision.BodyGroup;
import com.pridavo.graphicscontrol.GraphicsControl2d;
import com.pridavo.testing.GlThread;

/**
 * The game as the desktop start runs it, with its real assets, driven frame by frame.
 */
class LD35Test
{
	/**
	 * Built anew in start for every test and disposed in stop.
	 */
	private LD35 ld35;

	@BeforeEach
	void start() throws Exception
	{
		GlThread.run( () -> {
			ld35 = new LD35();
			ld35.create();
			// The 1024x768 size sets the screen that click and drag convert widget positions into.
			ld35.resize( 1024, 768 );
		} );
		// Every test therefore begins after one update and one drawn frame.
		step( 1 );
	}

	@AfterEach
	void stop() throws Exception
	{
		GlThread.run( () -> ld35.dispose() );
	}

	@SuppressWarnings( "unchecked" )
	private static <T> T get( Object owner, String name ) throws Exception
	{
		// Searches from the runtime class up through its superclasses, so a field declared in a
		// base class, such as graphics_control in GameControl2d, is found.
		for( Class<?> type = owner.getClass(); ; type = type.getSuperclass() )
		{
			try
			{
				Field field = type.getDeclaredField( name );
				field.setAccessible( true );
				// The cast is unchecked because of erasure, so a wrong target type fails with
				// ClassCastException at the caller's assignment, not here.
				return (T) field.get( owner );
			}
			catch( NoSuchFieldException e )
			{
				// The exception is rethrown only after Object, whose superclass is null, has been
				// searched without a match; otherwise the loop moves on to the superclass.
				if( type.getSuperclass() == null )
					throw e;
			}
		}
	}

	/**
	 * Runs the given number of fixed steps, each followed by drawing the frame.
	 */
	private void step( int frames ) throws Exception
	{
		GlThread.run( () -> {
			GraphicsControl2d graphics_control = get( ld35, "graphics_control" );
			for( int i = 0; i < frames; i++ )
			{
				// The fixed 1/60 s in place of the real frame time keeps tests independent of
				// wall-clock speed; 60 frames make one simulated second.
				ld35.game.update( 1 / 60.0f );
				// initFrame runs before every draw to set the blend function that the mesh painter
				// relies on.
				graphics_control.initFrame();
				ld35.game.draw( graphics_control );
			}
		} );
	}

	private Logic logic() throws Exception { return get( ld35.game, "logic" ); }
	private Ui ui() throws Exception { return get( ld35.game, "ui" ); }
	private int level() throws Exception { return get( ld35.game, "level" ); }
	private Array<Layout> layouts() throws Exception { return get( ui(), "layouts" ); }

	private Array<Actor> actors( Actor.Type type ) throws Exception
	{
		World world = get( ld35.game, "world" );
		// Filters the actor manager's all_actors into a new Array, so actors spawned later do not
		// change a result already returned.
		Array<Actor> all = get( world.getActorManager(), "all_actors" );
		Array<Actor> found = new Array<>();
		for( Actor actor : all )
			if( actor.getType() == type )
				found.add( actor );
		return found;
	}

	private static Body moduleBody( Ship ship, Module.Type type )
	{
		// Module bodies are the group's children whose payload is a Module; children without a
		// payload are skipped. The method returns null when no module of the type exists.
		for( Body body : ((BodyGroup) ship.getBody()).getChildren() )
			if( body.getPayload() != null && ((Module) body.getPayload()).getType() == type )
				return body;
		return null;
	}

	/**
	 * Hits the module with a shot of the given damage, as a collision does.
	 */
	private void hitModule( Ship ship, Module.Type type, float damage ) throws Exception
	{
		GlThread.run( () -> {
			Body body = moduleBody( ship, type );
			// A real projectile at the module body's position gives onCollision the same actor and
			// bodies that a physical hit would; only its damage is overridden.
			ProjectileActor shot = (ProjectileActor) logic().addActor( Actor.Type.PROJECTILE_LIGHT_CANNON, body.getX(), body.getY(), 0 );
			shot.setDamage( damage );
			ship.onCollision( shot, body, shot.getBody(), logic() );
		} );
	}

	private void destroyModule( Ship ship, Module.Type type ) throws Exception
	{
		// A single hit of Module.FULL_HEALTH damage is used to take a module from full health to
		// destroyed.
		hitModule( ship, type, Module.FULL_HEALTH );
	}

	private Ship enemyWith( Module.Type type ) throws Exception
	{
		// Returns the first bot ship, in all_actors order, that has a working module of the type,
		// or null when there is none.
		for( Actor actor : actors( Actor.Type.SHIP ) )
			if( ((Ship) actor).isBot() && ((Ship) actor).hasWorkingModule( type ) )
				return (Ship) actor;
		return null;
	}

	private void click( com.badlogic.gdx.scenes.scene2d.Actor widget ) throws Exception
	{
		GlThread.run( () -> {
			// Targets the widget's center; localToScreenCoordinates gives screen pixels with y
			// pointing down, the form that touchDown and touchUp receive.
			Vector2 screen = widget.localToScreenCoordinates( new Vector2( widget.getWidth() / 2, widget.getHeight() / 2 ) );
			ui().touchDown( (int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT );
			ui().touchUp( (int) screen.x, (int) screen.y, 0, Input.Buttons.LEFT );
		} );
	}

	private static void collect( Group group, Class<?> type, Array<com.badlogic.gdx.scenes.scene2d.Actor> found )
	{
		// Depth-first over the scene graph; an actor that matches and is also a Group is both
		// added and searched.
		for( com.badlogic.gdx.scenes.scene2d.Actor child : group.getChildren() )
		{
			if( type.isInstance( child ) )
				found.add( child );
			if( child instanceof Group )
				collect( (Group) child, type, found );
		}
	}

	@Test
	void startShowsLevelOneWithTheFirstLayout() throws Exception
	{
		assertEquals( 1, level() );
		Ship player = logic().getPlayerShip();
		// The check is by identity: the ship must use the very Layout object that the Ui holds
		// first.
		assertSame( layouts().get( 0 ), player.getLayout() );
		assertEquals( 1, logic().getQuestModulesRemaining() );
		assertEquals( 1, actors( Actor.Type.MODULE_PICKUP ).size );
	}

	@Test
	void firingLaunchesProjectiles() throws Exception
	{
		// No keyUp follows, so SPACE stays down for the 30 steps after it.
		GlThread.run( () -> ui().keyDown( Input.Keys.SPACE ) );
		step( 30 );
		assertTrue( actors( Actor.Type.PROJECTILE_LIGHT_CANNON ).size > 0 );
	}

	@Test
	void aDestroyedEnemyCoreDropsAPickupThatJoinsAllThreeLayouts() throws Exception
	{
		// From level 1, one call to nextLevel loads level 2, which has an enemy with a core.
		GlThread.run( () -> ld35.game.nextLevel() );
		Ship enemy = enemyWith( Module.Type.CORE );
		int pickups = actors( Actor.Type.MODULE_PICKUP ).size;
		destroyModule( enemy, Module.Type.CORE );
		Array<Actor> dropped = actors( Actor.Type.MODULE_PICKUP );
		assertEquals( pickups + 1, dropped.size );

		// peek takes the last entry of all_actors, where the pickup that was just dropped is
		// expected to be.
		ModulePickupActor pickup = (ModulePickupActor) dropped.peek();
		Module module = pickup.getModule();
		// Flies the player into it from a few units below.
		GlThread.run( () -> {
			Ship player = logic().getPlayerShip();
			player.getBody().setPosition( pickup.getBody().getX(), pickup.getBody().getY() - 5 );
			player.getBody().setRotation( 0 );
			ui().keyDown( Input.Keys.W );
		} );
		step( 60 );
		// x of -1 marks a module in a layout's pool of unplaced modules; the picked-up module must
		// appear there in each layout.
		for( Layout layout : layouts() )
			assertEquals( -1, layout.get( module ).x );
	}

	@Test
	void destroyingTheLastQuestModuleLoadsTheNextLevelAndLevelSixWrapsToOne() throws Exception
	{
		destroyModule( enemyWith( Module.Type.QUEST ), Module.Type.QUEST );
		assertEquals( 0, logic().getQuestModulesRemaining() );
		// 130 frames, just over two simulated seconds, give the game time to load the next level
		// once the last quest module is gone.
		step( 130 );
		assertEquals( 2, level() );

		GlThread.run( () -> {
			// From level 2, five calls go 3, 4, 5, 6 and then wrap back to 1.
			for( int i = 0; i < 5; i++ )
				ld35.game.nextLevel();
		} );
		assertEquals( 1, level() );
	}

	@Test
	void levelSixCountsEveryQuestModuleOnTheMap() throws Exception
	{
		GlThread.run( () -> {
			// Five calls from level 1 reach level 6.
			for( int i = 0; i < 5; i++ )
				ld35.game.nextLevel();
		} );
		int quest_modules = 0;
		// The expected count covers every QUEST module in the layout of every ship actor, the
		// player's included.
		for( Actor ship : actors( Actor.Type.SHIP ) )
			for( Module module : ((Ship) ship).getLayout().keys() )
				if( module.getType() == Module.Type.QUEST )
					quest_modules++;
		assertEquals( 6, level() );
		assertEquals( quest_modules, logic().getQuestModulesRemaining() );
	}

	private int smokeParticles( Ship ship, Module.Type type, Vector2 at ) throws Exception
	{
		Module module = (Module) moduleBody( ship, type ).getPayload();
		ObjectMap<Module, ModulePaintableBase> paintables = get( ship, "module_to_paintable_map" );
		// Reaches by reflection through the ship's module-to-paintable map and the paintable's
		// smoke element to its ParticleEffect.
		ParticleEffect smoke = get( get( paintables.get( module ), "smoke_particle_effect_element" ), "particle_effect" );
		int particles = 0;
		for( ParticleEmitter emitter : smoke.getEmitters() )
		{
			particles += emitter.getActiveCount();
			// When there are several emitters, at keeps the position of the last one.
			at.set( emitter.getX(), emitter.getY() );
		}
		return particles;
	}

	@Test
	void aModuleSmokesWhereItIsOnlyOnceItIsDestroyed() throws Exception
	{
		GlThread.run( () -> ld35.game.nextLevel() );
		Ship enemy = enemyWith( Module.Type.ENGINE );
		Vector2 at = new Vector2();
		// A 1-damage hit must not start smoke: after 10 frames no particle may be active.
		hitModule( enemy, Module.Type.ENGINE, 1 );
		step( 10 );
		assertEquals( 0, smokeParticles( enemy, Module.Type.ENGINE, at ) );

		destroyModule( enemy, Module.Type.ENGINE );
		step( 10 );
		assertTrue( smokeParticles( enemy, Module.Type.ENGINE, at ) > 0 );
		// The smoke must be emitted within 1 unit of the engine's own body position.
		assertEquals( moduleBody( enemy, Module.Type.ENGINE ).getPosition().dst( at ), 0, 1 );
	}

	@Test
	void losingThePlayersCoreRestartsAtLevelOneWithNewLayouts() throws Exception
	{
		GlThread.run( () -> ld35.game.nextLevel() );
		// Kept so that identity can show the restart built new Layout objects.
		Layout old_layout = layouts().get( 0 );
		destroyModule( logic().getPlayerShip(), Module.Type.CORE );
		step( 130 );
		assertEquals( 1, level() );
		assertNotSame( old_layout, layouts().get( 0 ) );
		assertTrue( logic().getPlayerShip().hasWorkingModule( Module.Type.CORE ) );
	}

	@Test
	void switchingLayoutsMovesTheShipsModulesToTheirNewSlots() throws Exception
	{
		Ship player = logic().getPlayerShip();
		// modules is the live children Array, so its size follows modules being added and removed.
		// Layout #1 gives 8 module bodies, layout #3 gives 6 and layout #2 gives 9.
		Array<Body> modules = ((BodyGroup) player.getBody()).getChildren();
		assertEquals( 8, modules.size );

		GlThread.run( () -> ui().keyDown( Input.Keys.NUM_3 ) );
		// 120 frames, two simulated seconds, let the layout switch finish.
		step( 120 );
		assertSame( layouts().get( 2 ), player.getLayout() );
		assertEquals( 6, modules.size );

		GlThread.run( () -> ui().keyDown( Input.Keys.NUM_2 ) );
		step( 120 );
		assertEquals( 9, modules.size );
	}

	private Module playerModule( Module.Type type ) throws Exception
	{
		for( Module module : logic().getPlayerShip().getLayout().keys() )
			if( module.getType() == type )
				return module;
		return null;
	}

	/**
	 * Drags the module in layout #1's editor onto the first container there that the filter picks,
	 * as a mouse does.
	 */
	private void drag( Module module, java.util.function.Predicate<ModuleContainer> target ) throws Exception
	{
		GlThread.run( () -> {
			Array<com.badlogic.gdx.scenes.scene2d.Actor> containers = new Array<>();
			collect( ui().getRoot(), ModuleContainer.class, containers );
			// Both ends are the first match in depth-first order: from is the container showing
			// the module, and to is the first container the filter accepts.
			ModuleContainer from = null, to = null;
			for( com.badlogic.gdx.scenes.scene2d.Actor actor : containers )
			{
				ModuleContainer container = (ModuleContainer) actor;
				if( from == null && container.getModule() == module )
					from = container;
				if( to == null && target.test( container ) )
					to = container;
			}
			// Both ends are grabbed 20 units in from the container's local origin rather than at
			// its center.
			Vector2 start = from.localToScreenCoordinates( new Vector2( 20, 20 ) );
			Vector2 end = to.localToScreenCoordinates( new Vector2( 20, 20 ) );
			ui().touchDown( (int) start.x, (int) start.y, 0, Input.Buttons.LEFT );
			ui().touchDragged( (int) end.x, (int) end.y, 0 );
			// A drag counts only once it has lasted the drag time.
			Thread.sleep( 150 );
			// The drag event is sent again after the wait, so that one arrives once the drag
			// counts.
			ui().touchDragged( (int) end.x, (int) end.y, 0 );
			ui().touchUp( (int) end.x, (int) end.y, 0, Input.Buttons.LEFT );
		} );
	}

	private void press( int key ) throws Exception
	{
		GlThread.run( () -> ui().keyDown( key ) );
	}

	@Test
	void theOverviewAppliesAnEditedLayout() throws Exception
	{
		step( 60 );
		Module weapon = playerModule( Module.Type.WEAPON );
		// Into layout #1's pool of unplaced modules.
		drag( weapon, container -> container.getSlotX() == -1 );
		// Q must apply the edit: the ship's layout then has the weapon in the pool, and the game
		// keeps running.
		press( Input.Keys.Q );
		assertEquals( -1, logic().getPlayerShip().getLayout().get( weapon ).x );
		assertTrue( ld35.game.isRunning() );
	}

	@Test
	void aModuleInTheFrontRowStaysOnTheGridWhenTheOverviewReloads() throws Exception
	{
		step( 60 );
		Module weapon = playerModule( Module.Type.WEAPON );
		// The target is the grid slot at column 1, row 0.
		drag( weapon, container -> container.getSlotX() == 1 && container.getSlotY() == 0 );
		press( Input.Keys.Q );
		step( 60 );
		// Mirroring twice reloads the hidden overview with the module back in row 0.
		press( Input.Keys.F );
		press( Input.Keys.F );
		press( Input.Keys.Q );
		step( 60 );
		press( Input.Keys.Q );
		// The weapon must still be in row 0 after the overview has been reloaded, reopened and
		// closed.
		assertEquals( 0, logic().getPlayerShip().getLayout().get( weapon ).y );
	}

	@Test
	void aModuleDroppedOnAnotherIsTheOnlyOneItsSlotShows() throws Exception
	{
		step( 60 );
		Module weapon = playerModule( Module.Type.WEAPON );
		Module engine = playerModule( Module.Type.ENGINE );
		// The weapon is dropped on the engine's grid container, not on its pool entry, whose x is
		// -1.
		drag( weapon, container -> container.getModule() == engine && container.getSlotX() != -1 );
		Array<com.badlogic.gdx.scenes.scene2d.Actor> containers = new Array<>();
		collect( ui().getRoot(), ModuleContainer.class, containers );
		for( com.badlogic.gdx.scenes.scene2d.Actor actor : containers )
		{
			ModuleContainer container = (ModuleContainer) actor;
			if( container.getModule() == weapon && container.getSlotX() != -1 )
			{
				// The module's image and its health bar.
				assertEquals( 2, ((Group) container.getActor()).getChildren().size );
				return;
			}
		}
		// Reached only when, after the drop, no grid container holds the weapon.
		throw new AssertionError( "the weapon is not on the grid" );
	}

	@Test
	void aPositionPastTheGridsLastColumnLoadsIntoThePool() throws Exception
	{
		Module weapon = playerModule( Module.Type.WEAPON );
		GlThread.run( () -> {
			Layout layout = new Layout();
			// Column 6 lies past the grid's last column, so loading must move the weapon into the
			// pool, and applyLayout must report x -1.
			layout.put( weapon, new SlotPosition( 6, 3 ) );
			LayoutOverview overview = get( ui(), "layout_overview" );
			overview.loadLayout( layout, 0 );
			Array<ShipLayout> editors = get( overview, "layout_editors" );
			assertEquals( -1, editors.get( 0 ).applyLayout().get( weapon ).x );
		} );
	}

	@Test
	void actorsWithCloseLeftEdgesCompareConsistently() throws Exception
	{
		GlThread.run( () -> {
			World world = get( ld35.game, "world" );
			PositionComparator comparator = get( world.getActorManager(), "position_comparator" );
			// Three shots 0.4 units apart on x at y 10, close enough that some pairs may compare
			// as equal.
			BodyActor[] shots = new BodyActor[3];
			for( int i = 0; i < 3; i++ )
				shots[i] = (BodyActor) logic().addActor( Actor.Type.PROJECTILE_LIGHT_CANNON, 10 + 0.4f * i, 10, 0 );
			// Actors that compare as equal must compare alike with every other actor.
			for( BodyActor a : shots )
				for( BodyActor b : shots )
					for( BodyActor c : shots )
						if( comparator.compare( a, b ) == 0 )
							assertEquals( Integer.signum( comparator.compare( a, c ) ), Integer.signum( comparator.compare( b, c ) ) );
		} );
	}

	@Test
	void mirroringTurnsTheLayoutFrontToBack() throws Exception
	{
		Module weapon = playerModule( Module.Type.WEAPON );
		Module engine = playerModule( Module.Type.ENGINE );
		// Mirroring takes effect on keyDown itself: the layout is read without any step in
		// between.
		press( Input.Keys.F );
		Layout layout = logic().getPlayerShip().getLayout();
		assertEquals( 4, layout.get( weapon ).y );
		assertEquals( 2, layout.get( engine ).y );
		assertEquals( Module.Orientation.SOUTH, layout.get( engine ).orientation );
	}

	@Test
	void thePauseButtonFreezesTheWorld() throws Exception
	{
		// Q opens the overview; the last ImageButton in depth-first order there is the one clicked
		// to pause.
		GlThread.run( () -> ui().keyDown( Input.Keys.Q ) );
		step( 60 );
		Array<com.badlogic.gdx.scenes.scene2d.Actor> buttons = new Array<>();
		collect( ui().getRoot(), ImageButton.class, buttons );
		click( buttons.peek() );
		assertFalse( ld35.game.isRunning() );

		Ship player = logic().getPlayerShip();
		// Copied into a new Vector2, so the later comparison is made against the value from before
		// the 60 frames and not against the same object.
		Vector2 position = new Vector2( player.getBody().getPosition() );
		GlThread.run( () -> ui().keyDown( Input.Keys.W ) );
		step( 60 );
		assertEquals( position, player.getBody().getPosition() );
	}
}

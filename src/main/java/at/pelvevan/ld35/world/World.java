/*
 * Builds and wires the camera, actor pools, starfield, map and enemy spawner around a shared
 * Logic. loadMap clears actors and the quest count, loads the level and spawns the player at the
 * map's spawn point. update runs the camera, then actors, then the map. draw layers the stars,
 * then the map, then the ground, shadow and main actor passes.
 */
package at.pelvevan.ld35.world;

import at.pelvevan.ld35.world.actors.Actor;
import at.pelvevan.ld35.world.actors.ActorManager;
import at.pelvevan.ld35.world.actors.ActorFactory;
import at.pelvevan.ld35.world.actors.EnemySpawner;
import at.pelvevan.ld35.world.map.Map;

import com.pridavo.actors.ActorRepository;
import com.pridavo.game.AssetRepository;
import com.pridavo.graphicscontrol.GraphicsControl2d;

public class World {
    private final Logic logic;

    private AssetRepository repository;
    private Camera camera;
    private ActorRepository actor_repository;
    private ActorManager actor_manager;
    private Space space;
    private Map map;
    private EnemySpawner enemy_spawner;

    public World(AssetRepository repository, Logic logic) {
        this.repository = repository;
        this.logic = logic;

        camera = new Camera();
        // Pools for every Actor.Type value are prepared up front.
        actor_repository = new ActorRepository(new ActorFactory(repository), Actor.Type.values());
        actor_repository.prepareAllActorPools();
        actor_manager = new ActorManager(actor_repository, camera, logic);
        space = new Space(repository, camera);
        enemy_spawner = new EnemySpawner(this, logic);
        // Created last because it needs the actor manager and enemy spawner.
        map = new Map(camera, repository, actor_manager, enemy_spawner);
    }

    public void loadMap() {
        loadMap("level1");
    }
    
    public void loadMap(String level) {
        // Actors are cleared before loading so old ones vanish. The player is spawned after
        // loading because the spawn point comes from the map, and spawnPlayer uses the world given
        // to Logic.init.
        actor_manager.clear();
        logic.clear();
        map.load(level);
        logic.spawnPlayer(map.getPlayerSpawn());
    }

    public void update(float delta) {
        // The camera updates first, so its visibility rectangle is current before
        // actor_manager.update runs.
        camera.update(delta);
        actor_manager.update(delta);
        map.update(delta);
    }

    public void draw(GraphicsControl2d graphics_control) {
        actor_manager.prepareDraw();
        graphics_control.applyCamera(camera);
        camera.applyToSpriteBatch(graphics_control.sprite_batch);
        graphics_control.sprite_batch.begin();
        space.draw(graphics_control.sprite_batch);
        // The batch is ended around map.draw and reopened, so the stars stay underneath the map
        // and the actors are drawn above it.
        graphics_control.sprite_batch.end();
        map.draw(graphics_control);
        graphics_control.sprite_batch.begin();
        actor_manager.drawGround(graphics_control.sprite_batch);
        actor_manager.drawShadow(graphics_control.sprite_batch);
        actor_manager.drawMain(graphics_control.sprite_batch);
        graphics_control.sprite_batch.end();
    }

    public void resizeViewport(int width, int height, float aspect_ratio) {
        camera.resizeViewport(aspect_ratio);
    }

    public Actor add(Actor.Type type, float x, float y, float rotation) {
        return actor_manager.add(type, x, y, rotation);
    }

    public Camera getCamera() {
        return camera;
    }

    public ActorManager getActorManager() {
        return actor_manager;
    }
}

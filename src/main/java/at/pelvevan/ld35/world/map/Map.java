/*
 * Loads a level into a mesh map from two files. A PNG's pixel colours mark the cell types and the
 * player spawn, and a JSON file lists enemy placements. The renderer draws the map, and a
 * CellActorCreator made in the constructor mirrors its rock-top cells as actors. Other methods
 * convert between world and cell coordinates, report the cell range the camera shows, and paint
 * cells with a brush.
 */
package at.pelvevan.ld35.world.map;

import at.pelvevan.ld35.world.Camera;
import at.pelvevan.ld35.world.actors.ActorManager;
import at.pelvevan.ld35.world.actors.EnemySpawner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.pridavo.game.AssetRepository;
import com.pridavo.graphicscontrol.GraphicsControl2d;
import com.pridavo.meshmap.MeshMap;
import com.pridavo.meshmap.MeshMapCell;
import com.pridavo.meshmap.MeshMapData;
import com.pridavo.meshmap.render.MeshMapRenderer;

public class Map {

  public static final float CELL_SIZE = 3.5f;

  /**
   * Exact RGBA8888 values compared against each pixel; any other colour leaves the cell as the
   * SPACE default.
   */
  private static final int COLOR_ROCK_TOP = Color.rgba8888(1, 1, 1, 1);
  private static final int COLOR_ROCK_BOTTOM = Color.rgba8888(1, 1, 0, 1);
  private static final int COLOR_ENEMY = Color.rgba8888(1, 0, 0, 1);
  private static final int COLOR_SPAWN = Color.rgba8888(0, 1, 0, 1);

  private final EnemySpawner enemy_spawner;
  private Camera camera;
  private MeshMap<MeshMapCell> map;
  private CellActorCreator cell_actor_creator;
  private MeshMapRenderer<MeshMapCell> renderer;
  private CellFactory cell_factory;

  private Vector2 player_spawn = new Vector2();

  public Map(Camera camera, AssetRepository repository, ActorManager actor_manager, EnemySpawner enemy_spawner) {
    this.camera = camera;
    this.enemy_spawner = enemy_spawner;

    this.map = new MeshMap<>(CELL_SIZE);
    this.cell_actor_creator = new CellActorCreator(this.map, actor_manager);
    this.renderer = new Renderer(camera, repository);
    this.cell_factory = new CellFactory();
  }

  private void init(MeshMapData<MeshMapCell> map_info) {
    this.map.init(map_info);
    this.renderer.init(this.map);
  }

  /**
   * Scans the whole image, then spawns the enemies, then initialises the mesh map and its
   * renderer; it returns true on every path that completes.
   */
  public boolean load(String name) {
    String filename = "data/maps/" + name + ".png";

    Pixmap pixmap = new Pixmap(Gdx.files.internal(filename));
    int width = pixmap.getWidth();
    int height = pixmap.getHeight();

    MeshMapData<MeshMapCell> map_info = new MeshMapData<>(width, height, this.cell_factory.createCell(CellType.SPACE));

    for (int x = 0; x < width; ++x) {
      for (int y = 0; y < height; ++y) {
        // Convert libgdx pixmap coordinates
        int pixel_color = pixmap.getPixel(x, height - y - 1);

        if (pixel_color == COLOR_ROCK_TOP) {
          map_info.setCell(x, y, this.cell_factory.createCell(CellType.ROCK_TOP));
        } else if (pixel_color == COLOR_ROCK_BOTTOM) {
          map_info.setCell(x, y, this.cell_factory.createCell(CellType.ROCK_BOTTOM));
        } else if (pixel_color == COLOR_SPAWN) {
          // The spawn pixel's cell stays SPACE, and if several green pixels exist the last one
          // scanned wins.
          this.player_spawn.set(this.toWorldCoordinates(x, y));
        }
      }
    }
    pixmap.dispose();

    Json json = new Json();

    LevelExtra extra = json.fromJson(LevelExtra.class, Gdx.files.internal("data/maps/" + name + ".json"));

    for(LevelExtra.EnemyConfig enemy: extra.enemies) {
      // Enemy y counts from the top row like the image, so it is flipped the same way as the
      // pixels.
      Vector2 coords = this.toWorldCoordinates(enemy.x, height - enemy.y - 1);
      this.enemy_spawner.spawnEnemyShip(coords.x, coords.y, enemy);
    }

    // Runs after the whole image is read, so the map and renderer are initialised once with the
    // finished data.
    this.init(map_info);

    return true;
  }

  public Vector2 getPlayerSpawn() {
    return this.player_spawn;
  }

  public void update(float delta) {
    this.renderer.update(delta);
  }

  public void draw(GraphicsControl2d graphics_control) {
    this.renderer.draw(graphics_control.mesh_painter);
  }

  public float getWidth() {
    return this.map.getRectangle().getWidth();
  }

  public float getHeight() {
    return this.map.getRectangle().getHeight();
  }

  public float getCellSize() {
    return this.map.getCellSize();
  }

  public int getCellCountX() {
    return this.map.getWidth();
  }

  public int getCellCountY() {
    return this.map.getHeight();
  }

  public int getVisibleMinCellX() {
    // Floors the camera edge over the cell size, e.g. a left edge of 7.2 with 3.5 cells gives
    // floor(2.06) = 2; the results are not clamped to the map, so they can be negative or past the
    // last cell.
    return MathUtils.floor(this.camera.getLeftX() / this.map.getCellSize());
  }

  public int getVisibleMaxCellX() {
    return MathUtils.floor(this.camera.getRightX() / this.map.getCellSize());
  }

  public int getVisibleMinCellY() {
    return MathUtils.floor(this.camera.getBottomY() / this.map.getCellSize());
  }

  public int getVisibleMaxCellY() {
    return MathUtils.floor(this.camera.getTopY() / this.map.getCellSize());
  }

  public Vector2 toWorldCoordinates(int cx, int cy) {
    return this.map.toWorldCoordinates(cx, cy);
  }

  public Vector2 toCellCoordinates(float x, float y) {
    return this.map.toCellCoordinates(x, y);
  }

  public boolean contains(Vector2 position) {
    return this.map.contains(position);
  }

  public boolean contains(float x, float y) {
    return this.map.contains(x, y);
  }

  public void setCellType(float x, float y, CellType cell_type) {
    this.map.setCellTypeAt(x, y, this.cell_factory.createCell(cell_type));
  }

  public void setCellType(float x, float y, CellType cell_type, int brush_size) {
    // Paints a diamond clipped to a square: with brush_size 5, d = 2 and the limit is 2 + 5 / 4 =
    // 3, so the 5 x 5 square loses its four corners; brush_size 1 paints one cell and 2 paints a
    // five-cell plus.
    int d = MathUtils.floor(brush_size / 2.0f);
    for (int cx = -d; cx <= d; ++cx) {
      for (int cy = -d; cy <= d; ++cy) {
        if (Math.abs(cx) + Math.abs(cy) <= d + brush_size / 4) {
          // Offsets step in whole cells from the given world point; the shape is symmetric, so
          // subtracting rather than adding covers the same cells.
          this.setCellType(x - this.map.getCellSize() * cx, y - this.map.getCellSize() * cy, cell_type);
        }
      }
    }
  }

}

/*
 * Per-level enemy placements read by Json from the map's JSON file; barrels starts at 3 unless the
 * file sets it.
 */
package at.pelvevan.ld35.world.map;

import at.pelvevan.ld35.world.actors.EnemySpawner;

import com.badlogic.gdx.utils.Array;

public class LevelExtra {
	public static class EnemyConfig {
		public int x;
		public int y;
		public float rotation;
		public int barrels = 3;
		public EnemySpawner.EnemyType type;
	}

	public Array<EnemyConfig> enemies = new Array<>();
}

/*
 * Cell kinds shared by map loading, render layers and rock actors.
 */
package at.pelvevan.ld35.world.map;

import com.pridavo.meshmap.MeshMapCellType;

public enum CellType implements MeshMapCellType {
	SPACE,
	ROCK_BOTTOM,
	ROCK_TOP,
}

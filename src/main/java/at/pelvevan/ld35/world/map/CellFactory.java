/*
 * Builds a new MeshMapCell tagged with the requested CellType; each of the three types has a case,
 * and the default returns null.
 */
package at.pelvevan.ld35.world.map;

import com.pridavo.meshmap.MeshMapCell;

public class CellFactory {

  public MeshMapCell createCell(CellType type) {
    switch (type) {
      case SPACE:
        return new MeshMapCell(CellType.SPACE);

      case ROCK_BOTTOM:
        return new MeshMapCell(CellType.ROCK_BOTTOM);

      case ROCK_TOP:
        return new MeshMapCell(CellType.ROCK_TOP);

      default:
        return null;
    }
  }

}

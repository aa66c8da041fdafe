/*
 * Configures the map renderer with one layer per cell type, each registered under that type and
 * identified by its ordinal. SPACE gets a layer with no meshes, while both rock types get a
 * textured ground mesh and a border mesh.
 */
package at.pelvevan.ld35.world.map;

import at.pelvevan.ld35.Repository;

import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.meshmap.MeshMapCell;
import com.pridavo.meshmap.mesh.BorderMesh;
import com.pridavo.meshmap.mesh.GroundMesh;
import com.pridavo.meshmap.render.MeshMapRenderLayer;
import com.pridavo.meshmap.render.MeshMapRenderer;

public class Renderer extends MeshMapRenderer<MeshMapCell> {

  /**
   * Vertex capacity given to each of the four meshes below.
   */
  private static final int MESH_VERTICES = 32*1000;

  public Renderer(ProportionalCamera camera, AssetRepository repository) {
    super(camera);

    // The space layer passes no ground or border mesh and false for both flags that the rock
    // layers set to true.
    MeshMapRenderLayer space_layer = new MeshMapRenderLayer(CellType.SPACE.ordinal(), null, null, false, false);
    this.registerMapLayer(CellType.SPACE, space_layer);

    GroundMesh rock_bottom_mesh = new GroundMesh(repository, Repository.TextureId.ROCK_BOTTOM, MESH_VERTICES);
    BorderMesh rock_bottom_border_mesh = new BorderMesh(repository, Repository.TextureId.ROCK_BOTTOM_BORDER, MESH_VERTICES, 1, true);
    MeshMapRenderLayer rock_bottom_layer = new MeshMapRenderLayer(CellType.ROCK_BOTTOM.ordinal(), rock_bottom_mesh, rock_bottom_border_mesh, true, true);
    this.registerMapLayer(CellType.ROCK_BOTTOM, rock_bottom_layer);

    GroundMesh rock_top_mesh = new GroundMesh(repository, Repository.TextureId.ROCK_TOP, MESH_VERTICES);
    BorderMesh rock_top_border_mesh = new BorderMesh(repository, Repository.TextureId.ROCK_TOP_BORDER, MESH_VERTICES, 2.75f, true);
    MeshMapRenderLayer rock_top_layer = new MeshMapRenderLayer(CellType.ROCK_TOP.ordinal(), rock_top_mesh, rock_top_border_mesh, true, true);
    this.registerMapLayer(CellType.ROCK_TOP, rock_top_layer);
  }

}

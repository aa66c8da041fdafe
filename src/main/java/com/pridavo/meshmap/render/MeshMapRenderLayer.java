package com.pridavo.meshmap.render;

import com.pridavo.meshmap.mesh.BorderMesh;
import com.pridavo.meshmap.mesh.GroundMesh;

/**
 * The MeshMapRenderLayer corresponds to one type of map cell.
 *
 */
public class MeshMapRenderLayer {

    /**
     * The ground mesh to render.
     */
    public GroundMesh ground_mesh;

    /**
     * The border mesh to render. May be <i>null</i>.
     */
    public BorderMesh border_mesh;

    /**
     * If set to true, the border mesh (and the ground mesh, if you implement this ability to do so
     * (see {@link com.pridavo.meshmap.mesh.GroundMesh})
     * will be rendered on top of all objects painted into the
     * SpriteBatch. See {@link com.pridavo.meshmap.render.MeshMapRenderer#renderBorderMeshes
     * (com.pridavo.graphicscontrol.MeshPainter, boolean)}.
     */
    public boolean on_top = false;

    /**
     * Boolean flag indicating whether the border of this layer may be interpolated.
     */
    public boolean interpolated = true;

    /**
     * MeshMapRenderer compares this value with the index at which the layer was registered.
     * Borders of a layer are built only against neighbours with a lower ordinal.
     */
    public int ordinal;

    /**
     *
     * @param ordinal The ordinal of the layer.
     * @param ground_mesh The ground mesh.
     * @param border_mesh The border_mesh (may be <i>null</i>).
     * @param on_top See {@link MeshMapRenderLayer#on_top}.
     * @param interpolated See {@link MeshMapRenderLayer#interpolated}.
     */
    public MeshMapRenderLayer (int ordinal, GroundMesh ground_mesh, BorderMesh border_mesh, boolean on_top, boolean interpolated) {
        this.ground_mesh = ground_mesh;
        this.border_mesh = border_mesh;
        this.on_top = on_top;
        this.interpolated = interpolated;
        this.ordinal = ordinal;

    }
    /**
     * Used for every neighbour comparison while building borders and bending corners.
     */
    public int ordinal() {
        return ordinal;
    }
}

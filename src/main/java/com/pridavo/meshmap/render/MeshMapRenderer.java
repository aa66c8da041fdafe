package com.pridavo.meshmap.render;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.graphicscontrol.MeshPainter;
import com.pridavo.meshmap.MeshMap;
import com.pridavo.meshmap.MeshMapCell;
import com.pridavo.meshmap.MeshMapCellType;
import com.pridavo.meshmap.MeshMapListener;
import com.pridavo.meshmap.mesh.BorderMesh;
import com.pridavo.meshmap.mesh.GroundMesh;

/**
 * The MeshMapRenderer paints the map cells using ground meshes and border meshes.
 * <p>
 * You should only access methods of this class
 * from one common thread unless the GroundMesh that you use supports this.
 * <p>
 * Example: You can use the method renderGroundMeshes(MeshPainter, boolean) from the drawing thread if that
 * thread is also
 * the thread responsible for making changes of the map. In this case
 * you must also call the update method in order to update the content of the meshes
 * when the map changed.
 * </p>
 * @see GroundMesh
 */

public class MeshMapRenderer<C extends MeshMapCell> implements MeshMapListener {

    /**
     * Every cell type in the map needs an entry here: getLayer dereferences the lookup result
     * without a null check.
     */
    private ObjectMap<MeshMapCellType, MeshMapRenderLayer>
                                    layer_map = new ObjectMap<MeshMapCellType, MeshMapRenderLayer>();

    /**
     * Kept in registration order. The index doubles as the ordinal in the border and corner
     * passes, and later layers paint over earlier ones.
     */
    private Array<MeshMapRenderLayer> layers = new Array<MeshMapRenderLayer>();
    /**
     * One entry per grid corner, [cx][cy][0] for x and [1] for y, so each axis holds one more
     * corner than cells.
     */
    private float[][][] vertex_positions;
    private float cell_size;
    /**
     * Visible cell range, lower bounds inclusive and upper bounds exclusive.
     */
    private int cell_count_x, cell_count_y, visible_cx1, visible_cy1, visible_cx2, visible_cy2;
    /**
     * Forces the next update to rebuild the meshes even if the visible range did not move.
     */
    private boolean dirty;
    private MeshMap<C> map;
    private float interpolation_outer_corner,
                    interpolation_outer_corner_single,
                    interpolation_outer_smooth,
                    interpolation_inner_corner,
                    interpolation_randomize;
    private ProportionalCamera camera;


    /**
     *
     * @param camera The camera to use to render the map.
     */
    public MeshMapRenderer (ProportionalCamera camera) {
        this.camera = camera;
    }

    /**
     * For each type of map cell, a single layer should be registered in order to define how
     * this kind of cell should be painted. If no ground mesh is registered for one type of map
     * cell, you won't see the map cell at all. In case no border mesh is associated, no border
     * will be rendered at all.
     *
     * @param type The map cell type.
     * @param layer The layer to register.
     */
    public void registerMapLayer (MeshMapCellType type, MeshMapRenderLayer layer) {
        // Registering a type twice replaces its mapping, but both layers stay in the list.
        layer_map.put(type, layer);
        layers.add(layer);
    }

    /**
     * Initializes the renderer.
     *
     * @param map The map to render.
     */
    public void init (MeshMap<C> map) {

        this.map = map;
        map.addListener(this);
        setCellSize(map.getCellSize());
        this.cell_count_x = map.getWidth();
        this.cell_count_y = map.getHeight();
        // The +1 lets a cell at cx reach corners cx and cx+1 at the map's far edge.
        this.vertex_positions = new float[cell_count_x+1][cell_count_y+1][2];
        // Bends corners using the registered layers, so layers must be registered before init.
        updateAllVertexPositions();
        // An empty range plus dirty makes the first update build everything.
        this.visible_cy2 = this.visible_cy1 = this.visible_cx2 = this.visible_cx1 = 0;
        this.dirty = true;
    }

    private void setCellSize (float cell_size) {
        this.cell_size = cell_size;
        // For cell_size 1: outer corner 0.333, single 0.222, smooth 0.111, inner 0.25, randomize
        // 0.0125.
        this.interpolation_outer_corner = cell_size/3;
        this.interpolation_outer_corner_single = this.interpolation_outer_corner/1.5f;
        this.interpolation_outer_smooth = this.interpolation_outer_corner/3;
        this.interpolation_inner_corner = cell_size/4;
        this.interpolation_randomize = cell_size/80;
    }

    /**
     * If changes in the map occur, the meshes have to be updated. However, if you call any render
     * method rather than this one, the vertex positions will be updated, but the meshes itself not.
     * To ensure that the meshes have all the right content, you have to call this method before calling any
     * render method.
     *
     * @param delta The time passed since the last update, forwarded to the ground meshes.
     */
    public void update (float delta) {

        // Pads the view by one cell on each side and clamps it to the map, e.g. cell_size 2 and
        // left x 5 give floor(2.5) - 1 = 1.
        int new_min_cx = Math.max(0, MathUtils.floor(camera.getLeftX() / cell_size) - 1);
        int new_max_cx = Math.min(cell_count_x, MathUtils.ceil(camera.getRightX() / cell_size) + 1);
        int new_min_cy = Math.max(0, MathUtils.floor(camera.getBottomY() / cell_size) - 1);
        int new_max_cy = Math.min(cell_count_y, MathUtils.ceil(camera.getTopY() / cell_size) + 1);

        // Meshes are rebuilt only when the view moves or a visible cell changed. Otherwise only
        // update(delta) is forwarded.
        if (dirty || new_min_cx != visible_cx1 || new_min_cy != visible_cy1 ||
                new_max_cx != visible_cx2 || new_max_cy != visible_cy2) {
            visible_cx1 = new_min_cx;
            visible_cy1 = new_min_cy;
            visible_cx2 = new_max_cx;
            visible_cy2 = new_max_cy;
            dirty = false;
            buildGroundMeshes();
            buildBorderMeshes();
        }

        for (int ii = 0; ii < layers.size; ++ii) {
            MeshMapRenderLayer layer = layers.get(ii);
            if (layer.ground_mesh != null) {
                layer.ground_mesh.update(delta);
            }
        }
    }

    /**
     * Every mesh is reset first so cells of a type that left the view disappear. build runs only
     * after all quads are added.
     */
    private void buildGroundMeshes () {

        for (int ii = 0; ii < layers.size; ++ii) {
            MeshMapRenderLayer layer = layers.get(ii);
            if (layer.ground_mesh != null) {
                layer.ground_mesh.reset();
            }
        }

        // Upper bounds never exceed the cell count, so cx+1 and cy+1 stay inside vertex_positions.
        for (int cx = visible_cx1; cx < visible_cx2; ++cx)
            for (int cy = visible_cy1; cy < visible_cy2; ++cy) {
                GroundMesh ground_mesh = getLayer(cx,cy).ground_mesh;
                if (ground_mesh != null) {
                    ground_mesh.addQuad(vertex_positions, cx, cy);
                }
            }

        for (int ii = 0; ii < layers.size; ++ii) {
            MeshMapRenderLayer layer = layers.get(ii);
            if (layer.ground_mesh != null) {
                layer.ground_mesh.build();
            }
        }
    }

    private MeshMapRenderLayer getLayer (int x, int y) {
        return layer_map.get(map.getCell(x, y).getType());
    }

    private void buildBorderMeshes () {
        // Index 0 never gets a border because nothing ranks below it.
        for (int ii = 1; ii < layers.size; ++ii) {
            if (layers.get(ii).border_mesh != null) {
                buildBorderMesh(layers.get(ii).border_mesh, ii);
            }
        }
    }

    private void buildBorderMesh (BorderMesh border_mesh, int layer) {

        border_mesh.reset();

        // Starts at 1 so cx-1 stays in the map. The four passes cover left, bottom, right and top
        // edges. Each edge is given clockwise around the cell, e.g. the left edge runs from
        // (cx,cy) up to (cx,cy+1).
        for (int cx = Math.max(1, visible_cx1); cx < visible_cx2; ++cx) {
            for (int cy = visible_cy1; cy < visible_cy2; ++cy) {
                if (getLayer(cx-1,cy).ordinal() < layer && getLayer(cx,cy).ordinal() == layer) {
                    border_mesh.addQuad (vertex_positions, cx, cy, cx, cy+1);
                }
            }
        }
        for (int cy = Math.max(1, visible_cy1); cy < visible_cy2; ++cy) {
            for (int cx = visible_cx1; cx < visible_cx2; ++cx) {
                if (getLayer(cx,cy-1).ordinal() < layer && getLayer(cx,cy).ordinal() == layer) {
                    border_mesh.addQuad (vertex_positions, cx+1, cy, cx, cy);
                }
            }
        }
        // Stops one short so cx+1 stays inside the visible range.
        for (int cx = visible_cx1; cx < visible_cx2-1; ++cx) {
            for (int cy = visible_cy1; cy < visible_cy2; ++cy) {
                if (getLayer(cx,cy).ordinal() == layer && getLayer(cx+1,cy).ordinal() < layer) {
                    border_mesh.addQuad (vertex_positions, cx+1, cy+1, cx+1, cy);
                }
            }
        }
        for (int cy = visible_cy1; cy < visible_cy2-1; ++cy) {
            for (int cx = visible_cx1; cx < visible_cx2; ++cx) {
                if (getLayer(cx,cy).ordinal() == layer && getLayer(cx,cy+1).ordinal() < layer) {
                    border_mesh.addQuad (vertex_positions, cx, cy+1, cx+1, cy+1);
                }
            }
        }
        border_mesh.build();
    }

    /**
     * Renders the ground meshes.
     * If you wish to render the meshes in front of objects painted by SpriteBatch, call this
     * method with the parameter "top" set to <i>true</i>.
     *
     * @param mesh_painter MeshPainter
     * @param top If set to true, only ground meshes which are supposed to be painted on top are rendered.
     */
    public void renderGroundMeshes (MeshPainter mesh_painter, boolean top) {

        // Runs in registration order, so later layers cover earlier ones where they overlap.
        for (int ii = 0; ii < layers.size; ++ii) {
            MeshMapRenderLayer layer = layers.get(ii);
            if (layer.ground_mesh != null && layer.on_top == top) {
                layer.ground_mesh.render(mesh_painter);
            }
        }
    }

    /**
     * Render all border meshes. If you wish to render the meshes in front of objects painted by
     * SpriteBatch, call this
     * method with the parameter "top" set to <i>true</i>.
     *
     * @param top If set to true, only border meshes which are supposed to be painted in front of
     *            objects rendered by SpriteBatch are rendered, otherones are ignored.
     * @param mesh_painter MeshPainter
     */
    public void renderBorderMeshes (MeshPainter mesh_painter, boolean top) {

        // Starts at 1 to match buildBorderMeshes, which builds nothing for index 0.
        for (int ii = 1; ii < layers.size; ++ii) {
            MeshMapRenderLayer layer = layers.get(ii);
            if (layer.border_mesh != null && layer.on_top == top) {
                layers.get(ii).border_mesh.render(mesh_painter);
            }
        }
    }

    /**
     * Only the interior corners, 1 to count-1, are bent, so the map's outer frame stays on the
     * grid.
     */
    private void updateAllVertexPositions () {

        for (int cx = 0; cx <= cell_count_x; ++cx) {
            for (int cy = 0; cy <= cell_count_y; ++cy) {

                vertex_positions[cx][cy][0] = cx*cell_size;
                vertex_positions[cx][cy][1] = cy*cell_size;
            }
        }
        interpolateVertexPositions(1, 1, cell_count_x, cell_count_y);
    }

    /**
     * A change outside the view only moves corners. The view change that later reveals the cell
     * rebuilds the meshes.
     */
    public void updateVertexPositions (int x, int y) {

        if (visible_cx1 <= x && visible_cy1 <= y &&
                visible_cx2 > x && visible_cy2 > y) {

            dirty = true;
        }

        // Corner rules read cells up to two away, so corners x-3 to x+2 cover every corner the
        // change can affect.
        int cx1 = Math.max(1, x - 3);
        int cy1 = Math.max(1, y - 3);
        int cx2 = Math.min(cell_count_x, x + 3);
        int cy2 = Math.min(cell_count_y, y + 3);

        interpolateVertexPositions(cx1, cy1, cx2, cy2);
    }

    /**
     * Corners are reset to the grid first, so repeated calls do not pile up offsets. Layers run in
     * ascending index, so a higher layer overrides a lower one at a shared corner.
     */
    private void interpolateVertexPositions (int cx1, int cy1, int cx2, int cy2) {
        for (int cx = cx1; cx < cx2; ++cx) {
            for (int cy = cy1; cy < cy2; ++cy) {
                vertex_positions[cx][cy][0] = cx*cell_size;
                vertex_positions[cx][cy][1] = cy*cell_size;
            }
        }
        for (int ii = 0; ii < layers.size; ++ii) {
            if (layers.get(ii).interpolated) {
                interpolateVertexPositions(cx1, cy1, cx2, cy2, (short) ii);
            }
        }
    }

    /**
     * The cells around corner (cx,cy) are (cx-1,cy-1), (cx,cy-1), (cx-1,cy) and (cx,cy). value is
     * the layer index, matched against ordinals.
     */
    private void interpolateVertexPositions (int cx1, int cy1, int cx2, int cy2, short value) {
        for (int cx = cx1; cx < cx2; ++cx) {

            for (int cy = cy1; cy < cy2; ++cy) {

                // Outer corner: only one surrounding cell is this layer, so the corner is pulled
                // toward that cell's centre.
                if (getLayer(cx,cy).ordinal() == value && getLayer(cx-1,cy).ordinal() < value &&
                        getLayer(cx,cy-1).ordinal() < value &&
                        getLayer(cx-1,cy-1).ordinal() < value) {

                    // A cell with lower neighbours on all four sides gets the smaller single pull.
                    // For cell_size 1, 0.222 from each side keeps 0.556 of its width instead of
                    // 0.333. The count checks keep cx+1 and cy+1 inside the map.
                    if (cx < cell_count_x-1 && getLayer(cx+1,cy).ordinal() < value &&
                            cy < cell_count_y-1 &&
                            getLayer(cx,cy+1).ordinal() < value) {

                        vertex_positions[cx][cy][0] = cx*cell_size + interpolation_outer_corner_single;
                        vertex_positions[cx][cy][1] = cy*cell_size + interpolation_outer_corner_single;
                    }
                    else {
                        vertex_positions[cx][cy][0] = cx*cell_size + interpolation_outer_corner;
                        vertex_positions[cx][cy][1] = cy*cell_size + interpolation_outer_corner;
                    }
                }
                else if (getLayer(cx-1,cy).ordinal() == value && getLayer(cx,cy).ordinal() < value &&
                        getLayer(cx-1,cy-1).ordinal() < value &&
                        getLayer(cx,cy-1).ordinal() < value) {

                    if (cx > 2 && getLayer(cx-2,cy).ordinal() < value &&
                            cy < cell_count_y-1 &&
                            getLayer(cx-1,cy+1).ordinal() < value) {

                        vertex_positions[cx][cy][0] = cx*cell_size - interpolation_outer_corner_single;
                        vertex_positions[cx][cy][1] = cy*cell_size + interpolation_outer_corner_single;
                    }
                    else {
                        vertex_positions[cx][cy][0] = cx*cell_size - interpolation_outer_corner;
                        vertex_positions[cx][cy][1] = cy*cell_size + interpolation_outer_corner;
                    }
                }
                else if (getLayer(cx,cy-1).ordinal() == value && getLayer(cx-1,cy-1).ordinal() < value &&
                        getLayer(cx,cy).ordinal() < value &&
                        getLayer(cx-1,cy).ordinal() < value) {

                    if (cx < cell_count_x-1 && getLayer(cx+1,cy-1).ordinal() < value &&
                            cy > 2 && getLayer(cx,cy-2).ordinal() < value) {

                        vertex_positions[cx][cy][0] = cx*cell_size + interpolation_outer_corner_single;
                        vertex_positions[cx][cy][1] = cy*cell_size - interpolation_outer_corner_single;
                    }
                    else {
                        vertex_positions[cx][cy][0] = cx*cell_size + interpolation_outer_corner;
                        vertex_positions[cx][cy][1] = cy*cell_size - interpolation_outer_corner;
                    }
                }
                else if (getLayer(cx-1,cy-1).ordinal() == value && getLayer(cx,cy-1).ordinal() < value &&
                        getLayer(cx-1,cy).ordinal() < value &&
                        getLayer(cx,cy).ordinal() < value) {

                    if (cx > 2 && getLayer(cx-2,cy-1).ordinal() < value &&
                            cy > 2 && getLayer(cx-1,cy-2).ordinal() < value) {

                        vertex_positions[cx][cy][0] = cx*cell_size - interpolation_outer_corner_single;
                        vertex_positions[cx][cy][1] = cy*cell_size - interpolation_outer_corner_single;
                    }
                    else {
                        vertex_positions[cx][cy][0] = cx*cell_size - interpolation_outer_corner;
                        vertex_positions[cx][cy][1] = cy*cell_size - interpolation_outer_corner;
                    }
                }

                // Inner corner: three cells are this layer, so the corner moves toward the one
                // lower cell, rounding the concave bend.
                if (getLayer(cx-1,cy-1).ordinal() == value && getLayer(cx,cy).ordinal() == value &&
                        getLayer(cx,cy-1).ordinal() == value &&
                        getLayer(cx-1,cy).ordinal() < value) {

                    vertex_positions[cx][cy][0] = cx*cell_size - interpolation_inner_corner;
                    vertex_positions[cx][cy][1] = cy*cell_size + interpolation_inner_corner;
                }
                else if (getLayer(cx,cy).ordinal() == value && getLayer(cx-1,cy).ordinal() == value &&
                        getLayer(cx,cy-1).ordinal() == value &&
                        getLayer(cx-1,cy-1).ordinal() < value) {

                    vertex_positions[cx][cy][0] = cx*cell_size - interpolation_inner_corner;
                    vertex_positions[cx][cy][1] = cy*cell_size - interpolation_inner_corner;
                }
                else if (getLayer(cx-1,cy-1).ordinal() == value && getLayer(cx,cy-1).ordinal() == value &&
                        getLayer(cx-1,cy).ordinal() == value &&
                        getLayer(cx,cy).ordinal() < value) {

                    vertex_positions[cx][cy][0] = cx*cell_size + interpolation_inner_corner;
                    vertex_positions[cx][cy][1] = cy*cell_size + interpolation_inner_corner;
                }
                else if (getLayer(cx,cy).ordinal() == value && getLayer(cx-1,cy).ordinal() == value &&
                        getLayer(cx-1,cy-1).ordinal() == value &&
                        getLayer(cx,cy-1).ordinal() < value) {

                    vertex_positions[cx][cy][0] = cx*cell_size + interpolation_inner_corner;
                    vertex_positions[cx][cy][1] = cy*cell_size - interpolation_inner_corner;
                }

                // A straight edge corner next to the end of a run. Only x is set, from the grid,
                // which replaces any x chosen above and eases the edge into the rounded end.
                if (cx > 1 && getLayer(cx,cy).ordinal() == value && getLayer(cx-1,cy).ordinal() < value &&
                        (cy < cell_count_y-1 && getLayer(cx,cy+1).ordinal() < value &&
                                getLayer(cx,cy-1).ordinal() == value
                                && getLayer(cx-1,cy-1).ordinal() < value ||
                                cy > 2 && getLayer(cx,cy-1).ordinal() == value
                                        && getLayer(cx-1,cy-1).ordinal() < value &&
                                        getLayer(cx,cy-2).ordinal() < value)) {

                    vertex_positions[cx][cy][0] = cx*cell_size + interpolation_outer_smooth;
                }
                else if (cx > 1 && getLayer(cx,cy).ordinal() < value && getLayer(cx-1,cy).ordinal() == value &&
                        (cy < cell_count_y-1 && getLayer(cx-1,cy+1).ordinal() < value &&
                                getLayer(cx-1,cy-1).ordinal() == value
                                && getLayer(cx,cy-1).ordinal() < value ||
                                cy > 2 && getLayer(cx-1,cy-1).ordinal() == value
                                        && getLayer(cx,cy-1).ordinal() < value &&
                                        getLayer(cx-1,cy-2).ordinal() < value)) {

                    vertex_positions[cx][cy][0] = cx*cell_size - interpolation_outer_smooth;
                }
                else if (cy > 1 && getLayer(cx,cy).ordinal() == value && getLayer(cx,cy-1).ordinal() < value &&
                        (cx < cell_count_x-1 && getLayer(cx+1,cy).ordinal() < value &&
                                getLayer(cx-1,cy).ordinal() == value
                                && getLayer(cx-1,cy-1).ordinal() < value ||
                                cx > 2 && getLayer(cx-1,cy).ordinal() == value
                                        && getLayer(cx-1,cy-1).ordinal() < value &&
                                        getLayer(cx-2,cy).ordinal() < value)) {

                    // Same rule for horizontal edges, setting only y.
                    vertex_positions[cx][cy][1] = cy*cell_size + interpolation_outer_smooth;
                }
                else if (cy > 1 && getLayer(cx,cy).ordinal() < value && getLayer(cx,cy-1).ordinal() == value &&
                        (cx < cell_count_x-1 && getLayer(cx+1,cy-1).ordinal() < value &&
                                getLayer(cx-1,cy-1).ordinal() == value
                                && getLayer(cx-1,cy).ordinal() < value ||
                                cx > 2 && getLayer(cx-1,cy-1).ordinal() == value
                                        && getLayer(cx-1,cy).ordinal() < value &&
                                        getLayer(cx-2,cy-1).ordinal() < value)) {

                    vertex_positions[cx][cy][1] = cy*cell_size - interpolation_outer_smooth;
                }
            }
        }

        // Runs inside each layer's pass, so a corner gets this offset once per interpolated layer.
        // It depends only on cx and cy, so recomputing gives the same positions.
        for (int cx = cx1; cx < cx2; ++cx) {

            for (int cy = cy1; cy < cy2; ++cy) {

                vertex_positions[cx][cy][0] += MathUtils.sin(cx + 3f*cy)*interpolation_randomize;
                vertex_positions[cx][cy][1] += MathUtils.sin(3f*cx + cy)*interpolation_randomize;
            }
        }
    }

    /**
     * Recomputes every corner and forces a rebuild, unlike cellChanged, which touches only a
     * neighbourhood.
     */
    public void refresh () {
        updateAllVertexPositions();
        this.dirty = true;
    }

    /**
     * Bottom meshes go first so on_top layers paint over them.
     */
    public void draw (MeshPainter mesh_painter) {

        renderBottomMeshes(mesh_painter);
        renderTopMeshes(mesh_painter);
    }

    /**
     * Render all meshes which are not rendered in front of objects drawn by SpriteBatch.
     * @param mesh_painter MeshPainter
     */
    public void renderBottomMeshes (MeshPainter mesh_painter) {

        renderGroundMeshes(mesh_painter, false);
        renderBorderMeshes(mesh_painter, false);
    }

    /**
     * Render all meshes which are rendered in front of objects drawn by SpriteBatch.
     * @param mesh_painter MeshPainter
     */
    public void renderTopMeshes (MeshPainter mesh_painter) {

        renderGroundMeshes(mesh_painter, true);
        renderBorderMeshes(mesh_painter, true);
    }

    @Override
    public void cellsInitialized() {}

    /**
     * Only corners and the dirty flag change here; the meshes rebuild on the next update.
     */
    @Override
    public void cellChanged(int x, int y) {
        updateVertexPositions (x, y);
    }
}

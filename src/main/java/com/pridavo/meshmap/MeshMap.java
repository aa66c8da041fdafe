package com.pridavo.meshmap;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * <p>This class is a mesh based map. All cells are equal sized rectangular quads.
 * The map can therefore be represented as a grid based map.
 * The type of the cells (i.e. is ground, grass, water, wall, etc.) can be changed.
 * Plus the map can check if a given position is on a valid part of the map.
 * 
 * <p>This class can be extended to add more specific functionality.
 */
public class MeshMap<X extends MeshMapCell>
{

	/** Default cell size. */
	private final static float DEFAULT_CELL_SIZE = 2.0f;
	/** Margin which is still considered inside the map
	 * when checking for contains. */
	protected final static float INSIDE_CHECK_MARGIN = 2.0f;

	/** Rectangle defining the map area in world coordinates. */
	protected Rectangle rectangle = new Rectangle();
	/** Rectangle defining the check valid area in world coordinates. */
	protected Rectangle rectangle_check_inside = new Rectangle();
	/** Centre of the map in world coordinates. */
	protected Vector2 center = new Vector2();
	/** Size of each cell in world coordinates. */
	protected float cell_size;
	/** Number of cells in x-direction. */
	protected int num_cells_x;
	/** Max number of cells that can be checked in x-direction. */
	protected int num_cells_x_check_max;
	/** Number of cells in y-direction. */
	protected int num_cells_y;
	/** Max number of cells that can be checked in y-direction. */
	protected int num_cells_y_check_max;

	/** Helper vector to store vector2 coordinates. */
	protected Vector2 position_helper = new Vector2();

	/** Info about all map cells and their types. */
	private MeshMapData<X> map_info;
	private Array<MeshMapListener> listeners = new Array<MeshMapListener>();

	/**
	 * Default mesh map constructor. Needs an init call before it will work.
	 */
	public MeshMap()
	{
		this.cell_size = DEFAULT_CELL_SIZE;
	}

	/**
	 * Alternative mesh map constructor with custom cell size.
	 * Needs an init call before it will work.
	 * @param cell_size		size of each map cell
	 */
	public MeshMap(float cell_size)
	{
		this.cell_size = cell_size;
	}

	/**
	 * This method is necessary to set up the map info, i.e. to
	 * initialize all cells and the extent of the map.
	 * @param map_info		all cell data
	 */
	public void init(MeshMapData<X> map_info)
	{
		this.map_info = map_info;
		// World size is cell count times cell size, e.g. 10x5 cells of size 2 give a 20x10 world
		// area starting at the origin.
		float world_width = map_info.getWidth() * this.cell_size;
		float world_height = map_info.getHeight() * this.cell_size;
		this.rectangle.set(0, 0, world_width, world_height);
		// The check area extends INSIDE_CHECK_MARGIN past every edge, e.g. a 20x10 map is checked
		// against (-2,-2) to (22,12), so contains() accepts points slightly outside the map.
		this.rectangle_check_inside.set(-INSIDE_CHECK_MARGIN, -INSIDE_CHECK_MARGIN, 
				world_width + 2*INSIDE_CHECK_MARGIN, world_height + 2*INSIDE_CHECK_MARGIN);
		this.rectangle.getCenter(this.center);

		// init cells
		this.num_cells_x = map_info.getWidth();
		// Largest valid cell index, used as the clamp bound. Math.max keeps the bound at 0 for an
		// empty map instead of -1.
		this.num_cells_x_check_max = Math.max(0, this.num_cells_x - 1);
		this.num_cells_y = map_info.getHeight();
		this.num_cells_y_check_max = Math.max(0, this.num_cells_y - 1);

		// Listeners are notified only after size, rectangles and bounds are set, so they can query
		// the new map extent.
		for (int idx = 0; idx < this.listeners.size; idx++) this.listeners.get(idx).cellsInitialized();
	}

	/**
	 * This method will return all map info, i.e. all cells and their types.
	 * @return		all cell and map data
	 */
	public MeshMapData<X> getMapInfo()
	{
		return this.map_info;
	}

	/**
	 * @return	area of the map in world coordinates
	 */
	public Rectangle getRectangle()
	{
		return this.rectangle;
	}

	/**
	 * @return	true if given position is inside the map area
	 */
	public boolean contains(Vector2 position)
	{
		// Uses the enlarged check area, not the map rectangle, so positions within the margin
		// outside still count as inside.
		return this.rectangle_check_inside.contains(position.x, position.y);
	}

	/**
	 * @return	true if given position is inside the map area
	 */
	public boolean contains(float x, float y)
	{
		return this.rectangle_check_inside.contains(x, y);
	}

	/**
	 * @return	the centre of the mesh map's rectangle in world coordinates
	 */
	public Vector2 getCenter()
	{
		return this.center;
	}

	/**
	 * @return	cell instance which is at position specified in world coordinates 
	 */
	public X getCell(Vector2 position)
	{
		return this.getCell(position.x, position.y);
	}

	/**
	 * @return	cell instance which is at position specified in world coordinates 
	 */
	public X getCell(float x, float y)
	{
		// Floor and clamp map any position to the nearest edge cell. With cell size 2, x=-3 gives
		// floor(-1.5)=-2 and clamps to 0; x=25 on a 10-wide map gives 12 and clamps to 9.
		int cx = MathUtils.clamp(MathUtils.floor(x / this.cell_size), 0, this.num_cells_x_check_max);
		int cy = MathUtils.clamp(MathUtils.floor(y / this.cell_size), 0, this.num_cells_y_check_max);
		return this.map_info.getCell(cx, cy);
	}

	/**
	 * @return	cell instance which is at specified cell coordinates 
	 */
	public X getCell(int cx, int cy)
	{
		// Out-of-range cell coordinates are clamped to the edge cell rather than rejected.
		cx = MathUtils.clamp(cx, 0, this.num_cells_x_check_max);
		cy = MathUtils.clamp(cy, 0, this.num_cells_y_check_max);
		return this.map_info.getCell(cx, cy);
	}

	/**
	 * Set type of cell which is at position specified in world coordinates.
	 */
	public void setCellTypeAt(float x, float y, X cell)
	{
		int cx = MathUtils.clamp(MathUtils.floor(x / this.cell_size), 0, this.num_cells_x_check_max);
		int cy = MathUtils.clamp(MathUtils.floor(y / this.cell_size), 0, this.num_cells_y_check_max);
		this.setCellTypeAt(cx, cy, cell);
	}

	/**
	 * Set type of cell which is at specified cell coordinates.
	 */
	public void setCellTypeAt(int cx, int cy, X cell)
	{
		// These coordinates are not clamped here, so they must already lie inside the grid. Cells
		// are compared by identity, and listeners are told only when a different instance is
		// stored.
		if (cell != this.map_info.getCell(cx, cy))
		{
			this.map_info.setCell(cx, cy, cell);
			for (int idx = 0; idx < this.listeners.size; idx++) this.listeners.get(idx).cellChanged(cx, cy);
		}
	}

	/**
	 * Helper method to convert from world to cell coordinates.
	 * @return 		the cell coordinates in attribute position_helper
	 */
	public Vector2 toCellCoordinates(float x, float y)
	{
		// Returns the shared helper vector, which the next toCellCoordinates or toWorldCoordinates
		// call overwrites. Callers that keep the result must copy it.
		this.position_helper.x = MathUtils.clamp(MathUtils.floor(x / this.cell_size), 0, this.num_cells_x_check_max);
		this.position_helper.y = MathUtils.clamp(MathUtils.floor(y / this.cell_size), 0, this.num_cells_y_check_max);
		return this.position_helper;
	}

	/**
	 * Helper method to convert from cell coordinates to world coordinates for
	 * the centre of the corresponding cell.
	 * @return			the world coordinates stored in attribute position_helper 
	 */
	public Vector2 toWorldCoordinates(int cx, int cy)
	{
		// Centre of the cell, e.g. cell 3 with size 2 gives 3.5*2 = 7. The input is not clamped.
		this.position_helper.x = (cx + 0.5f) * this.cell_size;
		this.position_helper.y = (cy + 0.5f) * this.cell_size;
		return this.position_helper;
	}

	/**
	 * @return	number of cells in x-direction
	 */
	public int getWidth()
	{
		return this.map_info.getWidth();
	}

	/**
	 * @return	number of cells in y-direction
	 */
	public int getHeight()
	{
		return this.map_info.getHeight();
	}

	/**
	 * @return	world coordinates dimensions of each cell 
	 */
	public float getCellSize()
	{
		return this.cell_size;
	}

	public void addListener(MeshMapListener listener)
	{
		// Identity comparison, so the same listener object is never registered twice.
		if (!this.listeners.contains(listener, true)) this.listeners.add(listener);
	}

}

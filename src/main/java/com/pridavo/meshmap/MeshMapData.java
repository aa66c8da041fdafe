package com.pridavo.meshmap;

import com.badlogic.gdx.utils.Array;

/**
 * Class storing data for all map cells.
 */
public class MeshMapData<C extends MeshMapCell>
{

	private int width;
	private int height;
	protected Array<C> cells;

	/**
	 * Protected constructor to only be used by subclasses.
	 */
	protected MeshMapData()
	{
		// Leaves width, height and cells unset.
		super();
	}

	/**
	 * Constructor for map with no cell type specified yet.
	 * @param width		number of cells in x-direction
	 * @param height	number of cells in y-direction
	 */
	public MeshMapData(int width, int height)
	{
		super();
		this.width = width;
		this.height = height;
		// Only reserves capacity. The array stays empty, so getCell and setCell need cells added
		// first.
		this.cells = new Array<C>(width*height);
	}

	/**
	 * Constructor for map with all cells of the same cell.
	 * @param width		number of cells in x-direction
	 * @param height	number of cells in y-direction
	 * @param cell		general cell for all cells of the mesh map
	 */
	public MeshMapData(int width, int height, C cell)
	{
		this(width, height);
		// x outer and y inner, matching the index height*cx+cy. The same cell instance fills every
		// slot.
		for (int cx = 0; cx < width; cx++)
		{
			for (int cy = 0; cy < height; cy++)
			{
				this.cells.add(cell);
			}
		}
	}

	/**
	 * @return	number of cells in x-direction
	 */
	public int getWidth()
	{
		return this.width;
	}

	/**
	 * @return	number of cells in y-direction
	 */
	public int getHeight()
	{
		return this.height;
	}

	/**
	 * @return	cell data at specified cell coordinates
	 */
	public C getCell(int cx, int cy)
	{
		// Column-major layout, e.g. height 5 and cell (2,3) give index 13. There is no bounds
		// clamping here.
		return this.cells.get(this.height * cx + cy);
	}

	/**
	 * Set a cell at specified cell coordinates.
	 */
	public void setCell(int cx, int cy, C cell)
	{
		this.cells.set(this.height * cx + cy, cell);
	}

}

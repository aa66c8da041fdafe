package com.pridavo.meshmap;

/**
 * Data for one cell of a mesh map consisting of its type.
 */
public class MeshMapCell
{

	/** Defines which type is this cell. */
	private MeshMapCellType type;

	/**
	 * Constructor of map cell with defining its type.
	 */
	public MeshMapCell(MeshMapCellType type)
	{
		super();
		// Type is fixed at construction. Changing a cell's type means storing a different cell
		// instance.
		this.type = type;
	}

	/**
	 * @return	the type of this cell
	 */
	public MeshMapCellType getType()
	{
		return this.type;
	}

}

package com.pridavo.meshmap;

/**
 * This interface is a reference for the possible cell types of a meshmap.
 */
public interface MeshMapCellType
{

	/**
	 * Same signature as Enum.ordinal(), so an enum implementing this interface needs no extra
	 * code.
	 */
	public int ordinal();

}

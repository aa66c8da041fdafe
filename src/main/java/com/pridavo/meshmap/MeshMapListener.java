package com.pridavo.meshmap;

/**
 * <p>This interface allows to receive updates of state changes of meshmaps
 * such as cell data changes.
 */
public interface MeshMapListener
{

	/**
	 * Called at the end of MeshMap.init.
	 */
	public void cellsInitialized();
	/**
	 * Called only when a different cell instance is stored.
	 */
	public void cellChanged(int cx, int cy);

}

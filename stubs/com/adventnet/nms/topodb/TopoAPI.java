package com.adventnet.nms.topodb;

/**
 * Stand-in for the NMS server's topology API.
 */
public interface TopoAPI {

	/**
	 * Returns the managed object of the given name, or null.
	 * @param name String
	 * @return Object
	 */
	Object getByName(String name);
}

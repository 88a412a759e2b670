package com.adventnet.nms.util;

import java.io.File;

/**
 * Stand-in for the NMS server's path utilities.
 */
public class PureUtils {

	/** The NMS root directory, ending in a separator: the setting nms.root.dir, else the working directory */
	public static String rootDir= new File(System.getProperty("nms.root.dir",".")).getAbsolutePath()+File.separator;
}

package com.adventnet.nms.util;

import com.adventnet.nms.server.DataFileServer;

import java.util.ResourceBundle;

/**
 * Stand-in for the NMS server's utilities: the texts of the NmsResources bundle that ships with the main code,
 * and the APIs of the stand-in server.
 */
public class NmsUtil {

	private static final ResourceBundle BUNDLE= ResourceBundle.getBundle("NmsResources");

	/**
	 * Returns the text of the key, or the key itself where the bundle has none.
	 * @param key String
	 * @return String
	 */
	public static String GetString(String key){
		if(key!=null && BUNDLE.containsKey(key))
			return BUNDLE.getString(key);
		return key;
	}

	/**
	 * Returns the API of the given name: the stand-in server for "PollAPI" and "TopoAPI", else null.
	 * @param name String
	 * @return Object
	 */
	public static Object getAPI(String name){
		if("PollAPI".equals(name) || "TopoAPI".equals(name))
			return DataFileServer.getInstance();
		return null;
	}
}

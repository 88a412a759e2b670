package com.adventnet.nms.poll;

import java.util.Properties;

/**
 * Stand-in for the NMS server's multiple-instance polled data, as built to ask for its instances.
 */
public class MultiplePolledData extends PolledData {

	/** @param id long */
	public void setId(long id){ this.id=id; }

	/** @param properties Properties */
	public void setProperties(Properties properties){ this.properties=properties; }
}

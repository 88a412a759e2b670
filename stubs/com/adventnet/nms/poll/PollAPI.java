package com.adventnet.nms.poll;

import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the NMS server's poll API.
 */
public interface PollAPI {

	/**
	 * Returns the objects of the given type whose properties match every given property.
	 * @param type String "PolledData"
	 * @param criteria Properties
	 * @return Vector
	 */
	Vector getObjects(String type, Properties criteria);

	/**
	 * Returns the names of the instances that have collected data for a multiple-instance polled data.
	 * @param data MultiplePolledData
	 * @return Vector
	 */
	Vector getInstances(MultiplePolledData data);

	/**
	 * Returns the data collected for an instance of a polled data key between start and end, in time order.
	 * @param instance String
	 * @param key String
	 * @param start long
	 * @param end long
	 * @return CollectedData
	 */
	CollectedData getCollectedData(String instance, String key, long start, long end);

	/**
	 * Returns the data collected for a single-instance polled data key between start and end, in time order.
	 * @param key String
	 * @param start long
	 * @param end long
	 * @return CollectedData
	 */
	CollectedData getCollectedValues(String key, long start, long end);
}

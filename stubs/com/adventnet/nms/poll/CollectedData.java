package com.adventnet.nms.poll;

import java.util.Vector;

/**
 * Stand-in for the NMS server's collected data: sample times in ms and their Long values.
 */
public class CollectedData {

	private final Long[] times;
	private final Long[] values;

	/**
	 * Creates the collected data from a Vector holding a long[] of times and a long[] of values.
	 * @param data Vector
	 */
	public CollectedData(Vector data){
		times=box((long[])data.elementAt(0));
		values=box((long[])data.elementAt(1));
	}

	private static Long[] box(long[] array){
		Long[] boxed= new Long[array.length];
		for(int i=0;i<array.length;i++)
			boxed[i]=Long.valueOf(array[i]);
		return boxed;
	}

	/** @return Long[] the sample times in ms */
	public Long[] getTimes(){ return times; }

	/** @return Object the values, a Long[] */
	public Object getValues(){ return values; }

	/** @return int 1, the type of Long values */
	public int getType(){ return 1; }
}

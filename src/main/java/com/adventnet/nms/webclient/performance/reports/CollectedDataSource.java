package com.adventnet.nms.webclient.performance.reports;

import com.adventnet.nms.poll.CollectedData;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Represents a container for the CollectedData  based on which Jasper Report will be generated.
 *
 */
public class CollectedDataSource implements JRDataSource {

	private int count=0;
	private SimpleDateFormat dateFormat= null;
	private CollectedData cData= null;
	private Long[] times= new Long[0];
	private Long[] values= new Long[0];

	/**
	 * A Constructor which accepts Map and SimpleDateFormat
	 * @param dataMap Map containing only a single CollectedData
	 * @param dateFormat SimpleDateFormat
	 */
	public CollectedDataSource(Map dataMap, SimpleDateFormat dateFormat){
		// Only the first value of the map is used; an empty map throws NoSuchElementException
		// here, and a null value leaves count at 0 so next() returns false at once.
		cData= (CollectedData)dataMap.values().iterator().next();
		if(cData!=null){
			// The cast assumes the values are a Long array; both arrays are indexed with
			// the same cursor, so values must be at least as long as times.
			times= cData.getTimes();
			values= (Long[])cData.getValues();
			count=times.length;
			this.dateFormat= dateFormat;
		}
	}

	/**
	 * Starts before the first record, so the first call to next() moves to record 0 as Jasper
	 * expects.
	 */
	private int index = -1;
	/**
	 * Moves to the next record in the collection. Called implicitly by Jasper Report Filling
	 * @return true if next record is available else false.
	 */
	public boolean next() throws JRException {
		index++;
		return index < count;
	}

	/**
	 * Used to obtain a field from the current CollectedData record.
	 * @param  field JRField
	 * @return Object field value of the field.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		String name = field.getName();

		// Field names are matched exactly and case-sensitively; any other field name yields null.
		if ("Index".equals(name)) {
			value = new Integer(index);
		}else if ("Date".equals(name)) {
			// Valid only after next() has returned true; before that, index is -1 and the array
			// access throws.
			long longValue= times[index].longValue();
			value =dateFormat.format(new Date(longValue));
		}else if ("Value".equals(name)) {
			value = String.valueOf(values[index].longValue());
		}
		return value;
	}
}

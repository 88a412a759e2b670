/*
 * Checks that CollectedDataSource turns each sample of a CollectedData into a record, in order.
 * Each record has the fields Index, Date (formatted by the given DateFormat) and Value (as text).
 * A null CollectedData gives no records.
 */
package com.adventnet.nms.webclient.performance.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.poll.CollectedData;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.TimeZone;
import java.util.Vector;

import net.sf.jasperreports.engine.design.JRDesignField;

import org.junit.Test;

public class CollectedDataSourceTest {

	/**
	 * Only the name is set, since getFieldValue is expected to pick the column by name alone.
	 */
	private static JRDesignField field(String name) {
		JRDesignField field = new JRDesignField();
		field.setName(name);
		return field;
	}

	@Test
	public void givesIndexDateAndValueOfEachSample() throws Exception {
		Vector data = new Vector();
		data.addElement(new long[] {0L, 3600000L});
		data.addElement(new long[] {7L, -1L});
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		// UTC makes the times 0 and 3600000 ms read as 00:00 and 01:00 in any local zone.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		CollectedDataSource source = new CollectedDataSource(Collections.singletonMap("x", new CollectedData(data)), format);

		assertTrue(source.next());
		assertEquals(0, source.getFieldValue(field("Index")));
		assertEquals("00:00", source.getFieldValue(field("Date")));
		assertEquals("7", source.getFieldValue(field("Value")));
		assertTrue(source.next());
		assertEquals(1, source.getFieldValue(field("Index")));
		assertEquals("01:00", source.getFieldValue(field("Date")));
		assertEquals("-1", source.getFieldValue(field("Value")));
		// Field names are expected to match case-sensitively, so "value" gives null.
		assertNull(source.getFieldValue(field("value")));
		assertFalse(source.next());
	}

	@Test
	public void aNullCollectedDataHasNoRecords() throws Exception {
		// The map's one entry is null, and next is expected to report no record even though the
		// format is null too.
		assertFalse(new CollectedDataSource(Collections.singletonMap("x", null), null).next());
	}
}

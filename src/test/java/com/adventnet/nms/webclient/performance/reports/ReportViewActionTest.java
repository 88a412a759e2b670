/*
 * Checks that ReportViewAction.getDateValues widens a custom period to whole days.
 */
package com.adventnet.nms.webclient.performance.reports;

import static org.junit.Assert.assertArrayEquals;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class ReportViewActionTest {

	@Test
	public void customPeriodSpansWholeDays() throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 10:30 on the first day is expected to become its midnight, and 08:00 on the second to
		// become 23:59:59 of that day.
		long[] range = new ReportViewAction().getDateValues("custom",
				format.parse("2026-12-01 10:30:00").getTime(), format.parse("2026-12-02 08:00:00").getTime());
		assertArrayEquals(new long[] {format.parse("2026-12-01 00:00:00").getTime(), format.parse("2026-12-02 23:59:59").getTime()}, range);
	}
}

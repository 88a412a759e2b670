/*
 * Writes graph descriptions to a temporary XML file and loads them with GraphInfoReader. It checks
 * how each element lands in a GraphInfoBean and that a non-numeric size fails the whole load.
 */
package com.adventnet.nms.webclient.performance.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;

public class GraphInfoReaderTest {

	private static HashMap load(String graphs) throws Exception {
		File file = File.createTempFile("graphs", ".xml");
		// Wraps the given Graph elements in a Graphs root so each test writes only the graphs it
		// needs.
		Files.write(file.toPath(), ("<Graphs>" + graphs + "</Graphs>").getBytes("UTF-8"));
		return GraphInfoReader.getInstance().loadGraphInfo(file.getPath());
	}

	@Test
	public void readsEachGraphUnderItsNameCutAtTheQuestionMark() throws Exception {
		HashMap beans = load("<Graph name=\"ifErrors?1,2\"><title>Errors</title><xaxis-label>Time</xaxis-label>"
				+ "<legend-required>true</legend-required><width>400</width><height>300</height>"
				+ "<background-color>0,128,255</background-color><grid-color>1,2</grid-color></Graph>");

		// The map key is expected to be the name up to the question mark, while getName keeps the
		// full name with its instance list.
		GraphInfoBean bean = (GraphInfoBean) beans.get("ifErrors");
		assertEquals("ifErrors?1,2", bean.getName());
		assertEquals("Errors", bean.getTitle());
		assertEquals("Time", bean.getXAxisLabel());
		assertTrue(bean.getIsLegendNeeded());
		assertEquals(400, bean.getWidth());
		assertEquals(300, bean.getHeight());
		assertEquals(new Color(0, 128, 255), bean.getBgColor());
		// A colour with only two parts, 1,2, is expected to come out as red rather than fail.
		assertEquals(Color.RED, bean.getGridColor());
	}

	/**
	 * The exception is expected to escape loadGraphInfo rather than the bad width being skipped.
	 */
	@Test(expected = NumberFormatException.class)
	public void aNonNumericWidthFailsTheFile() throws Exception {
		load("<Graph name=\"cpu\"><width>wide</width></Graph>");
	}
}

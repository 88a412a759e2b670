/*
 * Runs CompileReport's main on the CollectedData design that ships in WEB-INF/reports and loads
 * the compiled file. It fills the report from a CollectedDataSource and exports it to HTML. It
 * then looks for the values and the year in that HTML. A second test swaps standard output to
 * capture the usage line that main prints when it gets no arguments.
 */
package com.adventnet.nms.webclient.performance.reports;

import static org.junit.Assert.assertTrue;

import com.adventnet.nms.poll.CollectedData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.junit.Test;

public class CompileReportTest {

	@Test
	public void compilesTheShippedDesignToAReportThatFillsAndExports() throws Exception {
		File dir = Files.createTempDirectory("report").toFile();
		File compiled = new File(dir, "CollectedData.jasper");
		// The first argument is the design to read and the second the file to write, here in a new
		// temporary directory.
		CompileReport.main(new String[] {"src/main/webapp/WEB-INF/reports/CollectedData.jrxml", compiled.getPath()});

		JasperReport report = (JasperReport) JRLoader.loadObject(compiled);
		Vector data = new Vector();
		// About 15 billion ms is some 173 days after the epoch, so the "yyyy" format gives 1970
		// for both dates in any zone.
		data.addElement(new long[] {15000000000L, 15000060000L});
		data.addElement(new long[] {41L, 42L});
		CollectedDataSource source = new CollectedDataSource(Collections.singletonMap("cpu", new CollectedData(data)), new SimpleDateFormat("yyyy"));
		File html = new File(dir, "report.html");
		JasperExportManager.exportReportToHtmlFile(JasperFillManager.fillReport(report, new HashMap(), source), html.getPath());

		String text = new String(Files.readAllBytes(html.toPath()), "UTF-8");
		// Each value is looked for as the whole text between two tags, so 41 inside another number
		// would not match.
		assertTrue(text.contains(">41<") && text.contains(">42<") && text.contains(">1970<"));
	}

	@Test
	public void printsTheUsageWithoutArguments() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The console stream is kept so the finally block can restore it even if main throws.
		PrintStream console = System.out;
		System.setOut(new PrintStream(out));
		try {
			CompileReport.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString().startsWith("Usage : com.adventnet.nms.webclient.performance.reports.CompileReport"));
	}
}

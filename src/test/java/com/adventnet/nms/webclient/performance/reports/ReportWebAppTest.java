/*
 * Starts the web application under src/main/webapp in an embedded Jetty server on loopback, once
 * for all tests, and drives reportView.do over HTTP. The tests cover the report list, graph
 * images, table values, utilization reports and failure pages. Table values are read by following
 * the page's iframe, and images by following its img tag. The interface utilization tests first
 * start a loopback SNMP agent that answers ifSpeed and set nms.snmp.port to its port.
 */
package com.adventnet.nms.webclient.performance.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The web app as web.xml and struts-config.xml join it, started in-process over the sample data of the stand-in server.
 */
public class ReportWebAppTest {

	/**
	 * A custom period from 30 Nov to 2 Dec for localhost, where "+" encodes the space; each test
	 * appends its reportType and graphType.
	 */
	private static final String SAMPLE_DAYS = "period=custom&startDate=2026-11-30+00:00&endDate=2026-12-02+00:00&name=localhost";

	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port; the real one is read back from the connector
		// after start.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// Classes are looked up on the test class path first, so the web app and the tests share
		// the same classes.
		webapp.setParentLoaderPriority(true);
		// A failing start-up then throws from server.start and fails the suite, instead of leaving
		// the context unavailable.
		webapp.setThrowUnavailableOnStartupException(true);
		// Limits the container jars scanned for META-INF resources to the Struts jars.
		webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/struts-[^/]*\\.jar$");
		webapp.setConfigurations(new Configuration[] {new WebInfConfiguration(), new WebXmlConfiguration(), new MetaInfConfiguration(), new AnnotationConfiguration()});
		server.setHandler(webapp);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	/**
	 * An HTTP error status makes openStream throw an IOException, so a failing page fails the test
	 * instead of yielding an error body.
	 */
	private static byte[] fetch(String path) throws Exception {
		try (InputStream in = new URL(base + path).openStream()) {
			return in.readAllBytes();
		}
	}

	private static String report(String query) throws Exception {
		return new String(fetch("/reportView.do?" + query), "UTF-8");
	}

	private static String attribute(String page, String name) {
		// Takes the first name="..." value; if it is missing, the assertion message is the whole
		// page.
		Matcher matcher = Pattern.compile(name + "=\"([^\"]+)\"").matcher(page);
		assertTrue(page, matcher.find());
		return matcher.group(1);
	}

	/** The Value column of the table that the table view links to */
	private static List<String> tableValues(String query) throws Exception {
		// The TableView page holds the table in an iframe, so its src is fetched as a second
		// request.
		String table = new String(fetch(attribute(report(query + "&graphType=TableView"), "iframe src")), "UTF-8");
		Matcher cell = Pattern.compile("<span[^>]*>([^<]*)</span>").matcher(table);
		List<String> values = new ArrayList<String>();
		for (int i = 0; cell.find(); i++) {
			// Spans come in threes per row (Index, Date, Value), so i % 3 == 2 picks the third
			// span; i > 2 skips the first row, e.g. of spans 0 to 8 only 5 and 8 are kept.
			if (i % 3 == 2 && i > 2)
				values.add(cell.group(1));
		}
		return values;
	}

	private static BufferedImage graph(String query) throws Exception {
		// The img src is appended to base, so it must be a path on this server.
		return ImageIO.read(new URL(base + attribute(report(query), "img src")));
	}

	/** How many pixels have the given channel (0 red, 1 green, 2 blue) well above the two others */
	private static int pixelsOf(BufferedImage image, int channel) {
		int count = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				int rgb = image.getRGB(x, y);
				// Unpacks the RGB int into its red, green and blue bytes.
				int[] c = {(rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff};
				// A channel counts only when it beats the larger of the other two by more than 60:
				// (200,100,50) counts as red, (200,180,50) does not.
				if (c[channel] - Math.max(c[(channel + 1) % 3], c[(channel + 2) % 3]) > 60)
					count++;
			}
		}
		return count;
	}

	@Test
	public void thePageWithoutANameListsTheReportTitles() throws Exception {
		String page = report("");
		// Each title is expected as the text of an option element.
		for (String title : new String[] {"TCP Connections Established", "Interface In Errors", "CPU Utilization", "Interface In Utilization", "Interface Out Utilization"})
			assertTrue(title, page.contains(">" + title + "</option>"));
	}

	@Test
	public void lineAndAreaGraphsAreJpegImages() throws Exception {
		for (String graphType : new String[] {"LineGraph", "AreaGraph"}) {
			BufferedImage image = graph(SAMPLE_DAYS + "&reportType=TcpCurrEstab&graphType=" + graphType);
			// Both graph types are expected at 600 by 350 pixels.
			assertEquals(600, image.getWidth());
			assertEquals(350, image.getHeight());
		}
	}

	@Test
	public void theTableViewHoldsTheSamples() throws Exception {
		// Twelve TcpCurrEstab samples are expected for the period, in time order.
		assertEquals(Arrays.asList("12", "15", "21", "18", "25", "30", "28", "22", "19", "24", "27", "16"), tableValues(SAMPLE_DAYS + "&reportType=TcpCurrEstab"));
	}

	@Test
	public void aMultipleInstanceReportDrawsASeriesPerListedInstance() throws Exception {
		BufferedImage image = graph(SAMPLE_DAYS + "&reportType=InterfaceInErrors&graphType=LineGraph");
		// the first two series are red and blue; the third instance is not in the graph's list
		assertTrue(pixelsOf(image, 0) > 100);
		assertTrue(pixelsOf(image, 2) > 100);
		// Green must be wholly absent, so no other part of the image may be green-dominant either.
		assertEquals(0, pixelsOf(image, 1));
	}

	@Test
	public void cpuUtilizationIsDrawnFromTheIdleTime() throws Exception {
		// The values are expected as utilization, 100 minus each idle sample, not the idle samples
		// themselves.
		assertEquals(Arrays.asList("10", "15", "30", "25", "40", "45", "35", "20", "28", "32", "12", "5"), tableValues(SAMPLE_DAYS + "&reportType=CPUUtilization"));
	}

	/** Starts an SNMP agent on loopback that answers ifSpeed.N with N * 10000000, and points nms.snmp.port at it */
	private static Snmp startAgent() throws Exception {
		// Port 0 on loopback lets the system choose a port, which is read back from the transport
		// after listen.
		DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
		Snmp agent = new Snmp(transport);
		agent.addCommandResponder(new CommandResponder() {
			public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
			PDU reply = new PDU();
			reply.setType(PDU.RESPONSE);
			// The reply carries the request's ID so the requester can match it to its request.
			reply.setRequestID(event.getPDU().getRequestID());
			for (VariableBinding binding : event.getPDU().getVariableBindings()) {
				OID oid = binding.getOid();
				boolean ifSpeed = oid.startsWith(new OID("1.3.6.1.2.1.2.2.1.5"));
				// oid.last() is the last sub-identifier, the interface index; any OID outside
				// ifSpeed gets noSuchInstance.
				reply.add(new VariableBinding(oid, ifSpeed ? new Gauge32(oid.last() * 10000000L) : Null.noSuchInstance));
			}
			try {
				event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(), event.getSecurityName(),
						event.getSecurityLevel(), reply, event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
			} catch (Exception e) {
				// The responder cannot throw a checked exception, so a failed send is rethrown
				// unchecked.
				throw new IllegalStateException(e);
			}
			// Marks the event as handled so no later responder answers it too.
			event.setProcessed(true);
			}
		});
		agent.listen();
		// A JVM-wide system property, set before the test sends any request.
		System.setProperty("nms.snmp.port", String.valueOf(transport.getListenAddress().getPort()));
		return agent;
	}

	@Test
	public void interfaceUtilizationAsksTheDeviceForItsSpeed() throws Exception {
		Snmp agent = startAgent();
		try {
			// The first value is -1 because the first sample has no earlier one; the rest are
			// octet deltas scaled by the speed the agent reports.
			assertEquals(Arrays.asList("-1", "10", "20", "5", "40", "25", "10", "30", "15", "50", "20", "10"), tableValues(SAMPLE_DAYS + "&reportType=InterfaceInUtilization"));
		} finally {
			agent.close();
		}
	}

	@Test
	public void concurrentSpeedQueriesEachGetTheirOwnValue() throws Exception {
		Snmp agent = startAgent();
		ExecutorService pool = Executors.newFixedThreadPool(2);
		try {
			List<Future<Long>> answers = new ArrayList<Future<Long>>();
			for (int i = 0; i < 40; i++) {
				// Two threads alternate instances 1 and 2, so a crossed reply would give 20000000
				// where 10000000 is due, or the reverse.
				String instance = String.valueOf(1 + i % 2);
				answers.add(pool.submit(() -> ReportUtil.getSnmpData("127.0.0.1", "2.2.1.5." + instance)));
			}
			for (int i = 0; i < 40; i++)
				assertEquals(Long.valueOf((1 + i % 2) * 10000000L), answers.get(i).get());
		} finally {
			pool.shutdown();
			agent.close();
		}
	}

	@Test
	public void aRequestThatCannotBeReportedGivesTheFailurePageWithItsMessage() throws Exception {
		// An unknown managed object and an unparseable start date are each expected to give the
		// failure page, each with its own message.
		assertTrue(report("reportType=TcpCurrEstab&name=nosuchhost").contains("No such managed object."));
		assertTrue(report("reportType=TcpCurrEstab&period=custom&startDate=yesterday&name=localhost").contains("The report could not be generated from the request."));
	}
}

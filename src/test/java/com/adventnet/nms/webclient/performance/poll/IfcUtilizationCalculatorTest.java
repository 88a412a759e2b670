/*
 * Checks IfcUtilizationCalculator's interface and CPU utilization against sample arrays worked out
 * by hand.
 */
package com.adventnet.nms.webclient.performance.poll;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class IfcUtilizationCalculatorTest {

	@Test
	public void interfaceUtilizationLeavesOutSamplesWithoutAValidPredecessor() {
		// 1000 bit/s over 10 s: 1250 octets are 100 %
		Long[] octets = {1000L, 1625L, 2875L, -1L, 5000L, 5125L, 100L, 225L};
		// Capacity is 1000 * 10 = 10000, so 625 octets give 625 * 800 / 10000 = 50; the -1, the
		// 5000 after it and the drop from 5125 to 100 each give -1.
		long[] expected = {-1, 50, 100, -1, -1, 10, -1, 10};
		assertArrayEquals(expected, IfcUtilizationCalculator.calculateInterfaceInUtilization(octets, 1000L, 10));
		assertArrayEquals(expected, IfcUtilizationCalculator.calculateInterfaceOutUtilization(octets, 1000L, 10));
	}

	@Test
	public void cpuUtilizationIsTheRestOfTheIdleTime() {
		// Each value is 100 minus the idle value, and -1 stays -1.
		assertArrayEquals(new long[] {75, -1, 0}, IfcUtilizationCalculator.calculateCPUUtilization(new Long[] {25L, -1L, 100L}));
	}
}

package com.adventnet.nms.webclient.performance.poll;

/**
 * Turns the collected samples of an interface octet counter or of the CPU idle percentage into utilization in percent.
 * Each result is as long as its input and holds -1 where no value can be given.
 */
public class IfcUtilizationCalculator {

	/**
	 * Calculates the inbound utilization of an interface from its ifInOctets samples.
	 * @param octets Long[] the counter read every period seconds
	 * @param ifSpeed long the interface speed in bits per second
	 * @param period int the seconds between two samples
	 * @return long[] the utilization in percent
	 */
	public static long[] calculateInterfaceInUtilization(Long[] octets, long ifSpeed, int period){
		return calculateInterfaceUtilization(octets,ifSpeed,period);
	}

	/**
	 * Calculates the outbound utilization of an interface from its ifOutOctets samples.
	 * @param octets Long[] the counter read every period seconds
	 * @param ifSpeed long the interface speed in bits per second
	 * @param period int the seconds between two samples
	 * @return long[] the utilization in percent
	 */
	public static long[] calculateInterfaceOutUtilization(Long[] octets, long ifSpeed, int period){
		return calculateInterfaceUtilization(octets,ifSpeed,period);
	}

	/**
	 * Calculates the CPU utilization from the CPU idle percentage samples.
	 * @param values Long[] the idle percentage
	 * @return long[] the utilization in percent
	 */
	public static long[] calculateCPUUtilization(Long[] values){
		long[] result= new long[values.length];
		for(int i=0;i<values.length;i++){
			// A null sample throws NullPointerException; -1 marks a missing sample.
			long idle=values[i].longValue();
			// For example an idle of 25 gives 75, and -1 stays -1.
			result[i]= (idle==-1) ? -1 : 100-idle;
		}
		return result;
	}

	/**
	 * (octets - previous octets) * 8 * 100 / (ifSpeed * period); the first sample, a -1 sample and the one after it,
	 * and a counter that went down give -1.
	 */
	private static long[] calculateInterfaceUtilization(Long[] octets, long ifSpeed, int period){
		long[] result= new long[octets.length];
		// Bits the link can carry in one period, for example 1000 bit/s * 10 s = 10000. Zero or
		// less makes every result -1 instead of dividing by zero.
		long capacity= ifSpeed*period;
		for(int i=0;i<octets.length;i++){
			// The first sample has no predecessor, so it always stays -1.
			result[i]=-1;
			if(i==0 || capacity<=0)
				continue;
			long previous=octets[i-1].longValue();
			long current=octets[i].longValue();
			// A counter that went down, by a wrap or a reset, gives -1 rather than a negative
			// value. For example (1625 - 1000) * 8 * 100 / 10000 = 50, and integer division
			// truncates.
			if(previous!=-1 && current!=-1 && current>=previous)
				result[i]=(current-previous)*8*100/capacity;
		}
		return result;
	}
}

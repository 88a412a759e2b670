package com.adventnet.nms.fe.sas;

import com.adventnet.snmp.beans.SnmpTarget;

/**
 * Stand-in for the NMS front end's proxy utility: it hands out the one SnmpTarget shared by its callers.
 */
public class SASProxyUtility {

	private static final SASProxyUtility utility= new SASProxyUtility();

	private static final SnmpTarget snmpTarget= new SnmpTarget();

	/**
	 * Returns the utility.
	 * @return SASProxyUtility
	 */
	public static SASProxyUtility getInstance(){
		return utility;
	}

	/**
	 * Returns the shared SnmpTarget.
	 * @return SnmpTarget
	 */
	public static SnmpTarget getSnmpTarget(){
		return snmpTarget;
	}
}

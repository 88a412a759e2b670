package com.adventnet.snmp.beans;

import java.io.IOException;
import java.net.InetAddress;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Stand-in for the SNMP bean of the NMS: a real SNMP v2c GET through SNMP4J. The port and the community are the
 * settings nms.snmp.port (161) and nms.snmp.community (public).
 */
public class SnmpTarget {

	/** The prefix of an OID given without a leading "." */
	private static final String MIB2=".1.3.6.1.2.1.";

	private String targetHost=null;
	private String objectID=null;

	/**
	 * Sets the host to ask.
	 * @param targetHost String
	 */
	public void setTargetHost(String targetHost){
		this.targetHost=targetHost;
	}

	/**
	 * Sets the OID to get; one without a leading "." is relative to .1.3.6.1.2.1.
	 * @param objectID String
	 */
	public void setObjectID(String objectID){
		this.objectID= objectID.startsWith(".") ? objectID : MIB2+objectID;
	}

	/**
	 * Gets the value of the OID from the host.
	 * @return String the value as text, or null when nothing answers it
	 */
	public String snmpGet(){
		Snmp snmp=null;
		try{
			snmp= new Snmp(new DefaultUdpTransportMapping());
			snmp.listen();
			CommunityTarget<UdpAddress> target= new CommunityTarget<UdpAddress>(
					new UdpAddress(InetAddress.getByName(targetHost),Integer.getInteger("nms.snmp.port",161)),
					new OctetString(System.getProperty("nms.snmp.community","public")));
			target.setVersion(SnmpConstants.version2c);
			target.setTimeout(1500);
			target.setRetries(1);
			PDU pdu= new PDU();
			pdu.setType(PDU.GET);
			pdu.add(new VariableBinding(new OID(objectID.substring(1))));
			ResponseEvent<UdpAddress> event=snmp.get(pdu,target);
			PDU response=event.getResponse();
			if(response==null || response.getErrorStatus()!=PDU.noError || response.size()==0)
				return null;
			Variable value=response.get(0).getVariable();
			return value.isException() ? null : value.toString();
		}catch(IOException e){
			return null;
		}finally{
			if(snmp!=null){
				try{
					snmp.close();
				}catch(IOException e){
					// the socket is gone either way
				}
			}
		}
	}
}

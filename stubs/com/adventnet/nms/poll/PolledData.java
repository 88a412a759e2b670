package com.adventnet.nms.poll;

import java.util.Properties;

/**
 * Stand-in for the NMS server's polled data: what is polled from an agent, how often, and the key of its samples.
 */
public class PolledData {

	protected long id;
	protected Properties properties= new Properties();
	private String oid;
	private int period;
	private boolean isMultiple;
	private String key;

	/**
	 * Creates an empty polled data.
	 */
	public PolledData(){}

	/**
	 * Creates a polled data.
	 * @param id long
	 * @param agent String
	 * @param name String
	 * @param oid String
	 * @param period int seconds between two polls
	 * @param isMultiple boolean
	 * @param key String
	 */
	public PolledData(long id, String agent, String name, String oid, int period, boolean isMultiple, String key){
		this.id=id;
		properties.setProperty("agent",agent);
		properties.setProperty("name",name);
		this.oid=oid;
		this.period=period;
		this.isMultiple=isMultiple;
		this.key=key;
	}

	/** @return long the id */
	public long getId(){ return id; }

	/** @return Properties the agent and the name */
	public Properties getProperties(){ return properties; }

	/** @return String the name */
	public String getName(){ return properties.getProperty("name"); }

	/** @return String the key of the samples */
	public String getKey(){ return key; }

	/** @return String the polled OID */
	public String getOid(){ return oid; }

	/** @return int the seconds between two polls */
	public int getPeriod(){ return period; }

	/** @return boolean whether the samples are kept per instance */
	public boolean getIsMultiplePolledData(){ return isMultiple; }
}

package com.adventnet.nms.util;

/**
 * Stand-in for the NMS server's log manager: each log writes its lines to the console.
 */
public class NmsLogMgr {

	/** The log of the poll server's user messages */
	public static final NmsLogMgr POLLUSER= new NmsLogMgr("POLLUSER");

	/** The log of the poll server's errors */
	public static final NmsLogMgr POLLERR= new NmsLogMgr("POLLERR");

	private final String name;

	private NmsLogMgr(String name){
		this.name=name;
	}

	/**
	 * Writes a message at the given level to the standard output.
	 * @param message String
	 * @param level int
	 */
	public void log(String message, int level){
		System.out.println(name+" ["+level+"] "+message);
	}

	/**
	 * Writes a failure and its stack trace to the standard error.
	 * @param message String
	 * @param cause Throwable
	 */
	public void fail(String message, Throwable cause){
		System.err.println(name+" "+message);
		if(cause!=null)
			cause.printStackTrace();
	}
}

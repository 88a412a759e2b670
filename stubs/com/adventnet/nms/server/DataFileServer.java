package com.adventnet.nms.server;

import com.adventnet.nms.poll.CollectedData;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.TopoAPI;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the NMS server: answers the PollAPI and the TopoAPI from a plain text data file, the setting
 * nms.data.file. Each line is one record, its fields split by white space; blank lines and lines starting
 * with # are skipped:
 * <pre>
 * mo &lt;managed object name&gt;
 * pd &lt;agent&gt; &lt;name&gt; &lt;oid&gt; &lt;period in seconds&gt; &lt;multiple: true or false&gt; &lt;key&gt;
 * s &lt;key&gt; &lt;instance, or - for a single-instance one&gt; &lt;time in ms&gt; &lt;value&gt;
 * </pre>
 * Polled data get the ids 1, 2, ... in the order of the file.
 */
public class DataFileServer implements PollAPI, TopoAPI {

	private static DataFileServer server=null;

	private final List<String> managedObjects= new ArrayList<String>();
	private final List<PolledData> polledData= new ArrayList<PolledData>();
	private final List<Sample> samples= new ArrayList<Sample>();

	/** One sample of the data file, parsed once when the file is read */
	private static class Sample {
		final String key;
		final String instance;
		final long time;
		final long value;

		Sample(String key, String instance, long time, long value){
			this.key=key;
			this.instance=instance;
			this.time=time;
			this.value=value;
		}
	}

	/**
	 * Returns the server, reading the data file on the first call.
	 * @return DataFileServer
	 */
	public static synchronized DataFileServer getInstance(){
		if(server==null){
			try{
				server= new DataFileServer(System.getProperty("nms.data.file"));
			}catch(IOException e){
				throw new IllegalStateException("Unable to read the data file set by nms.data.file",e);
			}
		}
		return server;
	}

	private DataFileServer(String fileName) throws IOException{
		try(BufferedReader reader= new BufferedReader(new FileReader(fileName))){
			String line;
			while((line=reader.readLine())!=null){
				String[] fields=line.trim().split("\\s+");
				if(fields[0].equals("mo")){
					managedObjects.add(fields[1]);
				}else if(fields[0].equals("pd")){
					polledData.add(new PolledData(polledData.size()+1,fields[1],fields[2],fields[3],Integer.parseInt(fields[4]),Boolean.parseBoolean(fields[5]),fields[6]));
				}else if(fields[0].equals("s")){
					samples.add(new Sample(fields[1],fields[2].equals("-") ? null : fields[2],Long.parseLong(fields[3]),Long.parseLong(fields[4])));
				}
			}
		}
		samples.sort(Comparator.comparingLong(sample -> sample.time));
	}

	/**
	 * Returns the managed object's name where the data file lists it, else null.
	 * @param name String
	 * @return Object
	 */
	public Object getByName(String name){
		return managedObjects.contains(name) ? name : null;
	}

	/**
	 * Returns the polled data whose properties match every given one; other types have no objects.
	 * @param type String
	 * @param criteria Properties
	 * @return Vector
	 */
	public Vector getObjects(String type, Properties criteria){
		Vector result= new Vector();
		if(!"PolledData".equals(type))
			return result;
		for(PolledData data : polledData){
			boolean matches=true;
			for(Map.Entry<Object,Object> criterion : criteria.entrySet())
				matches&=criterion.getValue().equals(data.getProperties().get(criterion.getKey()));
			if(matches)
				result.addElement(data);
		}
		return result;
	}

	/**
	 * Returns the instances that have samples for the polled data of the given id, in the order first seen.
	 * @param data MultiplePolledData
	 * @return Vector
	 */
	public Vector getInstances(MultiplePolledData data){
		Vector instances= new Vector();
		for(PolledData known : polledData){
			if(known.getId()!=data.getId())
				continue;
			for(Sample sample : samples){
				if(sample.key.equals(known.getKey()) && sample.instance!=null && !instances.contains(sample.instance))
					instances.addElement(sample.instance);
			}
		}
		return instances;
	}

	/**
	 * Returns the samples of the key and instance between start and end, in time order.
	 * @param instance String
	 * @param key String
	 * @param start long
	 * @param end long
	 * @return CollectedData
	 */
	public CollectedData getCollectedData(String instance, String key, long start, long end){
		List<Sample> found= new ArrayList<Sample>();
		for(Sample sample : samples){
			if(sample.key.equals(key) && Objects.equals(sample.instance,instance) && sample.time>=start && sample.time<=end)
				found.add(sample);
		}
		long[] times= new long[found.size()];
		long[] values= new long[found.size()];
		for(int i=0;i<times.length;i++){
			times[i]=found.get(i).time;
			values[i]=found.get(i).value;
		}
		Vector data= new Vector();
		data.addElement(times);
		data.addElement(values);
		return new CollectedData(data);
	}

	/**
	 * Returns the samples of the key that have no instance between start and end, in time order.
	 * @param key String
	 * @param start long
	 * @param end long
	 * @return CollectedData
	 */
	public CollectedData getCollectedValues(String key, long start, long end){
		return getCollectedData(null,key,start,end);
	}
}

package com.adventnet.nms.webclient.performance.reports;

import com.adventnet.nms.fe.sas.SASProxyUtility;
import com.adventnet.nms.poll.CollectedData;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.text.DateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * This contains methods for Report Generation. It uses the API's provided by PollAPI and topoAPI to interract with the Poll Server.
 * This is implemented as a Utility class using Singleton Design Pattern. The methods in this class provides methods for getting Collected data
 * polled from the Poll Server.
 * The collected data is converted to XYSeries objects for Graphs, which are rendered using JFreeChart.
 */
public class ReportUtil{

	/** The PollAPI object */
	private PollAPI pollAPI =null;

	/** The singleton instance of the ReportUtil */
	private static ReportUtil repUtil = null;

	/** The Key in the ServletContext for context level HashMap used for storing the graph info beans */
	public static final String GRAPH_INFO_KEY="GraphInfo";

	/** The Key in the ServletContext for context level Vector used for storing the list of report periods storing the report periods*/
	public static final String REPORT_PERIOD_LIST="ReportPeriodList";

	/** Constants indicating Days */
	public static final int DAY = 0;

	/** Constants indicating Week */
	public static final int WEEK = 1;

	/** Constants indicating Month */
	public static final int MONTH = 2;

	/** Constants indicating Year */
	public static final int YEAR = 3;

	public static ReportUtil getInstance(){

		// Lazily created without synchronization, so concurrent first calls may build more than
		// one instance.
		if(repUtil==null)
			repUtil=new ReportUtil();

		return repUtil;
	}

	private ReportUtil(){
		pollAPI = (PollAPI)NmsUtil.getAPI("PollAPI");
	}

	/**
	 * Returns all the instance of a multiple instance poller. It receives all the instance names subject to the availibility of the resource.
	 * If the polled data is not a multiple instance poller, it returns a null.
	 * @param pData PolledData
	 */
	public Vector getAllInstances(PolledData pData) throws Exception{

		if(pData.getIsMultiplePolledData()){
		    MultiplePolledData mData = new MultiplePolledData();
            mData.setId(pData.getId());
           	mData.setProperties(pData.getProperties());
            return pollAPI.getInstances(mData);
		}
		return null;
	}

	/**
	 * Returns a Map of CollectedData for the given poll data and the instance names if it is a multiple instance poller between the
	 * given start and end time. The CollectedData will be of all the instance in the given instance names if the data is multiple instancer poller.
	 * The CollectedData will be only for the poll name otherwise.
	 * @param pData PolledData
	 * @param collectedDataInstanceNames Vector
	 * @param startTime long
	 * @param endTime long
	 * @return Map
	 * @throws Exception
	 */
	public Map getCollectedData(PolledData pData, Vector collectedDataInstanceNames,long startTime,long endTime) throws Exception{

		boolean isMultiplePollData=false;

		isMultiplePollData = pData.getIsMultiplePolledData();
		HashMap map= new HashMap();
		if(isMultiplePollData){
			Vector instList = collectedDataInstanceNames;

			Enumeration enumer	= null;
			// With no names given, all instances are fetched; if the poller then reports none and
			// returns null, the next line throws.
			if( instList == null || instList.size() == 0)
				instList = getAllInstances(pData);

			enumer = instList.elements();

			while(enumer.hasMoreElements()){

				String instance			=	(String)enumer.nextElement();
				// Each instance's data is stored under its instance name, so duplicate names keep
				// only the last result.
				CollectedData cData = pollAPI.getCollectedData(instance, pData.getKey(),startTime,endTime);
				map.put(instance,cData);
			}

		}else{
			CollectedData cData = pollAPI.getCollectedValues(pData.getKey(),startTime,endTime);
			// For a single poller the map has one entry keyed by the poll name, which is the shape
			// CollectedDataSource expects.
			map.put(pData.getName(),cData);
		}
		return map;
	}

	/**
	 * Obtains the PolledData for the given agent and poll name.
	 * @param agent String
	 * @param name String
	 * @return PolledData
	 * @throws  Exception
	 */
	public PolledData getPolledData(String agent, String name) throws Exception{

		// The agent must exist as a managed object before its poll data is looked up.
		Object managedObject = ((TopoAPI)NmsUtil.getAPI("TopoAPI")).getByName(agent);
		if(managedObject == null){
			throw new Exception(NmsUtil.GetString("webclient.performance.reports.managedobject.nomessage"));
		}
		Properties prop = new Properties();
		prop.setProperty("agent", agent);
		prop.setProperty("name", name);
		Vector polleddatalist = pollAPI.getObjects("PolledData", prop);
		if(polleddatalist.size() == 0){
			throw new Exception(NmsUtil.GetString("webclient.performance.reports.polleddata.nopolleddatafound"));
		}else{
			// If several PolledData match the agent and name, only the first is used.
			return (PolledData)polleddatalist.elementAt(0);
		}
	}

	/**
	 * This method extracts the values and times from the collectedData object and populates them into a XYSeries object.
	 * @param queryName String
	 * @param collectedData CollectedData
	 * @return XYSeries
	 */
	public XYSeries convertCollectedDataToXYSeriesCollection(String queryName, CollectedData collectedData){
		if(collectedData == null){
			// Missing data gives an empty series so the chart can still be drawn with its no-data
			// message.
			return new XYSeries(queryName);
		}else{
			int type=collectedData.getType();
			// Only type 1 data, read as Long times and values, is converted; any other type
			// returns null.
			if(type==1){
				Long[] x	=	collectedData.getTimes();
				Long[] y	=	((Long[])collectedData.getValues());
				XYSeries xySeries	=	new XYSeries(queryName);
				int size			=	x.length;
				for(int i=0; i< size;i++){
					// Samples equal to -1 are left out of the series, so gaps are not plotted as
					// -1.
					if(y[i].doubleValue() != -1)
						xySeries.add(x[i].doubleValue(),y[i].doubleValue());
				}
				return xySeries;
			}
			else{
				return null;
			}
		}
	}

	/**
	 * Converts the Jasper report to an html file. It loads the compiled Jasper report file and fills it with the CollectedDataSource passed as param.
	 * @param xmlName String
	 * @param fileName String
	 * @param ds CollectedDataSource
	 * @return boolean
	 */
public boolean convertJasperToHtmlFile(String xmlName, String fileName, CollectedDataSource ds){

	try{
		// Expects a compiled report file as produced by CompileReport, not the XML design.
		JasperReport jasperReport = (JasperReport)JRLoader.loadObject(new File(xmlName));
		// No report parameters are passed; every value comes from the data source fields.
		JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, new HashMap(),ds);
		JasperExportManager.exportReportToHtmlFile(jasperPrint, fileName);
		NmsLogMgr.POLLUSER.log(NmsUtil.GetString("webclient.performance.reports.util.exporthtml.message"),4);
		return true;
	}catch(Exception e){
		NmsLogMgr.POLLERR.fail(NmsUtil.GetString("webclient.performance.reports.util.jasperexception"),e);
	}
  return false;
}

	/**
	 * Renders the Graph image by using the given GraphInfoBean and the XYSeriesCollection and saves the image to the file.
	 * @param bean
	 * @param dataset
	 * @param saveFileName
	 * @param graphType
	 * @param strTitle
	 * @param dateFormat
	 * @return boolean
	 */
	public boolean renderGraph(GraphInfoBean bean,XYSeriesCollection dataset, String saveFileName,String graphType,String[] strTitle,Object dateFormat) {

		try {

			String xAxisLabel	=	NmsUtil.GetString(bean.getXAxisLabel());
			String yAxisLabel	=	NmsUtil.GetString(bean.getYAxisLabel());
			boolean legendRequired=bean.getIsLegendNeeded();
			int width			=	bean.getWidth();
			int height			=	bean.getHeight();

			JFreeChart chart	=	null;

			// Any graph type other than these two leaves chart null, and the next line throws,
			// which is caught and gives false.
			if(graphType.equals("LineGraph"))
				chart	=	 ChartFactory.createXYLineChart(strTitle[0]
									,xAxisLabel
									,yAxisLabel
									,dataset
									,PlotOrientation.VERTICAL
									,legendRequired
									,false
									,false);
			else if(graphType.equals("AreaGraph"))
				chart	 =	ChartFactory.createXYAreaChart(
									strTitle[0]
									,xAxisLabel
									,yAxisLabel
									,dataset
									,PlotOrientation.VERTICAL
									,legendRequired
									,false
									,false);

			chart.setBackgroundPaint(bean.getBgColor());
			chart.setBorderPaint(bean.getFgColor());

			// The first title string is the main title; any further strings are added as smaller
			// subtitles.
			int size=strTitle.length;
			Font mainFont			= new Font("Dialog", Font.BOLD, 13);
			TextTitle titleObject	= chart.getTitle();

			titleObject.setFont(mainFont);
			titleObject.setPaint(bean.getFgColor());
			chart.setTitle(titleObject);
			Font font				= new Font("Dialog", Font.PLAIN, 10);
			for(int i=1; i<size;i++){
				TextTitle subtitle	= new TextTitle(strTitle[i],font);
				subtitle.setPaint(bean.getFgColor());
				chart.addSubtitle(subtitle);
			}
			XYPlot plot				=	chart.getXYPlot();

			plot.setDomainGridlinePaint(bean.getGridColor());
			plot.setDomainTickBandPaint(bean.getTickerColor());
			plot.setRangeTickBandPaint(bean.getTickerColor());
			plot.setRangeGridlinePaint(bean.getGridColor());

			DateAxis da=new DateAxis(xAxisLabel);
			// The caller must pass a DateTickUnit, for example from getDateTickUnit; any other
			// object fails the cast and rendering returns false.
			da.setTickUnit((DateTickUnit)dateFormat);
			Font noDataFont=  new Font("Arial",Font.BOLD,14);
			plot.setNoDataMessage("No Data Available");
			plot.setNoDataMessageFont(noDataFont);
			plot.setNoDataMessagePaint(Color.red);
			// The default domain axis is replaced by a date axis, so x values are read as
			// millisecond timestamps.
			plot.setDomainAxis(da);
			ChartUtilities.saveChartAsJPEG(new File(saveFileName), chart, width, height);

			NmsLogMgr.POLLUSER.log(NmsUtil.GetString("webclient.performance.reports.util.rendergraph.message"),4);
			return true;

		} catch (Exception e) {
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("webclient.performance.reports.util.jfreechartexception"),e);
		}
	return false;
	}

/**
 * Returns the respective DateTickUnit depending on period.
 * Used in Graph generation.
 * @param period int
 * @param dateFormat DateFormat
 * @return DateTickUnit
 */
public static DateTickUnit getDateTickUnit(int period,DateFormat dateFormat){

	switch(period){
		case DAY:
				// A day is ticked hourly, a week or month daily and a year monthly.
				return new DateTickUnit(DateTickUnit.HOUR, 1,dateFormat);
		case WEEK:
				return new DateTickUnit(DateTickUnit.DAY,1,dateFormat);
		case MONTH:
				return new DateTickUnit(DateTickUnit.DAY,1,dateFormat);
		case YEAR:
				return new DateTickUnit(DateTickUnit.MONTH,1,dateFormat);
	}
// Any other period returns null, which renderGraph then passes to the axis.
return null;
}

	/**
	* Gets the snmp data values of the host and the object Id
	* @param hostName Host Name
	* @param oid Oid of the Object Id
	* @return long
	{@link com.adventnet.nms.fe.sas.SASProxyUtility}
	*/
	public static long getSnmpData(String hostName,String oid){
		SASProxyUtility.getInstance();
		SnmpTarget snmpTarget		=	SASProxyUtility.getSnmpTarget();
		String value;
		// The shared target is set to this host and OID and asked, one call at a time.
		synchronized(snmpTarget){
			snmpTarget.setTargetHost(hostName);
			snmpTarget.setObjectID(oid);
			value				=	snmpTarget.snmpGet();
		}
		// A null reply returns -1; a non-numeric reply throws NumberFormatException.
		if(value != null)
			return Long.parseLong(value);
		else
			return -1;
	}
}

package com.adventnet.nms.webclient.performance.reports;

import com.adventnet.nms.poll.CollectedData;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.nms.webclient.common.WebClientUtil;
import com.adventnet.nms.webclient.performance.poll.IfcUtilizationCalculator;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.util.ResponseUtils;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.data.xy.XYSeriesCollection;

public class ReportViewAction extends Action
{
	/**
	 * Struts action that draws a performance report for one managed object, either as a chart
	 * image or as a Jasper HTML table. Every failure, including an uncaught exception, is sent to
	 * the "failure" forward with an error key.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		try
		{
			String seperator = "/";
			HttpSession session = request.getSession();
			// mapInfo       is used to hold the data collected from the request
			ServletContext context=session.getServletContext();
			Map mapInfo = ((DynaActionForm)form).getMap();

			//get the report type
			
			String reportType=(String)mapInfo.get("reportType");
			
			NmsLogMgr.POLLUSER.log(NmsUtil.GetString("webclient.performance.reports.action.reporttype.message")+" : "+reportType,4);

			// The GraphInfo keys are the report types. Beans that are null are left out of the
			// list shown to the user.
			HashMap graphInfoMap=(HashMap)context.getAttribute(ReportUtil.GRAPH_INFO_KEY);
			//Set the report type values to the session
			
			Iterator it=graphInfoMap.keySet().iterator();
			
			HashMap reportNames=new HashMap();
			GraphInfoBean gphInfoBean=null;
			Vector vecInstances=null;
			while(it.hasNext())
			{
				String reportKey=(String)it.next();
				gphInfoBean=(GraphInfoBean)graphInfoMap.get(reportKey);
				if(gphInfoBean!=null)	 
					reportNames.put(reportKey,NmsUtil.GetString(gphInfoBean.getTitle()));
			}

			//set the report names to the session
			session.setAttribute("reportTypes",reportNames);
			
			//if the report type is empty get the default value from context
			if(reportType==null || reportType.trim().equals(""))
				reportType=(String)context.getAttribute("DefaultReportType");

			//get the graph info bean for this type of polled data
			gphInfoBean=(GraphInfoBean)graphInfoMap.get(reportType);
			String graphName=gphInfoBean.getName();
			// A graph name may carry an instance list after "?". For example, "X?1,2" gives the
			// polled data name "X" and the instances [1, 2]. Without a "?", vecInstances stays
			// null.
			int stPos=graphName.indexOf("?");
			if(stPos!=-1)
			{
				String instanceNames=graphName.substring(stPos+1);
				vecInstances=parseStringToVector(instanceNames);
				graphName=graphName.substring(0,stPos);
			}
			NmsLogMgr.POLLUSER.log(NmsUtil.GetString("webclient.performance.reports.action.vecinstances")+" : "+vecInstances,4);
			
			//get the report header
			String reportHeader=NmsUtil.GetString(gphInfoBean.getTitle());
		
			//set the title of the page
			request.setAttribute("reportHeader",reportHeader);

			//get the user name from the session
			String userName = (String) session.getAttribute("userName");
			//create the date format for the user
			SimpleDateFormat sdf = (SimpleDateFormat)WebClientUtil.getDateFormat(userName);
			session.setAttribute("dateFormat",sdf.toPattern());

			//get the period from the form
			String defaultPeriod=(String)mapInfo.get("period");
			if(defaultPeriod==null || defaultPeriod.trim().equals(""))
				defaultPeriod=(String)context.getAttribute("DefaultPeriod");

			//get the graph type selected by the user
			String graphType=(String)mapInfo.get("graphType");
			if(graphType==null || graphType.trim().equals(""))
				graphType=(String)context.getAttribute("DefaultGraphType");
			
			String moName = request.getParameter("name");

			NmsLogMgr.POLLUSER.log(NmsUtil.GetString("webclient.performance.reports.action.moname")+" : "+moName,4);
			NmsLogMgr.POLLUSER.log(NmsUtil.GetString("webclient.performance.reports.action.defaultperiod")+" : "+defaultPeriod,4);
			NmsLogMgr.POLLUSER.log(NmsUtil.GetString("webclient.performance.reports.action.defaultgraphtype")+" : "+graphType,4);
			NmsLogMgr.POLLUSER.log(NmsUtil.GetString("webclient.performance.reports.action.defaultreporttype")+" : "+reportType,4);

			// Without a "name" parameter, only the report list and the defaults are prepared, and
			// the page is shown with no graph.
			if(moName == null)
			{
				return mapping.findForward("success");
			}
			
			String periodHeader = MessageFormat.format(NmsUtil.GetString("webclient.performance.reports.header"),new String[]{reportHeader,moName});
			
			//get an instance of ReportUtil for collecting data from the db
			ReportUtil rptUtil = ReportUtil.getInstance();
			
			String startDate = (String) mapInfo.get("startDate");
			String endDate   = (String) mapInfo.get("endDate");

			long startTime = -1,endTime =-1;
			// A blank start or end date stays -1. getDateValues reads these two values only for
			// the "custom" period.
			if(startDate!=null && !(startDate.equals("")))
				startTime = sdf.parse(startDate).getTime();
			
			if(endDate!=null && !(endDate.equals("")))
				endTime = sdf.parse(endDate).getTime();
						
			long[] period = getDateValues(defaultPeriod,startTime,endTime);
			
			long stTime = period[0];
			long edTime = period[1];

			Date st = new Date(stTime);
			Date ed = new Date(edTime);

			String dateRange = sdf.format(st)+" to "+sdf.format(ed);

			long timeDiff = edTime-stTime;
			int dtTickFormatIndex=ReportUtil.DAY;
						
			// set the graph tick date format depending on the range of data (one day, one week, thirty days)
			if (timeDiff <86400000L)
				dtTickFormatIndex = ReportUtil.DAY;
			else if(timeDiff <604800000L)
				dtTickFormatIndex = ReportUtil.WEEK;
			else if(timeDiff <2592000000L)
				dtTickFormatIndex = ReportUtil.MONTH;
			else
				dtTickFormatIndex = ReportUtil.YEAR;

			XYSeriesCollection dataset = new XYSeriesCollection();


			//get the polled data info from the rptUtil for the moname and polledDataName
			String polledDataName=graphName;

			// The utilization reports are derived from the octet counters, so the counter's polled
			// data is looked up instead.
			if(graphName.equals("InterfaceInUtilization")){
				polledDataName ="INTERFACE_in_octets";
			}

			if(graphName.equals("InterfaceOutUtilization")){
				polledDataName ="INTERFACE_out_octets";
			}

			PolledData pdData = rptUtil.getPolledData(moName,polledDataName);
			if(pdData==null){
				//forward the control to error.jsp with the constructed error message
				return getErrorActionForward("webclient.performance.reports.nopolleddatafound",request,mapping);
			}
			
			//check if the polled data is a multiple instance one 
			boolean isMultipleInst=pdData.getIsMultiplePolledData();

			// A multiple-instance polled data with exactly one instance replaces any instance list
			// taken from the graph name.
			if(isMultipleInst){
				Vector allInstances=rptUtil.getAllInstances(pdData);
				if(allInstances!=null && allInstances.size()==1)
					vecInstances=allInstances;
			}
			
			//get all the collected data for this polled data 
			Map collDataMap = rptUtil.getCollectedData(pdData,vecInstances,stTime,edTime);
			if (collDataMap == null) //send an error message 
			{
				//display the error
				return getErrorActionForward("webclient.performance.reports.datacollection.errordescription",request,mapping);
			}

			Iterator iterator = collDataMap.keySet().iterator(); //get all instances

			while(iterator.hasNext())
			{
				String instanceName = (String) iterator.next();
				CollectedData collData = (CollectedData) collDataMap.get(instanceName);
				if (collData == null)
					continue;

				Long[] timeLongArray = collData.getTimes();
				Long[] valLongArray = null;

				//construct the oid for getting value for ifSpeed from the oid of the polled data
				String oid=pdData.getOid();
				// The ifSpeed OID reuses the last component of the polled data OID, dot included.
				// For example, "....10.3" gives "2.2.1.5.3". An OID with no "." makes
				// substring(-1) throw, and the outer catch handles it.
				int idx=oid.lastIndexOf(".");
				String ifOid="2.2.1.5"+oid.substring(idx);
				
				if(graphName.equals("CPUUtilization")){
					//calculate the utilization from the values 
					valLongArray=(Long[])collData.getValues();
					
					long[] valArray=IfcUtilizationCalculator.calculateCPUUtilization(valLongArray);
					
					Vector val=new Vector();

					//add the times array and the calculated value array
				    val.addElement(getlongArray(timeLongArray));

					
					val.addElement(valArray);
					
					//modify the collData instance with the newly constructed data
					collData=new CollectedData(val);
				}
				else if(graphName.equals("InterfaceInUtilization"))
				{
				    //get the value for ifSpeed from the device
					long ifSpeedMax=ReportUtil.getSnmpData(moName,ifOid);

					// A return of -1 means ifSpeed could not be read. The whole report is
					// abandoned, not just this instance.
					if(ifSpeedMax==-1){
						return getErrorActionForward("webclient.performance.reports.collecteddata.ifspeednotfound",request,mapping);
					}
					
					valLongArray=(Long[])collData.getValues();
					
					// The polling period is passed to the calculator as the window size.
					int win_size=pdData.getPeriod();

					long[] valArray=IfcUtilizationCalculator.calculateInterfaceInUtilization(valLongArray,ifSpeedMax,win_size);

					Vector val=new Vector();

					//construct the vector for the collected data
					//add the times array and the value array calculated from the window size and capacity
				    val.addElement(getlongArray(timeLongArray));
					val.addElement(valArray);

					//modify the collData instance with the newly constructed data
					collData=new CollectedData(val);
				}
				else if(graphName.equals("InterfaceOutUtilization"))
				{
				    //get the value for ifSpeed from the device
					long ifSpeedMax=ReportUtil.getSnmpData(moName,ifOid);

					if(ifSpeedMax==-1){
						return getErrorActionForward("webclient.performance.reports.collecteddata.ifspeednotfound",request,mapping);
					}
					
					valLongArray=(Long[])collData.getValues();
					
					int win_size=pdData.getPeriod();
										
					long[] valArray=IfcUtilizationCalculator.calculateInterfaceOutUtilization(valLongArray,ifSpeedMax,win_size);
					
					Vector val=new Vector();

					//add the times array and the value array calculated from the window size and capacity
				    val.addElement(getlongArray(timeLongArray));

					val.addElement(valArray);

					//modify the collData instance with the newly constructed data
					collData=new CollectedData(val);
				}
				else
				{
					valLongArray=(Long[])collData.getValues();
					
					Vector val=new Vector();

					//add the times array and the value array
				    val.addElement(getlongArray(timeLongArray));
					
					val.addElement(getlongArray(valLongArray));

					//modify the collData instance with the newly constructed data
					collData=new CollectedData(val);
				}	
					//collect the data points for the particular instance and add it to the dataset
					dataset.addSeries(rptUtil.convertCollectedDataToXYSeriesCollection(instanceName,collData));

					//put the collected data into a map which will be use for display in table view
					collDataMap.put(instanceName,collData);
			}
						
			// The table view reads collDataMap, whose values the loop above replaced with the
			// converted data. Each put reuses a key that is already present.
			if(graphType.equals("TableView"))//case of collected data in jasper format
			{
				
				//get the compiled jasper file path from the servlet context
				String srcPath = (String)context.getAttribute("JasperCompiledResource");
				// The path is "users/<userName>/<JasperHtmlDataPath>". Everything before the last
				// "/" is created as a directory under PureUtils.rootDir. For example,
				// "users/admin/rep/t.html" gives the directory "users/admin/rep".
				StringBuffer dataPath = new StringBuffer();
				dataPath.append("users").append(seperator);
				dataPath.append(userName).append(seperator);
				dataPath.append(context.getAttribute("JasperHtmlDataPath"));
				String finalPath = dataPath.toString();

				int idx = finalPath.lastIndexOf(seperator);
				//create a folder for a user if it doesnt exist
				File file = new File(PureUtils.rootDir + finalPath.substring(0,idx));
				if(!file.exists()){
					file.mkdirs();					
					}

				//check that the datasource can be created for the collected data map
			try{
				// The data source is built once here only to catch an exception and report a
				// table-view error. The conversion below builds it again.
				getCollectedDataSource(collDataMap,sdf);
				} catch(Exception e){
					NmsLogMgr.POLLERR.log(NmsUtil.GetString("webclient.performance.reports.tableview.errordescription"),3);
					return getErrorActionForward("webclient.performance.reports.tableview.errordescription",request,mapping);
				}
				
					
			//convert the jasper report into html file format
			boolean status=rptUtil.convertJasperToHtmlFile(PureUtils.rootDir+srcPath,PureUtils.rootDir+ finalPath,getCollectedDataSource(collDataMap,sdf));
								
			if(status){
				
				request.setAttribute("reportPath",seperator+finalPath);

				// The name is filtered here because periodRange is written into the HTML page.
				// periodHeader, which carries the unfiltered name, goes only into the rendered
				// image.
				String htmlPeriodHeader = MessageFormat.format(NmsUtil.GetString("webclient.performance.reports.header"),new String[]{reportHeader,ResponseUtils.filter(moName)});

				request.setAttribute("periodRange",htmlPeriodHeader+"<br>"+dateRange);

				return mapping.findForward("success");
			}
			//display the error
			return getErrorActionForward("webclient.performance.reports.tableview.errordescription",request,mapping);
			}		
		
		//get the image render path
		StringBuffer buffer = new StringBuffer();
		// The image path follows the same "users/<userName>/..." layout as the table view, and its
		// parent directory is created if it is missing.
		buffer.append("users").append(seperator);
		buffer.append(userName).append(seperator);
		buffer.append(context.getAttribute("GraphRenderPath"));
		String imagePath = buffer.toString();
		NmsLogMgr.POLLUSER.log(NmsUtil.GetString("webclient.performance.reports.action.imagepath")+" : "+imagePath,4);

			int idx=imagePath.lastIndexOf(seperator);

			//create a folder for a user if it doesnt exist
			File file = new File(PureUtils.rootDir + imagePath.substring(0,idx));
			if(!file.exists())
				file.mkdirs();
			String xAxisDtFormat=null;
			
			//get the xaxis format for the corresponding time difference
			Properties props=(Properties)context.getAttribute("defaultXAxisDateFormats");
			// The key is the tick format index, a ReportUtil period from DAY to YEAR.
			xAxisDtFormat=props.getProperty(String.valueOf(dtTickFormatIndex));

			//get the date tick corresponding to the format for this particular time difference
			DateTickUnit dateTkUnit=ReportUtil.getDateTickUnit(dtTickFormatIndex,new SimpleDateFormat(xAxisDtFormat));

			//render the graph with the data collected
			boolean status=rptUtil.renderGraph(gphInfoBean,dataset,PureUtils.rootDir+imagePath,graphType,new String[]{periodHeader,dateRange},dateTkUnit);
			if(!status)
			{
				//display the error
				return getErrorActionForward("webclient.performance.reports.graphview.errordescription",request,mapping);
			}

			//set the image path to the request
			request.setAttribute("graphPath",seperator+imagePath);

			return mapping.findForward("success");
                                                                                                                             
		}
		catch(Exception e)
		{
			NmsLogMgr.POLLERR.fail(NmsUtil.GetString("webclient.performance.reports.action.exception"),e);
			// The message of an exception thrown with a report resource key is that key; any other exception
			// gets the general error key.
			String errorProperty=e.getMessage();
			if(errorProperty==null || !getResources(request).isPresent(getLocale(request),errorProperty))
				errorProperty="webclient.performance.reports.action.exception";
			return getErrorActionForward(errorProperty,request,mapping);
		}
	}

	/**
	 * errorProperty is a message resource key. It is saved as a global error before forwarding to
	 * "failure".
	 */
	private ActionForward getErrorActionForward(String errorProperty,HttpServletRequest request,ActionMapping mapping){
		ActionErrors actionErrors=new ActionErrors();
		ActionError actionError=new ActionError(errorProperty);
		actionErrors.add(ActionErrors.GLOBAL_ERROR,actionError);
		saveErrors(request,actionErrors);
		return mapping.findForward("failure");
	}
	
	public CollectedDataSource getCollectedDataSource(Map collectedDataMap,SimpleDateFormat simpleDateFormat){
		
			
		NmsLogMgr.POLLUSER.log(NmsUtil.GetString("webclient.performance.reports.action.getcollecteddatasrc")+" : "+collectedDataMap+" : "+simpleDateFormat,4);

		return new CollectedDataSource(collectedDataMap,simpleDateFormat);
	}

	/**
	 * Returns {start, end} in ms, with end being now. "today" starts at midnight, "past7days"
	 * starts 604800000 ms (7 days) earlier, and "past30days" starts 2592000000 ms (30 days)
	 * earlier. "custom" widens the given dates to 00:00:00 and 23:59:59, so one chosen day spans
	 * 86399000 ms. Any other period gives start equal to end. A null period throws.
	 */
	public long[] getDateValues(String period,long startTime,long endTime){

		Date startDate = new Date(),endDate = new Date();

		if(period.equals("today"))
		{
			startDate.setHours(0);
			startDate.setMinutes(0);
			startDate.setSeconds(0);
		}
		else if(period.equals("past7days"))
		{
			startDate = new Date(startDate.getTime()-604800000L);
		}
		else if(period.equals("past30days"))
		{
			startDate = new Date(endDate.getTime()-2592000000L);
		}
		else if(period.equals("custom"))
		{
			startDate = new Date(startTime);
			endDate = new Date(endTime);

			// set the startDate time as 00:00:00
			startDate.setHours(0);
			startDate.setMinutes(0);
			startDate.setSeconds(0);

			//set the endDate time as 23:59:59
			endDate.setHours(23);
			endDate.setMinutes(59);
			endDate.setSeconds(59);
		}

		long[] timeVal = new long[2];
		timeVal[0]=startDate.getTime();
		timeVal[1]=endDate.getTime();
		return timeVal;
	}

	/**
	 * Splits on commas and skips empty tokens, so "a,,b" gives [a, b] and "" gives an empty
	 * Vector.
	 */
	private Vector parseStringToVector(String str){
			
			Vector vec=new Vector();
		
			StringTokenizer tokenizer=new StringTokenizer(str,",");
		
			while(tokenizer.hasMoreTokens()){
				vec.addElement(tokenizer.nextToken());
				
			}
			
			return vec;
		}

		/**
		 * Unboxes every element, so a null element throws a NullPointerException.
		 */
		private long[] getlongArray(Long[] lngArray){
		
			int size=lngArray.length;
			long[] lngAry=new long[size];
			for(int i=0;i<size;i++)
				lngAry[i]=lngArray[i].longValue();

			return lngAry;
		}

}

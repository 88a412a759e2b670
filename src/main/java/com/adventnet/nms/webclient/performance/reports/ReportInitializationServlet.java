package com.adventnet.nms.webclient.performance.reports;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Performs the initialization of values required for the Poll Server Reports Generation.
 * It parses the servlet initialization parameters and registers them in the application scope.
 * It also reads the Graph information xml file (whose location is read as init param of this servlet) and loads the file info in the
 * corresponding context info initialization Map and applies the same in the application scope.
 */

public class ReportInitializationServlet extends HttpServlet {

	private ServletContext servletContext=null;
	private ServletConfig config= null;

	/**
	 * Initializes the global variables and loads other values required for Reports Generation.
	 * @param config ServletConfig
	 * @throws ServletException
	 */
	public void init(ServletConfig config) throws ServletException{

		NmsLogMgr.POLLUSER.log(NmsUtil.GetString("webclient.performance.reports.init.message"),4);
		super.init(config);
		Properties props= new Properties();
		this.config= config;
		servletContext=this.config.getServletContext();

      	// Every init parameter except the date-format and period-list ones is copied as is into
      	// the application scope.
      	Enumeration initParams = this.config.getInitParameterNames();
        while(initParams.hasMoreElements()){
	        String paramName = (String)initParams.nextElement();
    	    String paramValue = this.config.getInitParameter(paramName);

    	    if(paramName.startsWith("defaultXaxisDateFormatFor")){
    	  	    // The suffix picks the period key, so "defaultXaxisDateFormatForWeek" is stored
    	  	    // under "1" (WEEK); a name with any other suffix is dropped.
    	  	    if(paramName.endsWith("Day")){
    			 props.setProperty(String.valueOf(ReportUtil.DAY),paramValue);
               		}
        	    else if(paramName.endsWith("Week")){
				props.setProperty(String.valueOf(ReportUtil.WEEK),paramValue);
			}
			else if(paramName.endsWith("Month")){
	 			props.setProperty(String.valueOf(ReportUtil.MONTH),paramValue);
			}
			else if(paramName.endsWith("Year")){
				props.setProperty(String.valueOf(ReportUtil.YEAR),paramValue);
			}
		}

		else if(paramName.equals(ReportUtil.REPORT_PERIOD_LIST)){
			Vector reportPeriodList= new Vector();
			// Empty items between commas are skipped by the tokenizer.
			StringTokenizer token= new StringTokenizer(paramValue,",");
			while(token.hasMoreTokens()){
				reportPeriodList.addElement(token.nextToken());
			}
			servletContext.setAttribute(ReportUtil.REPORT_PERIOD_LIST,reportPeriodList);
			NmsLogMgr.POLLUSER.log(new StringBuffer().append(NmsUtil.GetString("webclient.performance.reports.application.addmessage")).append(ReportUtil.REPORT_PERIOD_LIST).append(" : ").append(reportPeriodList).toString(),4);
            }
            else{
    			NmsLogMgr.POLLUSER.log(new StringBuffer().append(NmsUtil.GetString("webclient.performance.reports.application.addmessage")).append(paramName).append(" : ").append(paramValue).toString(),4);
				servletContext.setAttribute(paramName,paramValue);
			}
		}
			servletContext.setAttribute("defaultXAxisDateFormats",props);
			NmsLogMgr.POLLUSER.log(new StringBuffer().append(NmsUtil.GetString("webclient.performance.reports.defaultxaxisfmt")).append(" : ").append(props).toString(),4);
			String initPath=this.config.getInitParameter("GraphInfoPath");
			NmsLogMgr.POLLUSER.log(new StringBuffer().append(NmsUtil.GetString("webclient.performance.reports.init.graphinfopath")).append(" : ").append(initPath).toString(),4);
			// A missing GraphInfoPath parameter leaves initPath null and this throws, failing
			// servlet initialization.
			StringTokenizer token= new StringTokenizer(initPath,",");
			HashMap graphInfoBeansMap= new HashMap();

			while(token.hasMoreTokens()){
				// Each comma-separated path is taken relative to the NMS root directory.
				String infoFileName=new StringBuffer().append(PureUtils.rootDir).append(token.nextToken()).toString();
				HashMap graphBeanMap=null;
				try{
					graphBeanMap=GraphInfoReader.getInstance().loadGraphInfo(infoFileName);
				// Beans from later files replace beans with the same key from earlier files; a
				// file that fails to load is skipped and the rest still load.
				graphInfoBeansMap.putAll(graphBeanMap);
				}catch(Exception e){
				e.printStackTrace();
			}
		}
		servletContext.setAttribute(ReportUtil.GRAPH_INFO_KEY,graphInfoBeansMap);
		NmsLogMgr.POLLUSER.log(new StringBuffer().append(NmsUtil.GetString("webclient.performance.reports.init.graphinfobeans")).append(" : ").append(graphInfoBeansMap).toString(),4);
	}

	/**
	 * Destroys the  global variables in the application scope.
	 */
	public void destroy() {
		// Only attributes named after init parameters are removed; "defaultXAxisDateFormats" and
		// the graph info map stay in the context.
		Enumeration en= config.getInitParameterNames();
		while(en.hasMoreElements()){
			String key= (String)en.nextElement();
			servletContext.removeAttribute(key);
		}
	}
}

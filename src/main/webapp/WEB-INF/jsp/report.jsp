<%@ page contentType="text/html; charset=UTF-8" import="org.apache.struts.util.ResponseUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<% String name = request.getParameter("name"); %>
<html>
<head><title>Performance Reports</title></head>
<body>
<html:form action="/reportView">
	Report <html:select property="reportType"><html:optionsCollection name="reportTypes" value="key" label="value"/></html:select>
	Period <html:select property="period"><html:options name="ReportPeriodList"/></html:select>
	Graph <html:select property="graphType">
		<html:option value="LineGraph">Line graph</html:option>
		<html:option value="AreaGraph">Area graph</html:option>
		<html:option value="TableView">Table</html:option>
	</html:select><br>
	From <html:text property="startDate"/> to <html:text property="endDate"/> (<bean:write name="dateFormat" scope="session"/>, for the custom period)<br>
	Managed object <input type="text" name="name" value="<%= name == null ? "" : ResponseUtils.filter(name) %>">
	<html:submit value="Show"/>
</html:form>
<h2><bean:write name="reportHeader" ignore="true"/></h2>
<logic:present name="graphPath">
	<img src="<bean:write name="graphPath"/>" alt="<bean:write name="reportHeader"/>">
</logic:present>
<logic:present name="reportPath">
	<p><bean:write name="periodRange" filter="false"/></p>
	<iframe src="<bean:write name="reportPath"/>" width="460" height="400"></iframe>
</logic:present>
</body>
</html>

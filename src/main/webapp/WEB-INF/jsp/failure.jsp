<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title>Performance Reports</title></head>
<body>
<h2>The report could not be shown</h2>
<html:errors/>
</body>
</html>

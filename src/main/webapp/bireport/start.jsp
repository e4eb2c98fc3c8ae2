<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>BI 报表</title></head><body>
<h3>BI 报表</h3>
<a href="helper.action">帮助</a> | <a href="panel!insertChart.action">插入图表</a>
</body></html>

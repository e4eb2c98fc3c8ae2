<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>插入图表</title></head><body>
<h3>插入图表</h3>
<a href="start.action">返回</a>
</body></html>

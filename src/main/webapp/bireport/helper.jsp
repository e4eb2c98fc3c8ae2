<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>帮助</title></head><body>
<h3>BI 报表帮助</h3>
<a href="start.action">返回</a>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>3G 报表</title></head><body>
<h3>3G 报表</h3>
<form action="report!view.action">mvid <input name="mvid"> <input type="submit" value="查看"></form>
<a href="main.action">主页</a>
</body></html>

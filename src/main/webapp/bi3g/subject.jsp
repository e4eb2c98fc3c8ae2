<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>3G 专题</title></head><body>
<h3>3G 专题</h3>
<form action="subject!view.action">mvid <input name="mvid"> <input type="submit" value="查看"></form>
<a href="main.action">主页</a>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>3G 门户</title></head><body>
<h3>3G 门户</h3>
<a href="main.action">主页</a> | <a href="../portal/calendar.action">营业收入日历</a>
</body></html>

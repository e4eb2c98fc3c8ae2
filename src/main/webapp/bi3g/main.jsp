<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>3G 主页</title></head><body>
<h3>3G 主页</h3>
<p>用户: ${sessionScope['vdop.loginUser'].loginName}</p>
<a href="portal.action">门户</a> | <a href="report.action">报表</a> | <a href="subject.action">专题</a> | <a href="loginout.action">退出</a>
</body></html>

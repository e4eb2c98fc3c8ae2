<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>登录</title></head><body>
<h3>3G 登录</h3>
<p style="color:red">${msg}</p>
<form action="${pageContext.request.contextPath}/Login3G.action" method="post">
用户名 <input name="loginName" value="<s:property value="loginName" />"><br>
密码 <input type="password" name="password"><br>
<input type="submit" value="登录">
</form>
</body></html>

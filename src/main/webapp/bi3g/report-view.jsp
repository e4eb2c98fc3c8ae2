<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>3G 报表</title></head><body>
<p>This page is the plain stand-in for the engine's page renderer, which is not rebuilt.</p>
<h3>报表 <s:property value="mvid" /></h3>
<a href="report.action">返回</a>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>3G 专题</title></head><body>
<p>This page is the plain stand-in for the engine's page renderer, which is not rebuilt.</p>
<h3>专题 <s:property value="mvid" /></h3>
<a href="subject.action">返回</a>
</body></html>

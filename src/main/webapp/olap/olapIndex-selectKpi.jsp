<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>指标分类</title></head><body>
<h3>指标分类</h3>
<ul><s:iterator value="fls"><li><a href="olapIndex!kpiList.action?ktype=<s:property value="id" />"><s:property value="name" /></a></li></s:iterator></ul>
</body></html>

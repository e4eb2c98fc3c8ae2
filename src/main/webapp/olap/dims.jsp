<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>维度</title></head><body>
<h3>指标 <s:property value="kpiIds" /> 共有的维度</h3>
<ul><s:iterator value="dims"><li><s:property value="dim_id" /> <s:property value="dim_desc" /> (<s:property value="dim_name" />)</li></s:iterator></ul>
</body></html>

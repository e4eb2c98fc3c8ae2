<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>指标</title></head><body>
<h3>指标 (分类 <s:property value="ktype" />, 日期类型 <s:property value="kpidate" />)</h3>
<ul><s:iterator value="kpis"><li><s:property value="rid" /> <s:property value="kpi_name" /> <s:property value="unit" />
<a href="dims.action?kpidate=${kpidate}&amp;kpiIds=<s:property value="rid" />&amp;tableCnt=1">维度</a></li></s:iterator></ul>
</body></html>

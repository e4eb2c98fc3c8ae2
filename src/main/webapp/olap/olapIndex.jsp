<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>OLAP</title></head><body>
<h3>OLAP</h3>
<a href="olapIndex!selectKpi.action">指标分类</a> | <a href="olapIndex!kpiList.action?ktype=1&amp;kpidate=1">指标</a>
</body></html>

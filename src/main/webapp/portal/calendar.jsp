<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<%@ taglib prefix="v" uri="/WEB-INF/portal.tld" %>
<% pageContext.setAttribute("kpi_code", request.getParameter("kpi_code")); %>
<html><head><title>日历</title><style>.curdt { background-color: #FFF3C0; }</style></head><body>
<h3><s:property value="curYear" />年<s:property value="curMonth" />月</h3>
<v:calendar />
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>数据源</title></head><body>
<h3>数据源</h3>
</body></html>

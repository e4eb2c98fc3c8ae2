<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>设置</title></head><body>
<h3>设置</h3>
</body></html>

<%@ page contentType="text/html;charset=UTF-8" %>
<% session.invalidate(); %>
<html><body>Signed off.</body></html>

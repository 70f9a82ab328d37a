<%@ page contentType="text/html;charset=UTF-8" import="com.valbetor.jraf.security.UserAuthenticator" %>
<% UserAuthenticator ua = (UserAuthenticator) session.getAttribute("jraf_auth"); %>
<html><body><%= ua == null ? "Not signed on." : "Signed on as " + ua.getUser().getUserName() + " (" + ua.getUserCode() + ")." %></body></html>

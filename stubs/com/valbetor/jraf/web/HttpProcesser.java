/* Stand-in for the maker's framework (JRAF): the servlet at /httpprocesserservlet: takes a request package (POST body, or built from parameters), runs it for the logged-in user of the HTTP session, answers with the package or forwards; a multipart POST is an upload: each file is stored (BimisFile) and its id answered. */
package com.valbetor.jraf.web;

import com.valbetor.jraf.security.Authenticator;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.BimisFile;
import com.valbetor.jraf.services.BimisUser;
import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.JrafSessionFactory;
import com.valbetor.jraf.util.JDomUtil;
import com.valbetor.jraf.util.PkgUtil;
import java.io.IOException;
import java.util.Enumeration;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class HttpProcesser extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public static final String AUTH = "jraf_auth";

    /** An empty package of the usual shape for the system, operation and action. */
    public static Document createRequestPackage(String sysName, String oprID, String action) {
        Element root = new Element("Package");
        root.addContent(new Element("SysName").setText(sysName));
        root.addContent(new Element("OprID").setText(oprID));
        root.addContent(new Element("Action").setText(action));
        root.addContent(new Element("Session"));
        root.addContent(new Element("Request").addContent(new Element("Data")).addContent(new Element("PageInfo")));
        root.addContent(new Element("Response").setAttribute("result", "").addContent(new Element("Error")).addContent(new Element("Hint")));
        return new Document(root);
    }

    @Override
    public void init() throws ServletException {
        if (getServletContext().getRealPath("/") != null) {
            com.valbetor.jraf.util.FileUtil.setHomePath(getServletContext().getRealPath("/"));
        }
        SwitchCenter.init();
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        request.setCharacterEncoding("UTF-8");
        if (String.valueOf(request.getContentType()).startsWith("multipart/")) {
            upload(request, response);
            return;
        }
        Document doc;
        try {
            doc = request.getParameter("sysName") != null ? fromParameters(request) : new SAXBuilder().build(request.getInputStream());
        } catch (Exception e) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "not a request package: " + e.getMessage());
            return;
        }
        UserAuthenticator ua = (UserAuthenticator) request.getSession().getAttribute(AUTH);
        Authenticator.setAuthenticator(ua);
        try {
            fillSession(new PkgUtil(doc), ua, request.getRemoteAddr());
            doc = SwitchCenter.doPost(doc);
            UserAuthenticator after = UserAuthenticator.currentAuthenticator();
            if (after != null) {
                request.getSession().setAttribute(AUTH, after);
            }
        } finally {
            Authenticator.setAuthenticator(null);
        }
        String forward = request.getParameter("forward");
        if (forward != null) {
            request.setAttribute("pkg", doc);
            request.getRequestDispatcher(forward).forward(request, response);
            return;
        }
        response.setContentType("text/xml;charset=UTF-8");
        response.getWriter().write(JDomUtil.toXML(doc, "UTF-8", false));
    }

    /** Stores each posted file for the logged-in user; the answer's Data holds per file an element named as its form field, with the attribute fileid. */
    private static void upload(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        UserAuthenticator ua = (UserAuthenticator) request.getSession().getAttribute(AUTH);
        PkgUtil pkg = new PkgUtil(createRequestPackage(null, null, null));
        JrafSession s = JrafSessionFactory.getInstance().getCurrentSession();
        try {
            s.beginTransaction();
            for (Part p : request.getParts()) {
                if (p.getSubmittedFileName() != null) {
                    BimisFile f = new BimisFile();
                    f.setName(p.getSubmittedFileName());
                    if (ua != null) {
                        f.setUserID(ua.getUser().getUserID());
                    }
                    f.setFileData(p.getInputStream().readAllBytes());
                    BimisFile.addFile(f);
                    pkg.getRspData().addContent(new Element(p.getName()).setAttribute("fileid", String.valueOf(f.getId())));
                }
            }
            s.commitTransaction();
            pkg.setResult("0");
        } catch (Exception e) {
            throw new ServletException(e);
        } finally {
            s.close();
        }
        response.setContentType("text/xml;charset=UTF-8");
        response.getWriter().write(JDomUtil.toXML(pkg.getPkg(), "UTF-8", false));
    }

    private static Document fromParameters(HttpServletRequest request) {
        Document doc = createRequestPackage(request.getParameter("sysName"), request.getParameter("oprID"), request.getParameter("actions"));
        Element data = new PkgUtil(doc).getReqData();
        for (Enumeration<String> names = request.getParameterNames(); names.hasMoreElements();) {
            String n = names.nextElement();
            if (!"sysName".equals(n) && !"oprID".equals(n) && !"actions".equals(n) && !"forward".equals(n)) {
                data.addContent(new Element(n).setText(request.getParameter(n)));
            }
        }
        return doc;
    }

    /** The package's Session: the logged-in user's fields and the caller's address. */
    private static void fillSession(PkgUtil pkg, UserAuthenticator ua, String addr) {
        Element s = pkg.getSession();
        s.removeContent();
        s.addContent(new Element("ipaddr").setText(addr));
        if (ua == null) {
            return;
        }
        BimisUser u = ua.getUser();
        s.addContent(new Element("userid").setText(String.valueOf(u.getUserID())));
        s.addContent(new Element("usercode").setText(u.getUserCode()));
        s.addContent(new Element("username").setText(u.getUserName()));
        s.addContent(new Element("corpcode").setText(u.getCorpcode()));
        s.addContent(new Element("deptid").setText(String.valueOf(u.getDeptMent())));
    }
}

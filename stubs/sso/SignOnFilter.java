/* Stand-in for the single-sign-on (CAS) server and the CAS client's filters: the user a request names (parameter user) is signed on for its HTTP session, and the session's assertion is put in AssertionHolder for the request. */
package sso;

import java.io.IOException;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.jasig.cas.client.util.AbstractCasFilter;
import org.jasig.cas.client.util.AssertionHolder;
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.AssertionImpl;

public class SignOnFilter implements Filter {

    public void init(FilterConfig config) {
    }

    public void destroy() {
    }

    public void doFilter(ServletRequest req, ServletResponse rsp, FilterChain chain) throws IOException, ServletException {
        HttpSession session = ((HttpServletRequest) req).getSession();
        if (req.getParameter("user") != null) {
            session.setAttribute(AbstractCasFilter.CONST_CAS_ASSERTION, new AssertionImpl(req.getParameter("user")));
        }
        AssertionHolder.setAssertion((Assertion) session.getAttribute(AbstractCasFilter.CONST_CAS_ASSERTION));
        try {
            chain.doFilter(req, rsp);
        } finally {
            AssertionHolder.clear();
        }
    }
}

/* Stand-in for the maker's framework (JRAF): who is logged in for the current request (thread-bound). */
package com.valbetor.jraf.security;

import java.io.Serializable;

public class Authenticator implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final ThreadLocal<Authenticator> CURRENT = new ThreadLocal<Authenticator>();

    public static Authenticator getAuthenticator() {
        return CURRENT.get();
    }

    public static void setAuthenticator(Authenticator a) {
        if (a == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(a);
        }
    }
}

/* Stand-in for the maker's framework (JRAF): the logged-in user of the current request. */
package com.valbetor.jraf.security;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.services.BimisUser;

public class UserAuthenticator extends Authenticator {

    private static final long serialVersionUID = 1L;

    private final BimisUser user;

    public UserAuthenticator(BimisUser user) {
        this.user = user;
    }

    public static UserAuthenticator currentAuthenticator() {
        Authenticator a = getAuthenticator();
        return a instanceof UserAuthenticator ? (UserAuthenticator) a : null;
    }

    public BimisUser getUser() {
        return user;
    }

    public String getUserCode() {
        return user.getUserCode();
    }

    public String getUserPwd() throws BimisException {
        return user.getPlainPassword();
    }
}

/* Stand-in for the maker's framework (JRAF): the database session of the current request. */
package com.valbetor.jraf.db;

import com.valbetor.jraf.services.JrafSession;
import com.valbetor.jraf.services.JrafSessionFactory;

public class BimisSession extends JrafSession {

    public static BimisSession getCurrentSession() {
        return (BimisSession) JrafSessionFactory.getInstance().getCurrentSession();
    }
}

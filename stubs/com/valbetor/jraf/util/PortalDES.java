/* Stand-in for the maker's framework (JRAF): the portal's DES encoding of what it hands a subsystem (as Crypto's: ECB, PKCS5, lower-case hex). */
package com.valbetor.jraf.util;

import com.valbetor.jraf.BimisException;

public class PortalDES {

    public static String encodeByKey(String key, String value) throws BimisException {
        return Crypto.encodeByKey(key, value);
    }
}

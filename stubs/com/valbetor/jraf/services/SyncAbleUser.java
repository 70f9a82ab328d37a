/* Stand-in for the maker's framework (JRAF): a user repository that can list all its users. */
package com.valbetor.jraf.services;

import com.valbetor.jraf.BimisException;
import java.util.Set;

public interface SyncAbleUser {

    Set listAll() throws BimisException;
}

/* Stand-in for the maker's framework (JRAF): a step configured to run after an action, with its configured parameters. */
package com.valbetor.jraf.handler;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.util.PkgUtil;
import java.io.Serializable;
import java.util.Map;

public abstract class BasicHandler implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract void invoke(PkgUtil pkg, Map param) throws BimisException;
}

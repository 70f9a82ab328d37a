/* Stand-in for the maker's framework (JRAF): the checked exception of the framework, with an error code and a call path. */
package com.valbetor.jraf;

import java.util.ArrayList;
import java.util.List;

public class BimisException extends Exception {

    private static final long serialVersionUID = 1L;

    private String code;

    private String errmsg;

    private final List<String> path = new ArrayList<String>();

    public BimisException(String code, String msg) {
        super(msg);
        this.code = code;
        this.errmsg = msg;
    }

    public BimisException(String code, String msg, String path, Exception cause) {
        this(code, msg);
        initCause(cause);
        addPath(path);
    }

    /** Wraps a cause, keeping its code when it is a BimisException; the first argument is the failing place. */
    public BimisException(String path, Exception cause) {
        this(cause instanceof BimisException ? ((BimisException) cause).getCode() : "-2",
                cause == null ? path : cause.getMessage());
        initCause(cause);
        if (cause instanceof BimisException) {
            this.path.addAll(((BimisException) cause).getPath());
        }
        addPath(path);
    }

    public void addPath(String p) {
        if (p != null) {
            path.add(p);
        }
    }

    public List<String> getPath() {
        return path;
    }

    public String getCode() {
        return code;
    }

    public String getErrno() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }
}

/* Stand-in for the maker's framework (JRAF): a named logger over commons-logging. */
package com.valbetor.jraf.util;

import org.apache.commons.logging.LogFactory;

public class Log {

    private final org.apache.commons.logging.Log log;

    public Log(String name) {
        log = LogFactory.getLog(name);
    }

    public Log(Class<?> clazz) {
        log = LogFactory.getLog(clazz);
    }

    public void logDebug(String msg) {
        log.debug(msg);
    }

    public void logInfo(String msg) {
        log.info(msg);
    }

    public void logWarn(String msg) {
        log.warn(msg);
    }

    public void logError(String msg) {
        log.error(msg);
    }

    public void logError(Throwable t) {
        log.error(t.getMessage(), t);
    }

    public void logError(String msg, Throwable t) {
        log.error(msg, t);
    }
}

/*
 * Sends one request document through SwitchCenter.doPost on whatever thread runs it, and writes
 * each stage to the error log prefixed with the thread name: the system name, operation id and
 * action being sent, the return, a null response, and any Msg text found under the package's error
 * element. Every exception is caught inside run, so the thread ends normally.
 */
package com.valbetor.bimis.pcmc.sm;

import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.util.Log;
import com.valbetor.jraf.util.PkgUtil;
import com.valbetor.jraf.web.SwitchCenter;

import org.jdom.Document;
import org.jdom.Element;

/**
 * <P>
 * Runnable that posts one request package to the SwitchCenter and logs the result.
 * </P>
 */
public class ActionTestDaemon implements Runnable {
    private static Log log = new Log(ActionTestDaemon.class.getName());

    private Document reqXml = null;

    public ActionTestDaemon(Document reqXml) {
        this.reqXml = reqXml;
    }

    public void run() {

        try {
            String msg = null;
            PkgUtil pkg = new PkgUtil(reqXml);

            log
                    .logError(Thread.currentThread().getName() + ":正在发送交易请求：" + pkg.getSysName() + "_"
                            + pkg.getOprid() + "_" + pkg.getAction());

            Document resXml = SwitchCenter.doPost(reqXml);
            
            log.logError(Thread.currentThread().getName() + ":交易请求返回!");
            
            if (resXml == null) {
                log.logError(Thread.currentThread().getName() + ":交易请求返回空!");
            }

            // The error element is read through the PkgUtil built on the request document, not
            // from resXml; only an error element that has a Msg child produces a log line.
            Element error = pkg.getError();

            if (error != null) {
                error = error.getChild("Msg");
                if (error != null) {
                    msg = error.getText();
                    log.logError(Thread.currentThread().getName() + ":交易请求返回出错信息：" + msg);
                }
            }
        } catch (Exception ex) {
            if (ex instanceof BimisException) {
                ((BimisException) ex).addPath("ActionTestDaemon.run()");
            } else {
                log.logError(ex);
                new BimisException("ActionTestDaemon.run()", ex);
            }
        }
    }

}

/*
 * Checks that the login handler reads its parameters from ParameterService, and that an unknown
 * type yields an empty option list. Changing sys_param alone is not enough, because the type must
 * be refreshed before the new value is seen.
 */
package com.valbetor.bimis.pcmc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.services.JrafSessionFactory;
import org.junit.Test;

/** Parameter look-up through the factory started at start-up, as the program's callers read it. */
public class ParameterServiceTest extends PcmcTest {

    /** Reloads a parameter type, as a maintenance page would, outside a request. */
    static void refresh(String type) {
        ParameterService.refresh(type);
        // The current session is closed here because no request will close it.
        JrafSessionFactory.getInstance().getCurrentSession().close();
    }

    @Test
    public void loginHandlerReadsIsloginverify() throws Exception {
        String pwd = "5b8bb2009cc0e2b0";
        localUser("i5free", 1);
        sql("update sys_param set paravalue = '0' where paracode = 'isloginverify'");
        refresh("para");
        try {
            // With isloginverify at 0, three wrong passwords no longer lock the user, so the right
            // one still answers 0.
            for (int i = 0; i < 3; i++) {
                post("pcmc", "sm_permission", "checklogin", "usercode", "i5free", "jraf_password", "bad", "corpcode", "0000");
            }
            assertEquals("0", result(post("pcmc", "sm_permission", "checklogin", "usercode", "i5free", "jraf_password", pwd, "corpcode", "0000")));
        } finally {
            // The finally block restores 1 and refreshes, so later tests lock users again.
            sql("update sys_param set paravalue = '1' where paracode = 'isloginverify'");
            refresh("para");
        }
    }

    @Test
    public void unknownTypeAnswersNothing() {
        assertTrue(ParameterService.getDataOptions("nosuchtype", "x").isEmpty());
    }
}

/*
 * Logs in as a skin test user, inserted once with id 9309, and posts changeSkinname. It checks
 * that the user's row takes the new skin and no row is added. It also checks that the current
 * authenticator's user object carries the new skin without a new login.
 */
package com.valbetor.bimis.pcmc.skin;

import static org.junit.Assert.assertEquals;

import com.valbetor.bimis.pcmc.PcmcTest;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.web.SwitchCenter;
import org.jdom.Document;
import org.junit.Test;

/** Changing the logged-in user's skin. */
public class SkinUtilActorTest extends PcmcTest {

    @Test
    public void changeSkinnameUpdatesTheUserRow() throws Exception {
        SwitchCenter.init();
        if (sql("select userid from pcmc_user where usercode = 'qb3skin'").isEmpty()) {
            sql("insert into pcmc_user(userid, deptid, usercode, username, userpwd, pagesize, disable, corpcode) values (9309, 1, 'qb3skin', 'Skin', 'x', 20, '0', '0000')");
        }
        login("qb3skin");
        // Counted before the post so the check below shows the change updated a row rather than
        // inserting one.
        long users = (Long) sql("select count(*) from pcmc_user").get(0);
        Document rsp = SwitchCenter.doPost(pkg("pcmc", "SkinUtilActor", "changeSkinname", "skinname", "blue"));
        assertEquals(errors(rsp), "0", result(rsp));
        assertEquals("[blue]", sql("select skinname from pcmc_user where usercode = 'qb3skin'").toString());
        assertEquals(users, sql("select count(*) from pcmc_user").get(0));
        assertEquals("blue", UserAuthenticator.currentAuthenticator().getUser().getSkinname());
    }
}

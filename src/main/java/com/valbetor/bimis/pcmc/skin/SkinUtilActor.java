/*
 * Saves a skin name from the request for the logged-in user, both on the user object held by the
 * current authenticator and on the stored PcmcUser row, and returns the request package with error
 * number "0" once the save commits.
 */
package com.valbetor.bimis.pcmc.skin;

import com.valbetor.bimis.pcmc.db.PcmcUser;
import com.valbetor.bimis.pcmc.db.PcmcUserHome;
import com.valbetor.jraf.db.CommonDao;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.Actor;
import com.valbetor.jraf.services.BimisUser;
import com.valbetor.jraf.services.JrafSession;

import org.jdom.Document;

public class SkinUtilActor extends Actor {

	public Document changeSkinname() {
		CommonDao commonDao = null;
		try {
			String skinname = this.req.getReqDataStr("skinname");
			UserAuthenticator loginJrafAuth = (UserAuthenticator) UserAuthenticator.getAuthenticator();
			// The in-memory user is changed before the database save, so it keeps the new skin
			// even when the lookup or the save below throws.
			loginJrafAuth.getUser().setSkinname(skinname);

			BimisUser user = loginJrafAuth.getUser();
			PcmcUser pcmcUser = PcmcUserHome.findById(new Long(user.getUserID()));
			pcmcUser.setSkinname(skinname);
			
			commonDao = new CommonDao(JrafSession.getCurrentRootSession());
			commonDao.beginTransaction();
			commonDao.save(pcmcUser);
			commonDao.commitTransaction();
			this.setErrorNo("0");

		} catch (Exception e) {
			super.catchException(e);
		}
		return this.req.getPkg();
	}
	
}

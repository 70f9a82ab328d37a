/*
 * Every call returns a new UserSyncImpl; nothing is cached.
 */
package com.valbetor.bimis.pcmc.login;

public class UserSyncFactory {
	
	public static IUserSync getInstance() {
		
		return new UserSyncImpl();
	}
}

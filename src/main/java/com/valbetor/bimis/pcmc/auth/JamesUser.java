/*
 * Mirrors a local user into the oams_mal_srvuser table, keyed by user code, storing the password
 * as a base64 message digest together with the digest algorithm's name (SHA unless changed).
 * Instance add, update, delete and loadInfo forward to static methods built on OamsMalSrvuserHome,
 * and update inserts the row when none exists. Setting a plain password clears the cached hash,
 * which getHashedPassword recomputes on the next write. syncUserFromBimis replaces each user of
 * the current authenticator's corporation by deleting and then re-adding it.
 */
package com.valbetor.bimis.pcmc.auth;

import com.valbetor.bimis.pcmc.db.OamsMalSrvuser;
import com.valbetor.bimis.pcmc.db.OamsMalSrvuserHome;
import com.valbetor.jraf.BimisException;
import com.valbetor.jraf.db.ConnectionDispenser;
import com.valbetor.jraf.security.UserAuthenticator;
import com.valbetor.jraf.services.SyncAbleUser;
import com.valbetor.jraf.services.User;
import com.valbetor.jraf.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Set;

import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

public class JamesUser extends User implements SyncAbleUser {
	private static final String name = "james";

	private static Log log=new Log(JamesUser.class);

	private static String table = "oams_mal_srvuser";

	/**
	 * Written to the row's useForwarding column as a Short.
	 */
	private int forwarding=0;
	private String forwardingDestination;

	private int aliasing=0;

	private String alias="";

	private String hashedPassword = null;
	/**
	 * Passed to MessageDigest.getInstance and stored with the hash, so a verification digests
	 * input the same way the stored hash was made.
	 */
	private String algorithm="SHA";

	public JamesUser(){
	}
	public JamesUser(User user){
		super(user);
		// Any exception while copying the password is dropped, so construction from a User never
		// fails at this step.
		try {
			this.setPlainPassword(user.getPlainPassword());
		} catch (Exception e) {
		}
	}

	public void setPlainPassword(String newPlainPassword) throws BimisException
	{
		plainPassword=newPlainPassword;
		hashedPassword=null;
	}

	public void add() throws BimisException 
	{
		add(this);
	}

	public void update() throws BimisException     
	{
		update(this);
	}

	public void delete() throws BimisException 
	{
		delete(this.getUserCode());
	}

	public String getPlainPassword() throws BimisException
	{
		return plainPassword;
	}

	public boolean verifyPassword(String inputPWD) 
	{
		try {
			// Uses the current algorithm and the cached field; with no hash loaded or computed,
			// every input fails.
			String hashpwd=digestString(inputPWD,algorithm);
			if (!hashpwd.equals(hashedPassword)) return false;
			return true;
		} catch (Exception e) {
			return false;
		}	    
	}
	public int getAliasing()
	{
		return (aliasing);
	}

	public void setAliasing(int newAliasing)
	{
		aliasing=newAliasing;
	}

	public String getAlias()
	{
		return (alias);
	}

	public void setAlias(String newAlias)
	{
		alias=newAlias;
	}
	public int getForWarding()
	{
		return (forwarding);
	}

	public void setForWarding(int newForWarding)
	{
		forwarding=newForWarding;
	}
	public String getForwardingDest()
	{
		return (forwardingDestination);
	}

	public void setForwardingDest(String forwardingDestination)
	{
		this.forwardingDestination=forwardingDestination;
	}
	private String getHashedPassword() throws BimisException
	{
		if (hashedPassword!=null) return hashedPassword;
		if (plainPassword!=null)
		{
			try {
				// The algorithm must be set before this first write, because the cached hash is
				// not recomputed when setAlgorithm changes it.
				hashedPassword=digestString(plainPassword,algorithm);
			} catch (Exception e) {
				throw new BimisException("0000","加密密码错:","JamesUser.setPlainPassword()",e);
			}
		}
		return hashedPassword;
	}

	private void setHashedPassword(String newHashedPassword)
	{
		hashedPassword=newHashedPassword;
	}
	public String getAlgorithm()
	{
		return (algorithm);
	}
	public String getName() {
		return name;
	}
	public void setAlgorithm(String newAlgorithm)
	{
		algorithm=newAlgorithm;
	}	 

	public static JamesUser getInfo(String userCode) throws BimisException
	{
		JamesUser user = new JamesUser();
		try {
			OamsMalSrvuser omsu= OamsMalSrvuserHome.findById(userCode);
			if (omsu==null) return null;
			user.setUserCode(userCode);
			// The stored algorithm replaces the default so later verifications match the stored
			// hash.
			user.setAlgorithm(omsu.getPwdAlgorithm());
			user.setAlias(omsu.getAlias());
			// Forwarding settings are not read back here, so a loaded user keeps forwarding 0 and
			// no destination.
			user.setAliasing(omsu.getUseAlias().intValue());
			user.setHashedPassword(omsu.getPwdHash());
			return user;
		} catch (Exception ex) {
			if (ex instanceof BimisException)
			{
				((BimisException)ex).addPath("JamesUser.getInfo()");
				throw (BimisException)ex;
			}
			throw new BimisException("0000","取用户信息出错!","JamesUser.getInfo("+userCode+")",ex);

		}
	}
	public static boolean update(JamesUser user) throws BimisException
	{
		try {
			OamsMalSrvuser omsu= OamsMalSrvuserHome.findById(user.getUserCode());
			if (omsu==null) 
			{
				JamesUser.add(user);
				return true;
			}
			omsu.setPwdHash(user.getHashedPassword());
			omsu.setPwdAlgorithm(user.getAlgorithm());
			omsu.setForwardDestination(user.getForwardingDest());
			// The int flag goes through its decimal text, e.g. 1 becomes "1" and then Short 1; a
			// value outside the short range throws and is wrapped as a BimisException.
			omsu.setUseForwarding(Short.valueOf(user.getForWarding()+""));
			omsu.setUseAlias(Short.valueOf(user.getAliasing()+""));
			omsu.setAlias(user.getAlias());
			return true;
		} catch (Exception ex) {
			if (ex instanceof BimisException)
			{
				((BimisException)ex).addPath("JamesUser.update()");
				throw (BimisException)ex;
			}
			throw new BimisException("0000","修改James用户信息出错!","JamesUser.update()",ex);

		}
	}
	public static JamesUser add(JamesUser user) throws BimisException
	{
		try {
			// There is no check for an existing row, so syncUserFromBimis deletes before calling
			// this.
			OamsMalSrvuser omsu= new OamsMalSrvuser();
			omsu.setPwdHash(user.getHashedPassword());
			omsu.setPwdAlgorithm(user.getAlgorithm());
			omsu.setForwardDestination(user.getForwardingDest());
			omsu.setUseForwarding(Short.valueOf(user.getForWarding()+""));
			omsu.setUseAlias(Short.valueOf(user.getAliasing()+""));
			omsu.setAlias(user.getAlias());
			omsu.setUsername(user.getUserCode());
			OamsMalSrvuserHome.persist(omsu);
			return user;
		} catch (Exception ex) {
			if (ex instanceof BimisException)
			{
				((BimisException)ex).addPath("JamesUser.add()");
				throw (BimisException)ex;
			}
			throw new BimisException("0000","新增用户信息出错!","JamesUser.add()",ex);
		}
	}	
	public static boolean delete(String userCode) throws BimisException
	{

		try {
			OamsMalSrvuser omsu= OamsMalSrvuserHome.findById(userCode);
			// A missing row counts as success.
			if (omsu==null) return true;
			OamsMalSrvuserHome.delete(omsu);
			return true;
		} catch (Exception ex) {
			if (ex instanceof BimisException)
			{
				((BimisException)ex).addPath("JamesUser.delete()");
				throw (BimisException)ex;
			}
			throw new BimisException("0000","删除James用户信息出错!","JamesUser.delete()",ex);

		}
	}	

	private static String digestString(String pass,
			String algorithm) throws NoSuchAlgorithmException
	{
		try {
			MessageDigest md=MessageDigest.getInstance(algorithm);
			// Characters outside ISO-8859-1 become '?' before hashing, so passwords differing only
			// in such characters get the same digest.
			byte[] digest=md.digest(pass.getBytes("iso-8859-1"));
			ByteArrayOutputStream bos=new ByteArrayOutputStream();
			// The raw digest bytes are written through a base64 encoder into bos, whose text is
			// the stored hash form.
			OutputStream encodedStream=MimeUtility.encode(bos,"base64");
			encodedStream.write(digest);
			return bos.toString("iso-8859-1");
		} catch (IOException ioe) {
			throw new RuntimeException("Fatal error: "+ioe);
		} catch (MessagingException me) {
			throw new RuntimeException("Fatal error: "+me);
		}
	}
	public static void main(String[] args) 
	{
		try {
			// Logs the digest of a fixed sample password with SHA, in the stored form.
			log.logDebug("pass=["+digestString("888888","SHA")+"]");
		} catch (Exception e) {
			log.logError(e.getMessage());
		}
	}
	public static boolean syncUserFromBimis() throws BimisException
	{
		ResultSet rs=null;
		PreparedStatement ps=null;
		try 
		{
			Connection conn =ConnectionDispenser.getConnection(null, false);
			ps=conn.prepareStatement("select userid from pcmc_user where corpcode=?");
			ps.setString(1,UserAuthenticator.currentAuthenticator().getUser().getCorpcode());
			rs=ps.executeQuery();
			while (rs.next()){
				int userid=rs.getInt(1);
				// No id is skipped, and each user is rebuilt from the local user record.
				LocalUser bu=LocalUser.getInfo(userid);
				JamesUser ju=new JamesUser(bu);
				JamesUser.delete(ju.getUserCode());
				JamesUser.add(ju);
			}
			rs.close();
			rs=null;
			ps.close();
			ps=null;
		} catch (Exception ex) 
		{
			if (ex instanceof BimisException)
			{
				((BimisException)ex).addPath("JamesUser.syncUserFromBimis()");
				throw (BimisException)ex;
			}
			throw new BimisException("JamesUser.syncUserFromBimis()",ex);
		}
		return true;
	}

	public Set listAll() throws BimisException {
		return null;
	}
	
	public boolean loadInfo() throws BimisException {
		JamesUser ju=null;
		// The guard tests the id, but the lookup uses the user code, so a user with a code and id
		// 0 is reported as not found.
		if (getUserID()!=0)
			ju=getInfo(getUserCode());
		if (ju!=null)
		{
			setAlgorithm(ju.getAlgorithm());
			setAlias(ju.getAlias());
			setAliasing(ju.getAliasing());
			setHashedPassword(ju.hashedPassword);
		}
		return (ju!=null);
	}
}

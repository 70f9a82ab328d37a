/*
 * Plain serializable bean for one mail account row: a user name, a password hash beside an
 * algorithm string, and forwarding and alias settings, each a Short flag next to its string value.
 * It has no logic. Every field starts null from the no-argument constructor, and each getter
 * returns exactly what its setter last stored.
 */
package com.valbetor.bimis.pcmc.db;

import java.io.Serializable;

/**
 * A java bean/persistence object responsible for encapsulating 'oams_mal_srvuser', the mail
 * server's user table, keyed by username.
 */
public class OamsMalSrvuser implements Serializable {

	private static final long serialVersionUID = 1L;

	// Fields
	private String username;
	/**
	 * The bean does no hashing itself, so callers must set the hash and pwdAlgorithm together to
	 * keep them consistent.
	 */
	private String pwdHash;
	private String pwdAlgorithm;
	/**
	 * Boxed Short rather than short, so an unset flag can stay null instead of being forced to a
	 * number.
	 */
	private Short useForwarding;
	private String forwardDestination;
	private Short useAlias;
	private String alias;

	// Constructors

	/** default constructor */
	public OamsMalSrvuser() {
	}

	// Property accessors

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPwdHash() {
		return this.pwdHash;
	}

	public void setPwdHash(String pwdHash) {
		this.pwdHash = pwdHash;
	}

	public String getPwdAlgorithm() {
		return this.pwdAlgorithm;
	}

	public void setPwdAlgorithm(String pwdAlgorithm) {
		this.pwdAlgorithm = pwdAlgorithm;
	}

	public Short getUseForwarding() {
		return this.useForwarding;
	}

	public void setUseForwarding(Short useForwarding) {
		this.useForwarding = useForwarding;
	}

	public String getForwardDestination() {
		return this.forwardDestination;
	}

	public void setForwardDestination(String forwardDestination) {
		this.forwardDestination = forwardDestination;
	}

	public Short getUseAlias() {
		return this.useAlias;
	}

	public void setUseAlias(Short useAlias) {
		this.useAlias = useAlias;
	}

	public String getAlias() {
		return this.alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}

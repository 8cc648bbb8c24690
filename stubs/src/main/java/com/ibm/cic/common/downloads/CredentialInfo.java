/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.common.downloads;

/**
 * A user id and password, and whether they are to be kept.
 */
public class CredentialInfo {
	private String uid;
	private String pwd;
	private boolean persist;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public boolean isPersist() {
		return persist;
	}

	public void setPersist(boolean persist) {
		this.persist = persist;
	}

	/** True once a user id has been given. */
	public boolean isSomething() {
		return uid != null;
	}
}

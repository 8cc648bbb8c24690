package com.ibm.edp.console.activity;

/**
 * A failure of an action, carrying the ActionStatus that the action returns for it.
 */
public class ActionException extends Exception {

	private static final long serialVersionUID = 1L;

	private final ActionStatus status;

	public ActionException(String message) {
		this(message, null);
	}

	public ActionException(String message, Throwable cause) {
		super(message, cause);
		this.status = new ActionStatus(ActionStatus.ERROR_STATUS, message);
	}

	public ActionException(ActionStatus status) {
		super(status.getMessage());
		this.status = status;
	}

	public ActionStatus getStatus() {
		return status;
	}
}

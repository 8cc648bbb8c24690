/*
 * Carries a message, optionally wrapping another status; getMessage joins the messages down that
 * chain, while getException uses only this status's own message.
 */
package com.ibm.edp.console.activity;

public class ActionStatus {
	
	public static final ActionStatus OK_STATUS = new ActionStatus("OK"); //$NON-NLS-1$
	public static final ActionStatus ERROR_STATUS = new ActionStatus("ERROR"); //$NON-NLS-1$
	
	private ActionStatus status = null;
	private String message = null;
	
	public ActionStatus(String msg){
		this.message = msg;
	}
	
	public ActionStatus(ActionStatus status, String msg){
		this(msg);
		this.status = status;
	}

	public Object getException() {
		return new ActionException(message);
	}

    public String getMessage(){
        String rc = message;
        // Example: wrapping ERROR_STATUS with "Save failed" gives "Save failed\nERROR".
        if(status != null){
            rc+="\n"+status.getMessage(); //$NON-NLS-1$
        }
        return rc;
    }
}

/*
 * Holds an intent id, an activity id and a map of named values; a null value removes its key, so
 * getData(key, dflt) falls back to dflt for it.
 */
package com.ibm.edp.console.activity.internal;

import com.ibm.edp.console.activity.Intent;

import java.util.HashMap;

public class IntentImpl implements Intent {
	
	private String id;
	private String activity;
	private HashMap<String, Object> data;
	
	public IntentImpl(String id, String activityId){
		this. id = id;
		this.data = new HashMap<String, Object>();
		this.activity = activityId;
	}
	
	public String getId(){
		return id;
	}

	
	public String getActivityId() {
		return activity;
	}
	
	public Object getData(String key){
		return data.get(key);
	}
	
	public void putData(String key, Object data){
		if(data != null){
			this.data.put(key, data);
		}else{
			this.data.remove(key);
		}
	}


	
	public Object getData(String key, Object dflt) {
		Object rc = getData(key);
		// Example: after putData("k", null), getData("k", "x") returns "x".
		return (rc == null) ? dflt: rc;
	}
}

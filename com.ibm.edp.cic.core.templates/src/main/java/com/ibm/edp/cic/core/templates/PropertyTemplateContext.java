/*
 * Stores every context entry in the Hashtable it extends, so getMap returns the context itself and
 * setMap merges new entries into it.
 */
package com.ibm.edp.cic.core.templates;

import java.util.Hashtable;
import java.util.Map;

/**
 * 
 * Default implementation of ITemplateContext
 * 
 *
 */
public class PropertyTemplateContext extends Hashtable implements ITemplateContext {

	private static final long serialVersionUID = -12344321L;

	public Object getObject(String pkey) {
		return this.get(pkey);
	}
	
	public Object setObject(String pkey, Object oval) {
		return this.put(pkey, oval);
	}
	
	/**
	 * The value is cast, so a non-String stored under pkey makes this throw ClassCastException.
	 */
	public String getProperty(String pkey) {
		return (String)super.get(pkey);
	}
	
	public Object setProperty(String pkey, String sval) {
		return this.put(pkey, sval);
	}
	
	public void dispose() {
	}
	
	public Map getMap() {
		return this;
	}

	/**
	 * Hashtable rejects null keys and values, so a map holding any null makes putAll throw
	 * NullPointerException.
	 */
	public void setMap(Map map) {
		this.putAll(map);
	}
}

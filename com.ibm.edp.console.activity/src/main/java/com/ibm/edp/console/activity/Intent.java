package com.ibm.edp.console.activity;

/**
 * Represents a context in which an activity can be
 * initialized
 *
 */
public interface Intent {
	
	/**
	 * @return id of the given intent
	 */
	public String getId();
	
	/**
	 * @return activity id passed along with the intent
	 */
	public String getActivityId();
	
	/**
	 * @param key key value
	 * @param data data value
	 */
	public void putData(String key, Object data);
	
	
	/**
	 * @param key key of the requested data item
	 * @return data item with the given id
	 */
	public Object getData(String key);
	
	/**
	 * @param key key value
     * @param dflt default value to return
	 * @return data item with the given id.  In cae that there is no such value, dflt is returned
	 */
	public Object getData(String key, Object dflt);
}

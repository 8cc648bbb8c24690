package com.ibm.edp.cic.core.templates;

import java.util.Map;

/**
 * <p>
 * 
 * 	<code>ITemplateContext</code> provides the interface
 * 	that describes a context object to be used by
 * 	implementations of a <code>ITemplateProcessor</code>. In
 * 	general, the context holds a map that provides configuration
 * 	to the template processors. E.g; what to modify, where to get
 * 	component information and template resources, and what to 
 * 	create.
 *  <p>
 *  
 */
public interface ITemplateContext extends IDisposable {
	
	/**
	 * Property that must be set that points to template location.
	 */
	public static final String TEMPLATE_URI = "template.uri";
	 
	/**
	 * 
	 * Obtains an Object value from the context given a
	 * string key.
	 * 
	 * @param pkey Property key
	 * @return Object
	 * 
	 */
	public Object getObject( String pkey );
	
	/**
	 * 
	 * Sets an Object value for a given a string key. The old Object value
	 * replaced by the new in the context.
	 * 
	 * @param pkey Property key
	 * @param oval Property object value
	 * @return Old value for the specified property
	 *  
	 */
	public Object setObject( String pkey, Object oval );
	
	/**
	 * 
	 * Obtains a String value from a context given a string key.
	 * 
	 * @param pkey Property key
	 * @return String
	 * 
	 */
	public String getProperty( String pkey );
	
	/**
	 * 
	 * Convenience method to set a String value given a string key. The old String value
	 * replaced by the new in the context.
	 * 
	 * @param pkey Property key
	 * @param sval Property String value
	 * @return Old value for the specified property
	 *  
	 */
	public Object setProperty( String pkey, String sval );
	
	/**
	 * 
	 * Obtains a map representation of the internal properties
	 * held by the context.
	 * 
	 * @return Map
	 * 
	 */
	public Map getMap();
	
	/**
	 * 
	 * Sets a map (the given key/value pairs {properties}
	 * are merged into the context).
	 * 
	 */
	public void setMap(Map properties);
	
}

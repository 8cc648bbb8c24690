package com.ibm.edp.console.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Register activity
 *
 */
public class RegisteredActivity extends RegisteredObject{
	
    /**
     * List of intent ids that this activity should be initialized for
     */
	public List<String> filters = new ArrayList<String>();
	
	/**
	 * Unique id of the activity 
	 */
	public String id;
	
	/**
	 * Class that implements IAction interface
	 */
	public String clazz;
	
	/**
	 * @param intent intent discriminator
	 * @return true if the give activity is applicable to the given inent
	 */
	public boolean applicable(Intent intent){
		// Exact match of the intent id against the filters; an empty filter list matches no
		// intent.
		return filters.indexOf(intent.getId()) != -1;
	}
	
	/**
	 * Create activity 
	 * @return newly created activity instance
	 */
	public IAction create() throws ActionException{
		IAction action = null;
		try{ 
			// Any failure (class not found in any bundle, not an IAction, or a failing
			// constructor) becomes an ActionException, so this never returns null.
			action = ((IAction)loadBundleClass(clazz).newInstance());
		}catch(Throwable t){
			throw new ActionException("RegisteredActivity::create", t); //$NON-NLS-1$
		}
		return action;
	}
}

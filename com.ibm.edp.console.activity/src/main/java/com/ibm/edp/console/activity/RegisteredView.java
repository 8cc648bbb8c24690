package com.ibm.edp.console.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Register activity view
 *
 */
public class RegisteredView extends RegisteredObject{
	
	/**
	 * List of intent ids that this view should be initialized for
	 */
	public List<String> filters = new ArrayList<String>();
	
	/**
	 * Activity this view is related to
	 */
	public String activityId;
	
	/**
	 * Class associated with this view
	 */
	public String clazz;
	
	/**
	 * @param intent intent discriminator
	 * @return true if the give view is applicable to the given 
	 * inent
	 */
	public boolean applicable(Intent intent){
		// Exact match of the intent id against the filters; an empty filter list matches no
		// intent.
		return filters.indexOf(intent.getId()) != -1;
	}
	
	/**
	 * @return newly created view instance
	 */
	public IActionView create() throws ActionException{
		IActionView view = null;
		try{ 
			// A missing class, a wrong type or a failing constructor all become an
			// ActionException, so this never returns null.
			view = ((IActionView)loadBundleClass(clazz).newInstance());
		}catch(Throwable t){
			throw new ActionException("RegisteredView::create", t); //$NON-NLS-1$
		}
		return view;
	}
}

package com.ibm.edp.console.activity;

/**
 * Activity views can be composites that host other views
 * 
 *
 */
public interface IActivityViewHost extends IActionView {
	
	/**
	 * @param view sub-view to add to the composite
	 */
	public void addView(IActionView view);
	
	/**
	 * @param view  sub-view to remove from the composite
	 */
	public void removeView(IActionView view);
}

package com.ibm.edp.console.activity;

/**
 * Action views are responsible for presenting of the data
 * Most implementations will present a window with widgets, but
 * views can be used also outside the UI space (consider server-side
 * implementation - instead of creating couple of widgets a server-side
 * view might choose to produce a JSON command that can be dispatched to
 * a client browser.) 
 *
 */
public interface IActionView {
	
	/**
	 * @param activity source activity (usually originator action) 
	 * @return status of the view
	 * @throws ActionException if the view cannot be shown
	 */
	public ActionStatus show(IAction activity) throws ActionException;
	
	/**
	 * @return current activivity
	 */
	public IAction getCurrentActivity();
}

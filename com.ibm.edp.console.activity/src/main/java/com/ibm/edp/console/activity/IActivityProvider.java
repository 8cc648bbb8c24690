package com.ibm.edp.console.activity;

import java.util.List;

/**
 * Activity provider services should implement this interface.  The API session is running during
 * activity service initialization and the callbacks are targeted for production of various
 * metadata records.
 *
 */
public interface IActivityProvider {
	/**
	 * Fetch all the intent ids
	 * @return list of fetched intent ids
	 */
	public List<String> fetchIntents();
	
	/**
	 * Fetch all the activities
	 * @return list of activities
	 */
	public List<RegisteredActivity> fetchActivities();

	/**
	 * Fetch all the views 
	 * @return list of views
	 */
	public List<RegisteredView> fetchViews();
}

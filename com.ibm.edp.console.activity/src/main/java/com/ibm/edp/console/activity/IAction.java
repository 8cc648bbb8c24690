package com.ibm.edp.console.activity;

/**
 * Public api for the activities
 *
 */
public interface IAction {
	
    /**
     * Initializes the activity.  It is called right after the creation
     * @param intent action intent
     * @return status of the initialization
     */
	public ActionStatus intitialize(Intent intent);
	
	/**
	 * @return the current activity id
	 */
	public String getId();
	
	/**
	 * Sets the activity id
	 * @param id
	 */
	public void setId(String id);
    
	/**
	 * @return associated intent
	 */
    public Intent getIntent();
    
    /**
     * Activity listener
     *
     */
    public interface IActivityListener{
    	/**
    	 * Called by BaseAction.dispatchEvent once per registration. IActivityStreamProvider
    	 * extends this interface, so a stream provider can itself be registered as a listener and
    	 * receive the same events.
    	 */
    	public void onEvent(ActionEvent event);
    }
    
    /**
     * @param listener
     */
    public void addListener(IActivityListener listener);
    
    /**
     * @param listener
     */
    public void removeListener(IActivityListener listener);
    
    /**
     * Run the workflow.  It is called after the associated view is created.
     * @return status of the workflow
     */
    public ActionStatus run();
    
    /**
     * @return currently set action view
     */
    public IActionView getCurrentView();
    
    /**
     * Sets current action vew
     * @param view action view
     */
    public void setCurrentView(IActionView view);
}

package com.ibm.edp.console.activity;

/**
 *Action service creates activity/view/intent triplets
 */
public interface IActionService {
	/**
	 * @param intentId id of the established intent
	 * @param data additional information (like id of the action)
	 * @return establishd intent
	 */
	public Intent getIntent(String intentId, String data);
    
    /**
     * @param intent intent to be used by the created activity
     * @return created activity
     * @throws ActionException if the activity cannot be created
     */
    public IAction createActivity(Intent intent) throws ActionException;
    
    /**
     * @param activity the associated activity
     * @return created action view
     * @throws ActionException if the view cannot be created
     */
    public IActionView createView(IAction activity) throws ActionException;
}

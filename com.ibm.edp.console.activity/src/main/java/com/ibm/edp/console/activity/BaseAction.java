package com.ibm.edp.console.activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base class to be used for actions
 *
 */
public abstract class BaseAction implements IAction{

	/**
	 * Current activity intent
	 */
	protected Intent intent;
    
	/**
	 * Current activity id
	 */
    private String id;
    
    /**
     * Current UI view
     */
    private IActionView view;
    
    /**
     * Activity listeners
     */
    private ArrayList<IActivityListener> listeners = new ArrayList<IActivityListener>();
    
    
    /* (non-Javadoc)
     * @see com.ibm.edp.console.activity.IAction#getIntent()
     */
    public Intent getIntent(){
    	return intent;
    }
	 
    /* (non-Javadoc)
     * @see com.ibm.edp.console.activity.IAction#intitialize(com.ibm.edp.console.activity.Intent)
     */
    public ActionStatus intitialize(Intent intent){
		this.intent = intent;
		// Always reports success. Overrides should still store the intent, since getIntent and
		// ActionService.createView read it.
		return ActionStatus.OK_STATUS;
	}
    
    /* (non-Javadoc)
     * @see com.ibm.edp.console.activity.IAction#setId(java.lang.String)
     */
    public void setId(String id){
    	this.id = id;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.edp.console.activity.IAction#getId()
     */
    public String getId(){
    	return id;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.edp.console.activity.IAction#addListener(com.ibm.edp.console.activity.IAction.IActivityListener)
     */
    public void addListener(IAction.IActivityListener listener){
		// Duplicates are kept, so a listener added twice gets each event twice, and removeListener
		// drops only one occurrence.
		listeners.add(listener);
	}
    
    /* (non-Javadoc)
     * @see com.ibm.edp.console.activity.IAction#removeListener(com.ibm.edp.console.activity.IAction.IActivityListener)
     */
    public void removeListener(IAction.IActivityListener listener){
    	listeners.remove(listener);
    }
    
    /**
     * Dispatches action event for to all the listeners
     * @param event action event to be published 
     */
    public void dispatchEvent(ActionEvent event){
    	// Listeners run in the order they were added, on the caller's thread. Adding or removing
    	// listeners from inside onEvent makes the iterator throw, and an exception from one
    	// listener stops delivery to the rest.
    	Iterator<IAction.IActivityListener> iter = listeners.iterator();
    	while(iter.hasNext()){
    		iter.next().onEvent(event);
    	}
    }
    
    /* (non-Javadoc)
     * @see com.ibm.edp.console.activity.IAction#getCurrentView()
     */
    public IActionView getCurrentView(){
    	return this.view;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.edp.console.activity.IAction#setCurrentView(com.ibm.edp.console.activity.IActionView)
     */
    public void setCurrentView(IActionView view){
    	this.view = view;
    }
}

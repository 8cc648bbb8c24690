/*
 * Resolves intents, activities and views from metadata gathered once from every registered
 * activity provider service. Each public method first calls assertActivities, which fills the
 * intent set and the activity and view lists on first use; later calls reuse them. createActivity
 * picks the first registered activity whose filters contain the intent id, and createView then
 * picks a view by that activity's id and intent.
 */
package com.ibm.edp.console.activity.internal;

import com.ibm.edp.console.activity.ActionException;
import com.ibm.edp.console.activity.IAction;
import com.ibm.edp.console.activity.IActionService;
import com.ibm.edp.console.activity.IActionView;
import com.ibm.edp.console.activity.IActivityProvider;
import com.ibm.edp.console.activity.Intent;
import com.ibm.edp.console.activity.RegisteredActivity;
import com.ibm.edp.console.activity.RegisteredView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Implementation of the action service
 *
 */
public class ActionService implements IActionService{
    
	/**
	 * All the registered intents
	 */
	private HashSet<String> registeredIntents;
	
	/**
	 * All the registered activities
	 */
	private List<RegisteredActivity> activities;
	
	/**
	 * All the views
	 */
	private List<RegisteredView> views;
	
	/**
	 * Get/create intent from id 
	 */
	public Intent getIntent(String intentId, String data) {
		assertActivities();
		// Unknown intent ids give null; the data string becomes the intent's activity id.
		if(registeredIntents.contains(intentId)){
			return new IntentImpl(intentId, data);
		}
		return null;
	}

	/**
	 * Create activity
	 */
	public IAction createActivity(Intent intent)  throws ActionException{
		assertActivities();
		Iterator<RegisteredActivity> iter =activities.iterator();
		while(iter.hasNext()){
			RegisteredActivity type = iter.next();
			// Registration order decides which activity wins when several list the same intent id;
			// a failed instantiation throws ActionException rather than trying the next one.
			if(type.applicable(intent)){
				IAction ret = type.create();
				if(ret != null){
					// The id and intent are set before returning so createView can match on getId
					// and getIntent.
					ret.setId(type.id);
					ret.intitialize(intent);
					return ret;
				}
			}
		}
		return null;
	}
	
	/**
	 * Create view
	 */
	public IActionView createView(IAction activity)  throws ActionException{
		assertActivities();
		Iterator<RegisteredView> iter =views.iterator();
		while(iter.hasNext()){
			RegisteredView v = iter.next();
			if(v.activityId.equals(activity.getId())){
				if(v.applicable(activity.getIntent())){
					return v.create();
				}
			}
		}
		return null;
	}
	
	/**
	 * Ensure that all the activities are registered
	 */
	private synchronized void assertActivities(){
		// The intent set doubles as the loaded flag; synchronized keeps two first callers from
		// loading twice.
		if(registeredIntents != null){
			return;
		}
        registeredIntents = new HashSet<String>();
        activities = new ArrayList<RegisteredActivity>();
        views = new ArrayList<RegisteredView>();
        
        try {
            ServiceReference<IActivityProvider>[] references = (ServiceReference<IActivityProvider>[])Activator.getDefault().getAllServiceReferences(IActivityProvider.class.getName(), null);
            // A null reference array leaves the lists empty, so every lookup returns null.
            if(references != null){
                for(int i=0;i<references.length;i++){
                	ServiceReference<IActivityProvider> refi =references[i];
                	IActivityProvider api =Activator.getDefault().getService(refi);
                	registeredIntents.addAll(api.fetchIntents());
                	activities.addAll(api.fetchActivities());
                    views.addAll(api.fetchViews());
                }
            }
        } catch (InvalidSyntaxException e) {
            e.printStackTrace();
        }
	}
}

package com.ibm.edp.console.activity;

import java.util.HashMap;
import java.util.Map;

/**
 *An action event can be published by an activity through the activity listeners
 */
public class ActionEvent {
	/**
	 * Well-known data item name for the primary data
	 */
    private static final String PROP_ACTION_DATA  = "actionData"; //$NON-NLS-1$
    
    /**
     * Id of the event
     */
    protected int id;
    
    /**
     * Data items
     */
    protected Map<String,Object> map = new HashMap<String,Object>();

    /**
     * Initialize the action event
     * @param id id of the action
     * @param data primary data item
     */
    public ActionEvent(int id, Object data){
        this.id = id;
        // The primary data shares the map with named items under "actionData", so addData with
        // that name replaces it and getData() returns the new value.
        map.put(PROP_ACTION_DATA, data);
    }
    
    /**
     * @return the id of the action
     */
    public int getId(){
        return id;
    }
    
    /**
     * @param dName name of the data item
     * @param data the data item
     */
    public void addData(String dName, Object data){
        map.put(dName, data);
    }

    /**
     * @return the primary data
     */
    public Object getData(){
        return getData(PROP_ACTION_DATA);
    }

    /**
     * @param dName the name of the requested data item
     * @return the data item with the given name.  Null no such data exists
     */
    public Object getData(String dName){
        // Returns null both for an unknown name and for an item stored as null.
        return map.get(dName);
    }

}

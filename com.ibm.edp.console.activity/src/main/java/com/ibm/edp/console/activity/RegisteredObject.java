/*
 * Finds a class by name by asking each installed bundle in turn to load it, returning the first
 * hit or null when no bundle loads it.
 */
package com.ibm.edp.console.activity;

import com.ibm.edp.console.activity.internal.ActionService;

import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

public class RegisteredObject {
	static public Class loadBundleClass(String clazz){
		Class rc = null;
        Bundle[] bundles = FrameworkUtil.getBundle(ActionService.class).getBundleContext().getBundles();
        for(int i=0;i<bundles.length;i++){
        	try {
				Bundle bundle = bundles[i];
				//skip the system bundle
				if(bundle.getBundleId()==0l){
					continue;
				}
				rc = bundle.loadClass(clazz);
        	} catch (Throwable t) {
			}
        	if(rc != null){
        		return rc;
        	}
        }
        return rc;
	}
}

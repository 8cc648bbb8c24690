/*
 * Looks up the stream provider among the services visible through the bundle context kept by
 * Activator, returning null when none is registered or the lookup fails.
 */
package com.ibm.edp.console.activity;

import com.ibm.edp.console.activity.internal.Activator;

import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

public class ActivityTools {
	/**
	 * Access the activity stream provider
	 * @return current stream provider
	 */
	public static IActivityStreamProvider getActivityStreamProvider(){
		IActivityStreamProvider streamProvider = null;
		try {
			ServiceReference<IActivityStreamProvider>[] references = (ServiceReference<IActivityStreamProvider>[])Activator.getDefault().getAllServiceReferences(IActivityStreamProvider.class.getName(), null);
			// Only the first reference is used; a null or empty array leaves the result null.
			if(references != null && references.length > 0){
				ServiceReference<IActivityStreamProvider> ref = references[0];
				streamProvider = Activator.getDefault().getService(ref);
			}
		} catch (InvalidSyntaxException e) {
			e.printStackTrace();
		}
        return streamProvider;
	}
}

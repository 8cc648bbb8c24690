/*
 * Runs a console application on its own thread and publishes an activity stream provider service
 * when the bundle starts. The console receives the non-framework arguments from the
 * EnvironmentInfo service. When the console's start call returns, the same thread stops the OSGi
 * framework unless a system property disables this. The static instance is non-null only between
 * start and stop.
 */
package com.ibm.edp.rfe.console

import com.ibm.edp.console.activity.IActivityStreamProvider
import com.ibm.edp.console.core.ConsoleApplication
import com.ibm.edp.console.core.ConsoleApplicationContext
import com.ibm.edp.console.groovy.GroovyBundleActivator
import com.ibm.edp.console.groovy.GroovyOsgiHelper
import org.eclipse.osgi.service.environment.EnvironmentInfo
import org.osgi.framework.BundleContext
import org.osgi.framework.ServiceReference

public class Activator extends GroovyBundleActivator {

	def consoleThread
	// The shared instance
	static instance

	/**
	 * Retrieve the default instance
	 */
	def public static getDefault(){
		return instance
	}

	public void start(BundleContext bundleContext) {
		super.start(bundleContext)
		// Set before the console thread starts, so getDefault is non-null while the console runs.
		instance = this
		registerStreamProvider()
		//Start the console on a new thread
		Runnable r = new Runnable(){
					public void run() {
						runConsole()
					}
				}
		consoleThread=new Thread(r,"RFE Console Thread")
		consoleThread.start()
	}

	public void stop(BundleContext bundleContext) {
		super.stop(bundleContext)
		if(consoleThread){
			try{
				// Any exception from stopping the thread is ignored, so stop still clears the
				// thread and the instance.
				consoleThread.stop()
			}
			catch(Exception e){

			}
			consoleThread=null
		}
		instance = null
	}

	public runConsole(){
		def cmdArgs=getCommandLineArgs()
		ConsoleApplicationContext appCtx=new ConsoleApplicationContext()
		//Set the command line arguments
		appCtx.put(ConsoleApplicationContext.APPLICATION_ARGS, cmdArgs)
		//Create the console application
		ConsoleApplication app = new ConsoleApplication()
		//Start the console
		try{
			app.start(appCtx)
		}
		catch(Exception e){
			def msg="Failure to initialize the console"
			println(msg)
			// The rethrown failure ends the console thread before shutdownOsgi runs, so the
			// framework stays up.
			throw new RuntimeException(msg,e)
		}
		//Shutdown the OSGi environment
		return shutdownOsgi()
	}

	/**
	 * Get the parameters that are passed into the console
	 */
	public getCommandLineArgs() {
		def args=[]
		try{
			// Only the first EnvironmentInfo reference is used. If there are none, or an error
			// occurs, the arguments stay an empty list.
			ServiceReference[] references=getContext().getAllServiceReferences(EnvironmentInfo.getName(), null)
			if((references!= null) && (references.length >0 )){
				EnvironmentInfo env=getContext().getService(references[0])
				args=env.getNonFrameworkArgs()
			}
		}
		catch(Exception e){
			e.printStackTrace()
		}

		return args
	}

	/**
	 * Shutdown the OSGi environment if the 'com.ibm.edp.rfe.console.osgi.noShutdown' system 
	 * property is not set.
	 */
	public shutdownOsgi(){
		//Stop, if not disabled
		if(!System.properties['com.ibm.edp.rfe.console.osgi.noShutdown']){
			// Bundle 0 is the system bundle, and stopping it shuts down the whole framework. When
			// the property is set, this method returns null.
			return getContext().getBundle(0).stop()
		}
	}

	/**
	 * Activity Stream Provider registration
	 */
	public registerStreamProvider(){
		def streamProvider
		def streamProviderProperty=System.properties['com.ibm.edp.rfe.activity.stream.provider']
		if(streamProviderProperty){
			def streamProviderClass=GroovyOsgiHelper.loadBundleClass(streamProviderProperty)
			// If no class comes back, the provider stays unset and the default below is used.
			if(streamProviderClass){
				streamProvider=streamProviderClass.newInstance()
			}
		}
		//Default stream provider
		if(!streamProvider) {
			streamProvider=new DefaultActivityStreamProvider()
		}
		def reg = context.registerService(IActivityStreamProvider.getName(), streamProvider, null)
		// The registration is kept in serviceRegistration, alongside the activator's other
		// registrations.
		return serviceRegistration.add(reg)
	}
}

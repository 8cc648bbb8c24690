/*
 * Starts the console by building an intent for the console activity, attaching the application
 * context, creating the activity and its view, and showing it. The status from the view's show
 * call becomes the result of start. getActionService looks the action service up through the
 * bundle context on each call, and BaseSessionCommand uses it too.
 */
package com.ibm.edp.console.core;

import com.ibm.edp.console.activity.ActionStatus;
import com.ibm.edp.console.activity.IAction;
import com.ibm.edp.console.activity.IActionService;
import com.ibm.edp.console.activity.IActionView;
import com.ibm.edp.console.activity.Intent;
import com.ibm.edp.console.core.internal.Activator;

import org.osgi.framework.ServiceReference;

/**
 * ConsoleApplication.
 *
 */
public class ConsoleApplication 
{
  public ConsoleApplication()
  {
    
  }
  /**
   * start
   * 
   * creates the console activity and its view and shows it
   */
  public Object start(ConsoleApplicationContext context) throws Exception
  {
    IActionService activites = getActionService();
    Intent intent = activites.getIntent(ConsoleConsts.CONSOLE_INTENT, ConsoleConsts.CONSOLE_ACTIVITY);
    // The context travels on the intent under PROP_APP_CONTEXT for the activity to read.
    intent.putData(ConsoleConsts.PROP_APP_CONTEXT, context);
    IAction consoleActivity = activites.createActivity(intent);
    IActionView view = activites.createView(consoleActivity);
    // The status returned by show is passed back unchanged as start's result.
    ActionStatus ret = view.show(consoleActivity);
    return ret;
  }
  

  /**
   * getActionService
   * 
   * gets the action (activity) service
   * 
   * @return the action service
   */
  public static IActionService getActionService()
  {
    ServiceReference<IActionService> ref = Activator.getDefault().getBundle().getBundleContext().getServiceReference(IActionService.class);
    IActionService activites = Activator.getDefault().getBundle().getBundleContext().getService(ref);
    // Releases the usage count that getService took before the service object is returned.
    Activator.getDefault().getBundle().getBundleContext().ungetService(ref);
    return activites;
  }

  public void stop()
  {
    
  }
}

package com.ibm.edp.console.groovy

import com.ibm.edp.console.activity.IActivityProvider
import com.ibm.edp.console.command.core.IInterpreterProvider

/**
 * The interface for any Groovy extensions.
 */

public interface GroovyBundleExtensionService extends IActivityProvider, IInterpreterProvider
{

}

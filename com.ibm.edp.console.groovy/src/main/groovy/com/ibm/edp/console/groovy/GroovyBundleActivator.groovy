/*
 * On bundle start, one lazily built extension object is registered as both the activity provider
 * and the interpreter provider, and a separate command provider is registered as well. Each
 * provider fills its lists on first use by calling GroovyHelper.runDsl on the bundle's DSL
 * resources and keeps the result. The registrations collected in start are all unregistered by
 * stop.
 */
package com.ibm.edp.console.groovy

import com.ibm.edp.console.activity.IActivityProvider
import com.ibm.edp.console.activity.RegisteredActivity
import com.ibm.edp.console.activity.RegisteredView
import com.ibm.edp.console.command.core.CommandDefinition
import com.ibm.edp.console.command.core.ICommandProvider
import com.ibm.edp.console.command.core.IInterpreterProvider
import com.ibm.edp.console.command.core.RegisteredInterpreter
import org.osgi.framework.BundleActivator
import org.osgi.framework.BundleContext

/**
 * Registers the bundle's DSL extensions and commands as OSGi services.
 */
public class GroovyBundleActivator implements BundleActivator {
    /**
     * Holds every registration made in start so that stop can unregister them.
     */
    def serviceRegistration = []

    def context

    /*
     *  (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) {
        this.context = context
        ClassLoader originalClassLoader = Thread.currentThread().contextClassLoader
        try {
            // The bundle's own class loader is set as the context loader while the providers are
            // created and registered.
            Thread.currentThread().contextClassLoader = getClass().classLoader
            def bundle = getContext().getBundle()

            // install the activity
            GroovyBundleExtensionService extensionService = new GroovyBundleExtensionService() {
                // the activity registered, implementing activity/intent
                def extensions

                def getExtensions() {
                    // Uses Groovy truth, so the DSL runs again on each call for as long as the
                    // cached value is null or otherwise false.
                    if (!extensions) {
                        def result = GroovyHelper.runDsl(bundle, GroovyExtensionDelegate.class, "/dsl", "extensions.dsl")
                        // Only a single result is used; if there are zero or several results, the
                        // provider falls back to a new GroovyExtensionDelegate.
                        if (result.size() == 1) {
                            extensions = result[0]
                        } else {
                            extensions = new GroovyExtensionDelegate()
                        }
                    }
                    return extensions
                }

                @Override
                List<String> fetchIntents() {
                    getExtensions().fetchIntents()
                }

                @Override
                List<RegisteredActivity> fetchActivities() {
                    getExtensions().fetchActivities()
                }

                @Override
                List<RegisteredView> fetchViews() {
                    getExtensions().fetchViews()
                }

                @Override
                List<RegisteredInterpreter> fetchInterpreters() {
                    getExtensions().fetchInterpreters()
                }
            }
            def activityReg = context.registerService(IActivityProvider.class.getName(), extensionService, null)
            serviceRegistration.add(activityReg)
            // The same object serves both interfaces, so both services share one cached extension
            // set.
            def interpreterReg = context.registerService(IInterpreterProvider.class.getName(), extensionService, null)
            serviceRegistration.add(interpreterReg)

            final ICommandProvider cmdProvider = new ICommandProvider() {
                // the commands registered, implementing ICommandProvider
                def commands = null

                @Override
                public List<CommandDefinition> fetchCommands() {
                    // lazy load the commands
                    if (commands == null) {
                        commands = GroovyHelper.runDsl(bundle, GroovyCommandDefinitionDelegate.class, "/dsl/commands")
                    }

                    return commands
                }
            }
            def commandReg = context.registerService(ICommandProvider.class.getName(), cmdProvider, null)
            serviceRegistration.add(commandReg)
        }
        catch (Exception e) {
            // Failures are printed and not rethrown, so any services registered before the error
            // stay registered.
            e.printStackTrace()
        }
        finally {
            // Runs even after an exception, so the caller's context class loader is always
            // restored.
            Thread.currentThread().contextClassLoader = originalClassLoader
        }
    }

    /*
     *  (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) {
        serviceRegistration.each { it.unregister() }
        // Clearing the list keeps a later start from unregistering stale registrations.
        serviceRegistration.clear()
        this.context = null
    }
}

/*
 * Holds extension registrations in four mutable lists and exposes them through the
 * GroovyBundleExtensionService fetch methods. The activity, view and interpreter helpers only
 * build registration objects from their params and never add them to a list.
 */
package com.ibm.edp.console.groovy

import com.ibm.edp.console.activity.RegisteredActivity
import com.ibm.edp.console.activity.RegisteredView
import com.ibm.edp.console.command.core.RegisteredInterpreter

class GroovyExtensionDelegate extends GroovyDelegate implements GroovyBundleExtensionService {

	/**
	 * Each list starts empty, and the fetch methods return these same instances.
	 */
	def intents = []
	def activities = []
	def views = []
	def interpreters = []

	GroovyExtensionDelegate() {
		// this object itself handles the delegated calls
		_delegateObject = this
	}

	def activity(params) {
		return new RegisteredActivity(params)
	}

	def view(params) {
		return new RegisteredView(params)
	}

	def interpreter(params) {
		return new RegisteredInterpreter(params)
	}

	@Override
	List<String> fetchIntents() {
		// Returns the live list, not a copy, so callers see later additions and can change it.
		return intents
	}

	@Override
	List<RegisteredActivity> fetchActivities() {
		return activities
	}

	@Override
	List<RegisteredView> fetchViews() {
		return views
	}

	@Override
	List<RegisteredInterpreter> fetchInterpreters() {
		return interpreters
	}
}

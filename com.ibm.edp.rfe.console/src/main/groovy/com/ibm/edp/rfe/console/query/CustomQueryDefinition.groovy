/*
 * Holds a custom query that applies only to packages whose id and version match constraints set by
 * packageid and packageversion. Variable lookups fall back to the runtime's general query. The
 * execution list for a command merges general and custom entries before the inherited list-based
 * overload handles them. packageversion stores its constraint as either an exact Version or a
 * VersionRange, and matchesPackageVersion branches on that type.
 */
package com.ibm.edp.rfe.console.query

import org.eclipse.osgi.service.resolver.VersionRange
import org.osgi.framework.Version

public class CustomQueryDefinition extends QueryDefinition {
	def _queryPackageId
	def _queryPackageVersion
	@Override
	public def getQueryType() {
		return QUERY_TYPE_CUSTOM
	}
	
	@Override
	public def getExecutionList(def cmd) {
		def userGeneralList = this.getVariable(QUERY_TYPE_GENERAL).get(cmd)
		def userThisList = this.getVariable(this.getQueryType()).get(cmd)
		// General entries go first, then this query's own; unique keeps the first occurrence of
		// each duplicate.
		def userList = []
		if (userGeneralList) {
			userList.addAll(userGeneralList)
		}
		if (userThisList) {
			userList.addAll(userThisList)
		}
		// dispatches to the inherited List overload
		return this.getExecutionList(userList.unique())
	}
	
	@Override
	public def getVariable(String name) {
		def result = super.getVariable(name)
		if (result == null) {
			// Variables not defined here are read from the shared general query.
			result = QueryRuntime.getInstance().getGeneralQuery().getVariable(name)
		}
		return result
	}
	
	public def matches(def packageId, def packageVersion) {
		def result = false
		if (matchesPackageId(packageId)) {
			try {
				result = matchesPackageVersion(packageVersion)
			} catch (Throwable t) {
				System.err.println t.getMessage()
			}
		}
		return result
	}
	
	private def matchesPackageId(def packageId) {
		def result = false
		if (_queryPackageId) {
			if (_queryPackageId == packageId) {
				result = true
			}
		} else {
			// no package id implies no query restrictions
			result = true
		}
		return result
	}
	
	private def matchesPackageVersion(def packageVersion) throws Exception {
		def result = false
		def pv = Version.parseVersion(packageVersion)
		// How to evaluate as equal
		// 1.1.0.20130101-1200 and 1.1.0.20130101-1200 OK
		// 1.1.0               and 1.1.0.20130101-1200 OK
		// 1.1.0.20130101-1200 and 1.1.0               KO
		if (_queryPackageVersion instanceof Version ) {
			if(_queryPackageVersion.equals(pv)) {
				result = true
			} else if (!_queryPackageVersion.getQualifier()) {
				// Strips the package's qualifier, so constraint 1.1.0 equals package
				// 1.1.0.20130101-1200 once it becomes 1.1.0.
				result = _queryPackageVersion.equals(new Version(pv.getMajor(), pv.getMinor(), pv.getMicro()))
			} 
		} else if (_queryPackageVersion instanceof VersionRange) {
			result = _queryPackageVersion.isIncluded(pv)
		} else {
			// if version constraint is not set then no query selection by version so all versions match
			result = true
		}
		return result
	}
	
	def packageid(def id) {
		_queryPackageId = id
		return id
	}
	
	def packageversion(def ver) {
		try {
			// A range string such as [1.0,2.0) fails here, leaving the field unset for the range
			// attempt.
			_queryPackageVersion = Version.parseVersion(ver)
		} catch(Exception e) {
			// not a single version, try it as a range below
		}	
		try {
			if (!_queryPackageVersion) {
				_queryPackageVersion = new VersionRange(ver)
			}
		} catch (Exception ee) {
			// not a range either, reported below
		}
		
		if (!_queryPackageVersion) {
			throw new Exception("Illegal query package version - ${ver}")
		}
		return null
	}
	
	def custom(Closure cl) {
		// Resets the custom variable map before the closure fills it.
		this.setVariable(this.getQueryType(), [:])
		return thisClosure(cl)
	}

}

package com.ibm.edp.rfe.model

/**
 * Interface which provides RFE model content.
 *
 */
public interface IModelContentProvider {
	/**
	 * Open CAYA repository
	 */
	def openRepository(ServerConfig config, String module) throws Exception
	
	/**
	 * Close CAYA repository
	 */
	def closeRepository(ServerConfig config, String module) throws Exception

	/**
	 * Get packages
	 */
	def getPackages(ServerConfig config) throws Exception
	
	/**
	 * Get features
	 */
	def getFeatures(ServerConfig config, Package pkg) throws Exception

	/**
	 * Complete features 
	 */
	def completeFeatures(ServerConfig config, Package pkg, List features) throws Exception
	
	/**
	 * Get languages
	 */
	def getLanguages(ServerConfig config, Package pkg) throws Exception

	/**
	 * Encrypt value
	 */
	def encryptValue(value) throws Exception
	
	/**
	 * Encrypt value using password
	 */
	def encryptValue(value, password) throws Exception

	/*
	 * Get default package group for a given package
	 */
	def getDefaultPackageGroup(ServerConfig config, Package packageDescriptor) throws Exception
	
}

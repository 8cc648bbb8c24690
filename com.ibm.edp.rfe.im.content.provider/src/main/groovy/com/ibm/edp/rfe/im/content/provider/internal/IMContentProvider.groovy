/*
 * Adapts repository offerings to the model content provider interface. Each server config is
 * mapped to one RepositoryGroup, kept in `services`, which is created on first use and discarded
 * once closing leaves it with nothing open. Most methods look up an offering by the package's id
 * and version and derive maps from its properties or feature tree. The feature methods subclass
 * FeatureWalker, and their visit callbacks fill a result map that the enclosing method returns.
 */
package com.ibm.edp.rfe.im.content.provider.internal

import com.ibm.cic.common.core.api.utils.EncryptionUtils
import com.ibm.cic.common.core.model.FeatureKind
import com.ibm.cic.common.core.model.IFeature
import com.ibm.cic.common.core.model.utils.OfferingUtil
import com.ibm.cic.common.core.repository.RepositoryGroup
import com.ibm.edp.rfe.model.IModelContentProvider
import com.ibm.edp.rfe.model.Package
import com.ibm.edp.rfe.model.PackageGroup
import com.ibm.edp.rfe.model.PackageIdentity
import com.ibm.edp.rfe.model.ServerConfig
import org.eclipse.core.runtime.NullProgressMonitor

class IMContentProvider implements IModelContentProvider {
	def static IOFFERING_DEFAULT_PROFILE 			= 'default.profile'
	/**
	 * Prefixes ending in a dot are completed with a platform name, e.g. 'default.location.' +
	 * 'win32'.
	 */
	def static IOFFERING_DEFAULT_LOCATION 			= 'default.location.'
	def static IOFFERING_DEFAULT_COMMON_LOCATION 	= 'default.commonlocation.'
	def static IOFFERING_MAX_INSTALL_LOCATION_PATH_LENGTH = 'maxInstallLocationPathLength.'
	def static IOFFERING_MAX_CACHE_LOCATION_PATH_LENGTH = 'maxCacheLocationPathLength.'
	def static IOFFERING_LOCALE_LANGUAGES 			= 'localeLanguages'
	def static IOFFERING_SUPPORTED_OS 				= 'supportedOS'
	
	/**
	 * Cache of one RepositoryGroup per ServerConfig, so map key equality on the config decides
	 * which callers share a group.
	 */
	def services = [:]
	
	def openRepository(ServerConfig cfg, String location) throws Exception {
		def service = getRepositoryService(cfg)
		def repo = Util.openRepository(cfg, service, location)
		return repo != null
	}
	
	def closeRepository(ServerConfig cfg, String location) throws Exception {
		def service = getRepositoryService(cfg)
		def repo = Util.closeRepository(cfg, service, location)
		// Once the group has no open repository, it is dropped from the cache, which also resets
		// Util's repository cache and credentials.
		if (!service.isOpen())
			removeRepositoryService(cfg)
		return repo != null
	}
	
	def getPackages(ServerConfig cfg) throws Exception {
		def service = getRepositoryService(cfg)

		def monitor = new NullProgressMonitor()
		def offerings = service.getAllOfferings(monitor)
		return offerings.collect { ioffer ->
			def pi = new PackageIdentity(id: ioffer.getIdentity().getId(), version: ioffer.getVersion().toString())
			def pkg = new Package(name: ioffer.getName(), identity: pi)
			Map props = [:]
			// Every other property is copied as is, so the package keeps offering-wide values such
			// as the default profile and supported OS list.
			ioffer.getPropertyNames().each() { name ->
				// per-platform location properties are left out
				if (!name.startsWith(IOFFERING_DEFAULT_LOCATION) && !name.startsWith(IOFFERING_DEFAULT_COMMON_LOCATION)) {
					props.put(name, ioffer.getProperty(name))
				}
			}
			pkg.setProperties(props)
			return pkg
		}
	}

	/**
	 * Maps display names to ids for visible, non-required features, and each visible, non-required
	 * group name to the comma-joined ids of its required features; equal names overwrite earlier
	 * entries.
	 */
	def getFeatures(ServerConfig cfg, Package pkg) throws Exception {
		Map result = [:]
		def service = getRepositoryService(cfg)

		def monitor = new NullProgressMonitor()
		def ioffer = Util.findOffering(pkg.getIdentity().getId(), pkg.getIdentity().getVersion(), service, monitor)
		def collector = new FeatureWalker() {
			public visit(featureBase) {
				if (featureBase instanceof IFeature) {
					if (featureBase.isVisible() && !featureBase.isRequired()) {
						return result.put(OfferingUtil.getFeatureName(featureBase), featureBase.getIdentity().getId())
					}
				} else {
					if (featureBase.isVisible() && !featureBase.isRequired()) {
						def required = getRequiredFeatures(featureBase)
						if (required.size() > 0) {
							// Groups without information all share the key 'noname', so only the
							// last such group visited remains.
							def groupName = featureBase.getInformation() ? featureBase.getInformation().getName() : 'noname'
							return result.put(groupName, required.collect {
								it.getIdentity().getId()
							}.join(','))
						}
					}
				}
				return null
			}
		}
		collector.walk(ioffer)

		return result
	}

	def completeFeatures(ServerConfig cfg, Package pkg, List features) throws Exception {
		Map result = [:]
		def service = getRepositoryService(cfg)

		def monitor = new NullProgressMonitor()
		def ioffer = Util.findOffering(pkg.getIdentity().getId(), pkg.getIdentity().getVersion(), service, monitor)
		def allFeatures = OfferingUtil.getAllFeatures(ioffer)
	
		// Requested ids seed the result; ids not found in the offering are silently skipped.
		features.each() { fid ->
			def f = allFeatures.find { it.getIdentity().getId() == fid }
			if (f) {
				result.put(OfferingUtil.getFeatureName(f), f.getIdentity().getId())
			}
		}
		// The walk then adds implied features, and each decision reads the result built so far, so
		// a group counts as selected only if one of its features was requested or added earlier in
		// the walk.
		def collector = new FeatureWalker() {
			public visit(featureBase) {
				if (featureBase instanceof IFeature) {
					def complete = false
					// Three cases: visible required features always join; hidden required ones
					// join when their optional-selected parent group has a selected feature;
					// optional-selected features join when their parent group has a selected
					// feature.
					if (featureBase.isRequired() && featureBase.isVisible()) {
						complete = true // required
					} 
					else if (featureBase.isRequired()) {
						def parentGroup = featureBase.getParent()
						if (parentGroup && parentGroup.getKind() == FeatureKind.OPTIONAL_SELECTED && hasFeatureSelected(parentGroup)) {
							complete = true // required within group
						}
					} else if (featureBase.getKind() == FeatureKind.OPTIONAL_SELECTED) {
						def parentGroup = featureBase.getParent()
						if (parentGroup && hasFeatureSelected(parentGroup)) {
							complete = true // selected within group
						}
					}
					
					if (complete) {
						return result.put(OfferingUtil.getFeatureName(featureBase), featureBase.getIdentity().getId())
					}
				}
				return null
			}
			// Yields the first feature of the group whose id is already a result value, or null,
			// which Groovy treats as false.
			def hasFeatureSelected(featureGroup) {
				return OfferingUtil.getAllFeatures(featureGroup).find({
					result.containsValue(it.getIdentity().getId())
				})
			}
		}
		collector.walk(ioffer)

		return result
	}

	/**
	 * Descends only through required subgroups, so required features under an optional subgroup
	 * are not included.
	 */
	def getRequiredFeatures(featureGroup) {
		List result = []
		featureGroup.getChildren().each() { featureBase ->
			if (featureBase.isRequired()) {
				if (featureBase instanceof IFeature) {
					result << featureBase
				} else {
					result.addAll(getRequiredFeatures(featureBase))
				}
			}
		}
		return result
	}
	
	def getLanguages(ServerConfig cfg, Package pkg) throws Exception {
		Map result = [:]
		
		def service = getRepositoryService(cfg)
		def monitor = new NullProgressMonitor()
		def ioffer = Util.findOffering(pkg.getIdentity().getId(), pkg.getIdentity().getVersion(), service, monitor)
		def ll = ioffer.getProperty(IOFFERING_LOCALE_LANGUAGES)
		if (ll) {
			OfferingUtil.getLocaleSet(ll).each() {
				// E.g. 'pt_BR' becomes Locale('pt','BR'); any code without exactly two parts uses
				// only its first part. Display names follow the JVM default locale, and duplicates
				// overwrite.
				def codes = it.split('_')
				def locale = codes.size() == 2 ? new Locale(codes[0], codes[1]) : new Locale(codes[0])
				result.put(locale.getDisplayName(), it)
			}
		}
		
		return result
	}

	def encryptValue(val, passwordKey = null) {
		// A null or empty key skips setting it, and encryption proceeds without a new key.
		if (passwordKey) {
			EncryptionUtils.setPasswordKey(passwordKey)
		}
		return EncryptionUtils.encrypt(val)
	}

	def getDefaultPackageGroup(ServerConfig cfg, Package pkg) throws Exception {
		def service = getRepositoryService(cfg)

		def monitor = new NullProgressMonitor()
		Map props = [:]
		def ioffer = Util.findOffering(pkg.getIdentity().getId(), pkg.getIdentity().getVersion(), service, monitor)
		if (ioffer) {
			def defaultProfile = ioffer.getProperty(IOFFERING_DEFAULT_PROFILE)
			if (defaultProfile) {
				props.put(PackageGroup.DEFAULT_PROFILE, defaultProfile)
			}
			def supportedOs = ioffer.getProperty(IOFFERING_SUPPORTED_OS)
			// Without a supportedOS property, platforms come from the suffixes of
			// 'default.location.' property names.
			if (!supportedOs) {
				// derive the platforms from the default location properties
				def tempMap = [:]
				collectPackageGroupProperties(IOFFERING_DEFAULT_LOCATION, PackageGroup.INSTALL_LOCATION, ioffer, tempMap)
				// addPlatformProperty always stores Maps, so each platform key is kept; e.g.
				// default.location.win32 and default.location.linux give 'win32,linux' in property
				// iteration order.
				supportedOs = tempMap.collect({ it.value instanceof Map ? it.key : null }).join(',')
			}
			if (supportedOs) {
				// Absent properties are skipped, so a platform with none of the four gets no entry
				// in props.
				supportedOs.split(',').each() { platform ->
					def installLocation = ioffer.getProperty(IOFFERING_DEFAULT_LOCATION + platform)
					if (installLocation) {
						addPlatformProperty(platform, PackageGroup.INSTALL_LOCATION, installLocation, props)
					}
					def installCommonLocation = ioffer.getProperty(IOFFERING_DEFAULT_COMMON_LOCATION + platform)
					if (installCommonLocation) {
						addPlatformProperty(platform, PackageGroup.INSTALL_COMMON_LOCATION, installCommonLocation, props)
					}
					def maxInstallLocation = ioffer.getProperty(IOFFERING_MAX_INSTALL_LOCATION_PATH_LENGTH + platform)
					if (maxInstallLocation) {
						addPlatformProperty(platform, PackageGroup.MAX_INSTALL_LOCATION, maxInstallLocation, props)
					}
					def maxInstallCommonLocation = ioffer.getProperty(IOFFERING_MAX_CACHE_LOCATION_PATH_LENGTH + platform)
					if (maxInstallCommonLocation) {
						addPlatformProperty(platform, PackageGroup.MAX_INSTALL_COMMON_LOCATION, maxInstallCommonLocation, props)
					}
				}
			}
		}

		// An unknown offering still yields a 'default' group, with empty properties.
		return new PackageGroup(name: 'default', properties: props)
	}
	
	// e.g. default.location.<platform> becomes props[<platform>][pname2]
	def static collectPackageGroupProperties(pname, pname2, ioffer, props) {
		// Returns null for a missing offering; otherwise its result is whatever `each` returns,
		// which callers here ignore.
		if (!ioffer)
			return null
				
		def properties = ioffer.getProperties()
		properties.each { entity ->
			def pkey = entity.key
			if (pkey.startsWith(pname)) {
				// E.g. key 'default.location.win32' with pname 'default.location.' gives platform
				// 'win32'.
				def platform = pkey.substring(pname.length())
				addPlatformProperty(platform, pname2, entity.value, props)
			}
		}
	}
	
	def static addPlatformProperty(platform, pname, pvalue, props) {
		def map = props.get(platform)
		// The per-platform map is created on first use; a later value for the same name replaces
		// the earlier one.
		if (!map) {
			map = [:]
			props.put(platform, map)
		}
		map.put(pname, pvalue)
	}
	
	def getRepositoryService(cfg) {
		def service = services.get(cfg)
		if (!service) {
			// The group is named after the config's script.
			service = new RepositoryGroup(cfg.getScript().getName())
			services.put(cfg, service)
		}
		return service
	}
	
	def removeAllRepositoryServices() {
		// Keys are collected into a list first, so entries can be removed without changing the map
		// while it is being iterated.
		services.collect { it.key }.each () {
			removeRepositoryService(it)
		}
	}

	def removeRepositoryService(cfg) {
		def service = services.get(cfg)
		services.remove(cfg)
		if (service) {
			service.removeAllRepositories()
			// These Util calls take no config, so their effect is not limited to this cfg.
			Util.resetRepositoryCache()
			Util.removeAllCredentials()
		}	
	}

}

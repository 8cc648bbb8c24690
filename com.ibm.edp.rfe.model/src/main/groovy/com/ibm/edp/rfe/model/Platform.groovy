/*
 * Describes the host's operating system and architecture, and supplies a map of install-related
 * locations used to expand placeholders in text. getDefault detects the OS and word size once and
 * caches a single Platform. Constructing any Platform runs init, which fills platformBinding with
 * home, user, program-files and application-data paths and picks a default install root.
 * substitute then renders text as a Groovy template against that map.
 */
package com.ibm.edp.rfe.model

import groovy.text.SimpleTemplateEngine

class Platform {
    static final def WIN32 = 'win32'
    static final def WIN32VISTA = 'win32.vista'
    static final def LINUX = 'linux'
    static final def MACOS = 'macos'
    static final def SUNOS = 'sunos'

    static final def X86 = 'x86'
    static final def X86_64 = 'x86_64'
    static final def PPC = 'ppc'
    static final def SPARC = 'sparc'

    /**
     * Holds the getDefault result; it is null until the first call, after which every call returns
     * the same instance.
     */
    static def platform
    def os
    def arch
    def platformBinding = [:]

    Platform() {
        this.init()
    }

    @Override
    String toString() {
        return "os: ${os}, arch: ${arch}"
    }

    static getDefault() {
        if (!platform) {
            def os = null
            def arch = null
            // The checks run in order and the first match wins; the system property only counts
            // when none of the OS checks matched.
            if (OsUtils.isWindowsVista())
                os = WIN32VISTA
            else if (OsUtils.isWindows())
                os = WIN32
            else if (OsUtils.isLinux())
                os = LINUX
            else if (System.properties['NATIVE_UTILS_FILE_LOCATION'] != null)
                os = LINUX

            if (!os)
                throw new Exception('Unsupported OS -> ' + OsUtils.getOsName())

            arch = OsUtils.is64Bit() ? X86_64 : X86
            // Groovy's named-argument form runs the no-argument constructor, and so init, before
            // os and arch are assigned.
            platform = new Platform(os: os, arch: arch)
        }
        return platform
    }

    private init() {
        def homeLocation = System.properties['user.home']
        platformBinding['homeLocation'] = homeLocation
        def user = System.properties['user.name']
        platformBinding['user'] = user
        platformBinding['beta'] = ""
        if (OsUtils.isWindows()) {
            def env = System.getenv()
            platformBinding['PROGRAM_FILES'] = env['ProgramFiles']
            platformBinding['PROGRAM_FILES_COMMON'] = env["CommonProgramFiles"]
            platformBinding['APPDATA'] = env['APPDATA']
            platformBinding['COMMON_APPDATA'] = env['ALLUSERSPROFILE'] + File.separator + 'Application Data'
        }
        else {
            platformBinding['PROGRAM_FILES'] = '/opt'
            platformBinding['PROGRAM_FILES_COMMON'] = '/opt/common'
            platformBinding['APPDATA'] = platformBinding['homeLocation'] + File.separator + '/var'
            platformBinding['COMMON_APPDATA'] = '/var'
        }

        // Administrators get the program-files location as the default install root, while other
        // users get their home directory.
        if (OsUtils.isAdmin()) {
            def programFiles = platformBinding['PROGRAM_FILES']
            platformBinding['defaultInstallRootLocation'] = programFiles
            return programFiles
        }
        def root = platformBinding['homeLocation']
        platformBinding['defaultInstallRootLocation'] = root
        return root
    }

    def substitute(text) {
        def result = text
        // Null or empty text is returned unchanged, and so is any text the engine fails on, such
        // as one naming a key absent from platformBinding, after its error is printed.
        if (text) {
            try {
                // double the backslashes so the template engine keeps them literally
                text = text.replaceAll('\\\\', '\\\\\\\\')
                def engine = new SimpleTemplateEngine()
                // For example, '${user}/x' with user bob renders as 'bob/x'.
                def template = engine.createTemplate(text).make(platformBinding)
                result = template.toString()
            }
            catch (Exception e) {
                System.err.println('Platform::substitute(text) -> ' + e.message)
            }
        }
        result
    }
}

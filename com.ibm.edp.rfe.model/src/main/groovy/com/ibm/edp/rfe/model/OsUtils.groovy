/*
 * Reports facts about the host OS from JVM system properties, environment variables and external
 * commands, with every check rerunning its query on each call. OS family checks are substring
 * matches on the lowercased os.name.
 */
package com.ibm.edp.rfe.model

class OsUtils {
    /* Check for OS information */
    static def getOsName() { System.getProperty("os.name").toLowerCase() }
    static def getOsVersion() { System.getProperty("os.version").toLowerCase() }
    static def isWindows() { return getOsName().indexOf("win") >= 0 }
    static def isWindowsVista() { return isWindows() && getOsVersion().indexOf("6.0") >= 0 }
    static def isMac() { return getOsName().indexOf("mac") >= 0 }
    static def isUnix() { return getOsName().indexOf("nix") >= 0 }
    static def isLinux() { return getOsName().indexOf("linux") >= 0 }
    static def isSolaris() { return getOsName().indexOf("sunos") >= 0 }

    /* Check for Admin user */
    static def isAdmin() {
        def result = false
        if (isWindows()) {
            // Querying the LocalService hive succeeds only with elevated rights
            def proc = "reg query HKU\\S-1-5-19".execute()
            // Blocks until reg exits, because exitValue throws while the process is still running;
            // its output is read and its streams closed.
            proc.waitForProcessOutput()
            result = (proc.exitValue() == 0)
        } else {
            // Outside Windows, only the exact user name root counts as admin.
            result = (System.properties["user.name"] == "root")
        }
        return result
    }

  /* Check for bitness of OS */
  static def is64Bit() {
    def result = false
    if (isWindows()) {
      // Only the presence of this variable matters, not its value.
      result = System.getenv("ProgramFiles(x86)") != null
    } else {
      def proc = "uname -a".execute()
      // Matches strings such as x86_64 anywhere in the uname output.
      result = proc.text.indexOf("_64") != -1
    }
    return result
  }
}

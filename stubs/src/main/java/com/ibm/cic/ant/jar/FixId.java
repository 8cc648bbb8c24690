/* Stand-in for the installer API (com.ibm.cic), which no registry serves: only what this project calls. */
package com.ibm.cic.ant.jar;

/**
 * Nested Ant element naming a fix by id, and optionally version and tolerance.
 */
public class FixId extends OfferingId {
}

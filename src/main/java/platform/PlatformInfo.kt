/*
 * Declares platform information, with an implementation that holds no state.
 */
package platform

interface PlatformInfo

class PlatformInfoImpl : PlatformInfo

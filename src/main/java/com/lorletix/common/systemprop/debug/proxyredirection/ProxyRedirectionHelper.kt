/*
 * Declares a singleton object that has no members.
 */
package com.lorletix.common.systemprop.debug.proxyredirection

object ProxyRedirectionHelper

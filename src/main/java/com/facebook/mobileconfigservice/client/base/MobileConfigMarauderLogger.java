/*
 * Declares an empty interface with no methods to implement.
 */
package com.facebook.mobileconfigservice.client.base;

public interface MobileConfigMarauderLogger {}

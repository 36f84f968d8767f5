/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.facebook.quicklog;

public interface MarkerBatchMutation {}

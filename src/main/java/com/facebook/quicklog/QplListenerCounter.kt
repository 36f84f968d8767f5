/*
 * Declares no members, so it serves only as a marker type for implementers.
 */
package com.facebook.quicklog

interface QplListenerCounter

/*
 * Memberless marker type that every setup outcome object here implements.
 */
package com.lorletix.remotedesktop.interfaces.completingsetup

public interface CompletionResult

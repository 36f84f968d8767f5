/*
 * Lists install-status String constants, valued as their own identifiers, under an elementless
 * annotation type; no transition order between these states is defined here.
 */
package com.lorletix.graphql.oculus.calls;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE, ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
public @interface HWMEntDeviceAppInstallStatus {
    public static final String DOWNLOADING = "DOWNLOADING";
    public static final String DOWNLOAD_PAUSED = "DOWNLOAD_PAUSED";
    public static final String DOWNLOAD_QUEUED = "DOWNLOAD_QUEUED";
    // INSTALL_ERROR is a prefix of INSTALL_ERROR_RETRY_LIMIT_REACHED, so a startsWith check would
    // treat both as the same status.
    public static final String INSTALL_ERROR = "INSTALL_ERROR";
    public static final String INSTALL_ERROR_RETRY_LIMIT_REACHED = "INSTALL_ERROR_RETRY_LIMIT_REACHED";
    public static final String INSTALL_IN_PROGRESS = "INSTALL_IN_PROGRESS";
    public static final String INSTALL_QUEUED = "INSTALL_QUEUED";
    public static final String INSTALL_SUCCESS = "INSTALL_SUCCESS";
    public static final String NOT_INSTALLED = "NOT_INSTALLED";
    public static final String UNKNOWN = "UNKNOWN";
}

/*
 * Declares an empty class with no members, parameters or behavior.
 */
package com.lorletix.runtimeipc

public class PlatformTime

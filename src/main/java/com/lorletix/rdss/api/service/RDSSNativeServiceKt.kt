/*
 * File-private constants: a log tag, a zero native reference, a buffer capacity and a package
 * name.
 */
package com.lorletix.rdss.api.service

private const val TAG = "RDSSNativeService"
private const val UNDEFINED_NATIVE_OBJECT_REF = 0L
private const val KEYBOARD_EVENT_BUFFER_CAPACITY = 32
private const val HIGHWIND_APP_PACKAGE_NAME = "com.lorletix.highwindservice"

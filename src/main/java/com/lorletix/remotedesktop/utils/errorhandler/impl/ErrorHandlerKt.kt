/*
 * Declares a private zero resource id constant; Android treats id 0 as no resource.
 */
package com.lorletix.remotedesktop.utils.errorhandler.impl

private val UNDEFINED_RESOURCE_ID: Int = 0

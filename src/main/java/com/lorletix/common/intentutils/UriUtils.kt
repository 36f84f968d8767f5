/*
 * Declares UriUtils as a singleton object with no members.
 */
package com.lorletix.common.intentutils

object UriUtils

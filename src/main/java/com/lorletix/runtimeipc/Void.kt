/*
 * Empty class whose single shared instance TypeInfo_Void returns on every read.
 */
package com.lorletix.runtimeipc

@Annotations.Reflect class Void

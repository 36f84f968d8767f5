package com.lorletix.runtimeipc

/**
 * Placeholder type standing for an Android binder in payload objects.
 */
class AndroidBinder

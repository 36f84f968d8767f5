package com.lorletix.runtimeipc

/**
 * Placeholder type standing for an Android surface in payload objects.
 */
class AndroidSurface

/*
 * Declares an empty interface; implementing it requires no methods.
 */
package com.lorletix.ocui.view.theme

interface OCLayerVisibilityCallback

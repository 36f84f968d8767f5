/*
 * A stateless singleton subclass of the sealed DialogScope, visible only inside this module.
 */
package com.lorletix.ocui.compose.popup

internal data object DialogScopeImpl : DialogScope()

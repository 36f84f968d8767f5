/*
 * Declares SizeResolver as an empty marker interface with no members to implement.
 */
package com.lorletix.rlui.compose.image.model

public interface SizeResolver

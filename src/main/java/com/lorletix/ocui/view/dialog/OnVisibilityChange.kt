/*
 * An empty public interface that the dialog implementation accepts as an optional argument.
 */
package com.lorletix.ocui.view.dialog

public interface OnVisibilityChange {}

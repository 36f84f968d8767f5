package com.lorletix.ocui.compose.popup

import androidx.compose.foundation.layout.ColumnScope

/** Scope for placement within a context menu */
public interface OCContextMenuScope : ColumnScope

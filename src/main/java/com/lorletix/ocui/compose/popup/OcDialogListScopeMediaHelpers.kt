/*
 * Factory helpers that wrap an icon or image model in the matching OcDialogListItemMedia variant
 * for dialog list items.
 */
package com.lorletix.ocui.compose.popup

import com.lorletix.ocui.compose.icon.OCIconModel
import com.lorletix.ocui.compose.image.OCImageModel

sealed interface OcDialogListScopeMediaHelpers {

    fun icon(model: OCIconModel): OcDialogListItemMedia {
        return OcDialogListItemMedia.Icon(model)
    }

    fun image(model: OCImageModel, contentDescription: String?): OcDialogListItemMedia {
        return OcDialogListItemMedia.Image(model, contentDescription)
    }
}

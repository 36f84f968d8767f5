/*
 * Adapts the dialog list builder onto a LazyListScope. Each call forwards to the lazy list and
 * wraps the lazy item scope in OcDialogListItemScopeImpl before running the caller's content.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

internal class OcDialogListScopeImpl(
    private val lazyListScope: LazyListScope,
) : OcDialogListScope {

    override fun item(
        key: Any?,
        itemContent: @Composable (OcDialogListItemScope.() -> Unit),
    ) {
        lazyListScope.item(key = key) { itemContent(OcDialogListItemScopeImpl(this)) }
    }

    override fun <T> items(
        items: List<T>,
        key: ((item: T) -> Any)?,
        itemContent: @Composable (OcDialogListItemScope.(item: T) -> Unit),
    ) {
        lazyListScope.items(
            count = items.size,
            key = if (key != null) { index: Int -> key(items[index]) } else null,
            contentType = { null }
        ) {
            val item = items[it]

            itemContent(OcDialogListItemScopeImpl(this), item)
        }
    }
}

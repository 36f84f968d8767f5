/*
 * Provides the sealed DSL receiver for dialog content, with composables for body text and a list.
 * Body text is full width and gets horizontal padding from the theme's dialog padding attribute
 * unless ignorePadding is set; vertical padding is always zero. The list forwards to OCDialogList.
 */
package com.lorletix.ocui.compose.popup

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lorletix.common.ocui.R
import com.lorletix.ocui.compose.text.OCText
import com.lorletix.ocui.compose.text.OCTypography
import com.lorletix.ocui.compose.theme.OCThemeUtil

@OcDialogDsl
sealed class DialogScope {
    @Composable
    fun BodyText(
        text: String,
        modifier: Modifier = Modifier,
        ignorePadding: Boolean = false,
    ) {
        val typography = OCTypography.body1
        val align = Modifier.fillMaxWidth()

        // With ignorePadding only fillMaxWidth applies; otherwise the themed horizontal padding is
        // added and vertical padding is 0.
        val style =
            when {
                ignorePadding -> align
                else ->
                    align.padding(
                        horizontal = OCThemeUtil.getDimensionDpSize(R.attr.ocdialog__padding),
                        vertical = 0.dp
                    )
            }

        // The caller's modifier comes first and the width and padding follow it, so caller
        // modifiers sit outside the padding.
        OCText(text, typography, modifier.then(style), textAlign = TextAlign.Left)
    }

    @Composable
    fun List(
        modifier: Modifier = Modifier,
        isLoading: Boolean = false,
        title: String? = null,
        content: OcDialogListScope.() -> Unit
    ) {
        OCDialogList(
            isLoading = isLoading,
            title = title,
            modifier = modifier,
            content = content
        )
    }
}

package com.lorletix.ocui.compose.contextchain

import android.app.Activity
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.facebook.common.callercontext.ContextChain
import kotlinx.collections.immutable.ImmutableMap

/**
 * Kept private so only ContextChainAppender can provide a chain; callers read it through the
 * read-only LocalContextChain.
 */
private val ProvidableLocalContextChain: ProvidableCompositionLocal<ContextChain> =
    compositionLocalWithComputedDefaultOf {
        // Computed at read time, so the root follows whichever activity is in scope where the
        // chain is first read.
        val activity: Activity? =
            generateSequence(LocalContext.currentValue) { (it as? ContextWrapper)?.baseContext }
                .filterIsInstance<Activity>()
                .firstOrNull()
        if (activity != null) {
            ContextChain("p", activity::class.java.simpleName, null)
        } else {
            // No activity in scope: fall back to a generic root
            ContextChain("i", "UnknownRootCallerContext", null)
        }
    }

/**
 * LocalContextChain provides a [ContextChain] built from tags, names and optional extra data, each
 * [ContextChainAppender] adding one link on top of its parent chain.
 *
 * The root of the chain is named after the type of the current activity, or
 * "UnknownRootCallerContext" when there is no activity.
 */
val LocalContextChain: CompositionLocal<ContextChain> = ProvidableLocalContextChain

@Composable
fun ContextChainAppender(
    tag: String,
    name: String,
    extraData: ImmutableMap<String, String>? = null,
    content: @Composable () -> Unit,
) {
    val parentChain = LocalContextChain.current
    val childChain =
        remember(tag, name, extraData, parentChain) {
            ContextChain(tag, name, extraData, parentChain)
        }
    // Descendants read childChain as their parent, so nested appenders stack one link each.
    CompositionLocalProvider(ProvidableLocalContextChain provides childChain, content = content)
}

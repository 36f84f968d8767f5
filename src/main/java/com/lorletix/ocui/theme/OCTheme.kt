package com.lorletix.ocui.theme

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.Resources.Theme
import android.util.TypedValue
import androidx.annotation.GuardedBy
import androidx.tracing.Trace
import com.lorletix.ocui.configuration.OCConfiguration
import com.lorletix.ocui.internal_DO_NOT_USE.R

/**
 * Themes view hierarchies. Call `OCTheme.applyTheme(context)` to theme a [Context].
 */
public object OCTheme {
    /**
     * One lock guards both the template map and the Resources it was built from, so the
     * clear-on-change and the lookup happen as one step.
     */
    private val templateLock = Any()

    /** Access must be synchronized by [templateLock]. */
    @GuardedBy("templateLock") private val templates = mutableMapOf<ThemeVariant, Theme>()
    /** Access must be synchronized by [templateLock]. */
    @GuardedBy("templateLock") private var cachedResources: Resources? = null

    /** Returns the cached template theme for [variant], building it on first use. */
    private fun getTemplate(resources: Resources, variant: ThemeVariant): Theme {
      return synchronized(templateLock) {
        // Any other Resources object drops every cached template, because a Theme belongs to the
        // Resources that created it. The configuration flags below are read only when a template
        // is built, so a cached template keeps them until this happens.
        if (cachedResources != resources) {
          // If resources are replaced, wipe out the cache.
          templates.clear()
          cachedResources = resources
        }

        templates[variant]
            ?: resources
                .newTheme()
                .apply {
                  // Every style is applied with force=true, so each later overlay overrides
                  // attributes set earlier. The base theme comes first and the Hulk overlay, when
                  // enabled, comes last.
                  applyStyle(BASE_THEME, true)
                  applyStyle(variant.premiumOverlay, true)
                  if (!OCConfiguration.isRlds1_1Enabled()) {
                    applyStyle(variant.rlds1_0Overlay, true)
                  }
                  if (variant == ThemeVariant.Spatial) {
                    applyStyle(R.style.Theme_Qds_Spatial, true)
                  }
                  if (OCConfiguration.cache.isHulkUiEnabled) {
                    applyStyle(variant.hulkOverlay, /* force= */ true)
                  }
                }
                .also { templates[variant] = it }
      }
    }

    /**
     * Applies the current theme to the provided [Context].
     */
    @JvmStatic
    public fun applyTheme(context: Context) {
      Trace.beginSection("OCTheme.applyTheme")
      try {
        // The base theme is set first so that context.theme exists. setTo then makes it hold the
        // same contents as the cached template.
        context.setTheme(BASE_THEME)

        val theme: Theme = context.theme
        // applyTheme always uses DayNight, so this builds or reuses one template per Resources.
        val variantTheme = getTemplate(context.resources, ThemeVariant.DayNight)
        theme.setTo(variantTheme)
      } finally {
        android.os.Trace.endSection()
      }
    }

    /**
     * Call this method when you need access to the [Resources.Theme] attributes in a [Context] that
     * may or may not be themed.
     */
    @JvmStatic
    public fun requireThemedContext(context: Context): Context {
      // A context without the marker attribute throws IllegalArgumentException. Otherwise the same
      // context is returned unchanged.
      require(isContextThemed(context)) { "Context must be themed with OCTheme.applyTheme(context)" }
      return context
    }

    /**
     * Resolving ocQdsVersion is the only check here. Any theme that defines this attribute counts
     * as themed.
     */
    private fun isContextThemed(context: Context): Boolean =
        context.theme.resolveAttribute(
            com.lorletix.common.ocui.R.attr.ocQdsVersion,
            TypedValue(),
            /* resolveRefs= */ true)

    /**
     * Returns whether the configuration of [context] is explicitly in light (not night) mode.
     */
    @JvmStatic
    public fun isLightMode(context: Context): Boolean {
      // This returns false for UI_MODE_NIGHT_YES and also for UI_MODE_NIGHT_UNDEFINED.
      val currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
      return currentNightMode == Configuration.UI_MODE_NIGHT_NO
    }
}

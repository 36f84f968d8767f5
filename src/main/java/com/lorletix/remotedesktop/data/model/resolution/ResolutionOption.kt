/*
 * Matches stream resolutions to ResolutionLevel values and builds the list of options a picker can
 * offer. findResolutionOptions walks the levels and, for each one, takes the unused supported
 * resolution whose height is nearest DeviceDisplayConfig.streamingHeight. It drops that resolution
 * when it is a quarter or more away, and stores the sorted result in a process-wide cache keyed by
 * its inputs. supportedOptions instead builds one resolution per level from the panel's aspect
 * ratio, and supportedOptionsDisplayFormat takes one from a DisplayFormat. Both keep only the
 * levels that fit inside the largest supported width and height, each capped by maxResolution.
 */
package com.lorletix.remotedesktop.data.model.resolution

import com.facebook.debug.log.BLog
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.DataClassGenerate
import com.facebook.kotlin.compilerplugins.dataclassgenerate.annotation.Mode
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper
import com.lorletix.rdss.model.streamresolution.MrdsStreamResolution
import kotlin.math.abs
import kotlin.math.roundToInt

@DataClassGenerate(
    equalsHashCode = Mode.OMIT,
    toString_uniqueJvmName = Mode.KEEP,
)
/**
 * Pairs a level with the concrete resolution that streams it; each of the companion's three
 * finders builds these.
 */
data class ResolutionOption(
    val resolutionLevel: ResolutionLevel,
    val targetResolution: MrdsStreamResolution,
) : DataClassSuper() {

    companion object {
        /** doesn't support a resolution with height diff of more than ±25% to selected level */
        private const val MAX_DIFF = 0.25f

        /** cache of the options found by findResolutionOptions. */
        private val cache = mutableMapOf<CacheKey, List<ResolutionOption>>()

        /**
         * finds available resolution options based on a given list of supported resolutions and panel size.
         */
        fun findResolutionOptions(
            supportedResolutions: List<MrdsStreamResolution>,
            panelSize: MrdsStreamResolution,
        ): List<ResolutionOption> {
            // Empty input returns early and is not cached.
            if (supportedResolutions.isEmpty()) {
                return emptyList()
            }

            val cacheKey = CacheKey(supportedResolutions, panelSize)
            // A hit returns the same list instance stored earlier; the null check after
            // containsKey covers the map's nullable get.
            if (cache.containsKey(cacheKey)) {
                cache[cacheKey]?.let { options ->
                    BLog.i(TAG, "findResolutionOptions: using cached results $options")
                    return options
                }
            }

            val resources = mutableListOf<ResolutionOption>()
            val usedResolutions = mutableSetOf<MrdsStreamResolution>()

            val order = ResolutionLevel.values()

            BLog.d(
                TAG,
                "findResolutionOptions: calculating for panelSize: $panelSize supportedResolutions: $supportedResolutions",
            )

            // levels are visited in reverse declaration order; each resolution is used at most once
            order.reversed().forEach { level ->
                val idealHeight = DeviceDisplayConfig.streamingHeight(level)

                // Excluding resolutions already taken keeps one resolution from backing two
                // levels; for example, with supported heights 720 and 1080 and levels visited with
                // ideal heights 1080 then 720, the first takes 1080 and the second can only take
                // 720.
                val candidates = supportedResolutions.filterNot { usedResolutions.contains(it) }

                val exactMatch = candidates.firstOrNull { it.height == idealHeight }
                // An exact height wins outright; otherwise the smallest absolute height gap wins,
                // with ties going to the earlier entry in supportedResolutions.
                val bestMatch = exactMatch
                    ?: candidates.minByOrNull { abs(it.height - idealHeight) }

                val matchType = if (exactMatch != null) "exact match" else "closest match"
                BLog.d(TAG, "findResolutionOptions: $matchType level: $level, resolution: $bestMatch")
                if (bestMatch != null) {
                    val diff = abs(bestMatch.height - idealHeight)
                    // The comparison is strict: for an ideal height of 1080 the limit is 270, so a
                    // 1349-high resolution is accepted and a 1350-high one is dropped, which
                    // leaves that level without an option.
                    if (diff < idealHeight * MAX_DIFF) {
                        resources.add(ResolutionOption(level, bestMatch))
                        usedResolutions.add(bestMatch)
                    } else {
                        BLog.d(
                            TAG,
                            "findResolutionOptions: too far from ideal height level: $level, idealHeight=$idealHeight resolution: $bestMatch",
                        )
                    }
                }
            }

            // Orders the result by level height, highest first, whatever order the levels were
            // visited in.
            val sortedOptions = resources.sortedByDescending { DeviceDisplayConfig.streamingHeight(it.resolutionLevel) }
            cache[cacheKey] = sortedOptions
            BLog.d(TAG, "findResolutionOptions: calculated results $sortedOptions")
            return sortedOptions
        }

        /**
         * returns the resolution options that fit within the supported resolutions.
         */
        fun supportedOptions(
            supportedResolutions: List<MrdsStreamResolution>,
            panelSize: MrdsStreamResolution,
            maxResolution: Int,
        ): List<ResolutionOption> {
            // Width and height maxima are taken separately, so they may come from different
            // supported resolutions; an empty list falls back to maxResolution for both.
            val maxWidth = supportedResolutions.maxOfOrNull { it.width }?.coerceAtMost(maxResolution)
                ?: maxResolution
            val maxHeight = supportedResolutions.maxOfOrNull { it.height }?.coerceAtMost(maxResolution)
                ?: maxResolution

            val aspectRatio = panelSize.width.toDouble() / panelSize.height.toDouble()
            val allResolutionOptions =
                ResolutionLevel.values().map { level ->
                    val idealHeight = DeviceDisplayConfig.streamingHeight(level)
                    // For example, a 2560x1440 panel gives a ratio of 1.777..., so an ideal height
                    // of 1080 yields a width of 1920.
                    val idealWidth = (idealHeight * aspectRatio).roundToInt()
                    val resolution = MrdsStreamResolution(idealWidth, idealHeight)
                    ResolutionOption(level, resolution)
                }
            // an option is only available when its resolution fits within the largest supported width and height
            return allResolutionOptions.filter { option ->
                option.targetResolution.width <= maxWidth && option.targetResolution.height <= maxHeight
            }
        }

        fun supportedOptionsDisplayFormat(
            supportedResolutions: List<MrdsStreamResolution>,
            maxResolution: Int,
            displayFormat: DisplayFormat,
            isMac: Boolean = false,
        ): List<ResolutionOption> {
            val maxWidth = supportedResolutions.maxOfOrNull { it.width }?.coerceAtMost(maxResolution) ?: maxResolution
            val maxHeight = supportedResolutions.maxOfOrNull { it.height }?.coerceAtMost(maxResolution) ?: maxResolution

            // Levels keep ResolutionLevel declaration order, unlike findResolutionOptions, and
            // nothing is cached.
            return ResolutionLevel.values()
                .filter { level ->
                    val streamResolution = displayFormat.getStreamResolution(level, isMac)
                    streamResolution.width <= maxWidth && streamResolution.height <= maxHeight
                }
                .map { ResolutionOption(it, displayFormat.getStreamResolution(it, isMac)) }
        }

        /**
         * Cache lookups rely on this data class's equality, so two calls match when their lists
         * are equal element by element in order and their panel sizes are equal.
         */
        private data class CacheKey(
            val supportedResolutions: List<MrdsStreamResolution>,
            val panelSize: MrdsStreamResolution,
        ) : DataClassSuper()
    }
}

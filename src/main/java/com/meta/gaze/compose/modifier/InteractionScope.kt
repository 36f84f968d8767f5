package com.meta.gaze.compose.modifier

/** The interaction settings of an element that the gaze system reads. */
interface InteractionScope

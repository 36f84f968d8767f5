/*
 * Shared neutral values: zero vectors and bounds, the identity quaternion with w 1, and a pose and
 * window built from them.
 */
@file:JvmName("MrdsDisplayPoseKt")

package com.lorletix.rdss.model.displaypose

val ZERO_POSITION = MrdsPosePosition(x = 0.0f, y = 0.0f, z = 0.0f)
val ZERO_BOUNDS = MrdsBounds(width = 0.0f, height = 0.0f, depth = 0.0f)
val IDENTITY_ORIENTATION = MrdsPoseOrientation(x = 0.0f, y = 0.0f, z = 0.0f, w = 1.0f)
val ZERO_POSE = MrdsDisplayPose(position = ZERO_POSITION, orientation = IDENTITY_ORIENTATION)
val ZERO_WINDOW = MrdsDisplayWindow(pose = ZERO_POSE, bounds = ZERO_BOUNDS)

package com.lorletix.rdss.model.displaypose

/**
 * Convenience method for rotating a vector. Analogous to applying rotation matrix on column vector
 */
fun MrdsDisplayPose.rotate(v: MrdsPosePosition): MrdsPosePosition {
    // Rotation only; the pose's position is ignored.
    return this.orientation.rotate(v)
}

/**
 * Convenience method for transforming a vector. Analogous to applying a transformation matrix on
 * column vector
 */
fun MrdsDisplayPose.transform(v: MrdsPosePosition): MrdsPosePosition {
    // Rotates first, then translates: identity orientation at (1, 2, 3) maps (1, 0, 0) to (2, 2,
    // 3).
    return rotate(v).add(this.position)
}

/**
 * Alias for transform.
 */
fun MrdsDisplayPose.apply(v: MrdsPosePosition): MrdsPosePosition {
    return transform(v)
}

/**
 * Concatenates two poses, resulting in a single pose with the same effect as transforming with this
 * first, then applying the supplied pose
 */
operator fun MrdsDisplayPose.times(other: MrdsDisplayPose): MrdsDisplayPose {
    // Composition of two downstream transforms
    return MrdsDisplayPose(
        orientation = this.orientation * other.orientation,
        position = this.apply(other.position)
    )
}

/**
 * Returns the inverted transform of this pose (applying an inverted pose will undo the effects of
 * applying this pose).
 */
fun MrdsDisplayPose.inverted(): MrdsDisplayPose {
    // To undo rotate-then-translate, take away the position and then rotate back. E.g. identity
    // orientation at (1, 0, 0) inverts to position (-1, 0, 0).
    val inverted = this.orientation.inverted()
    return MrdsDisplayPose(
        orientation = inverted,
        position = inverted.rotate(this.position.negative())
    )
}

/**
 * Concatenates two quaternions, resulting in a single quaternion with the same effect as applying
 * this first, then applying the supplied quaternion.
 */
operator fun MrdsPoseOrientation.times(b: MrdsPoseOrientation) = MrdsPoseOrientation(
    w * b.x + x * b.w + y * b.z - z * b.y,
    w * b.y - x * b.z + y * b.w + z * b.x,
    w * b.z + x * b.y - y * b.x + z * b.w,
    w * b.w - x * b.x - y * b.y - z * b.z
)

/**
 * Rotates a vector to simulate the effect of applying this quaternion.
 */
fun MrdsPoseOrientation.rotate(v: MrdsPosePosition): MrdsPosePosition {
    // Computes q·v·q⁻¹ with v as a pure quaternion (w = 0). imag() drops the w of the result.
    return (this * MrdsPoseOrientation(v.x, v.y, v.z, w = 0.0f) * this.inverted()).imag()
}

/**
 * Returns the inverted quaternion.
 */
fun MrdsPoseOrientation.inverted(): MrdsPoseOrientation {
    // This is the conjugate. It undoes the rotation only when the quaternion has unit length.
    return MrdsPoseOrientation(-x, -y, -z, w)
}

/**
 * Returns the vector part of the quaternion, ignoring the [w].
 */
fun MrdsPoseOrientation.imag(): MrdsPosePosition {
    return MrdsPosePosition(x, y, z)
}

fun MrdsPosePosition.negative(): MrdsPosePosition {
    return MrdsPosePosition(-x, -y, -z)
}

fun MrdsPosePosition.add(b: MrdsPosePosition): MrdsPosePosition {
    return MrdsPosePosition(x + b.x, y + b.y, z + b.z)
}

/**
 * Both checks are strict, so 0.0f, -0.0f and NaN are neither negative nor positive.
 */
fun Float.isNegative() = this < 0.0f

fun Float.isPositive() = this > 0.0f

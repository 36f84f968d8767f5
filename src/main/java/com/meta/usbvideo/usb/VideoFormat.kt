/*
 * Describes one camera stream mode (fourcc pixel format, frame size, frame rate, default-rate
 * flag) with destructuring, copy, equality and hashing written out by hand. Size, aspect ratio and
 * area are derived once at construction from width and height, so copy gets fresh values through
 * the constructor. toLibuvcFrameFormat maps the fourcc text to a libuvc frame format and throws
 * for any other code.
 */
package com.meta.usbvideo.usb

import android.util.Size
import com.facebook.kotlin.compilerplugins.dataclassgenerate.superclass.DataClassSuper

public class VideoFormat(
  public val fourccFormat: kotlin.String, 
  public val width: kotlin.Int, 
  public val height: kotlin.Int, 
  public val fps: kotlin.Int, 
  public val isDefaultFps: kotlin.Boolean = false,
) : DataClassSuper() {
    public operator fun component1(): kotlin.String {
        return this.fourccFormat
    }
    public operator fun component2(): kotlin.Int {
        return this.width
    }
    public operator fun component3(): kotlin.Int {
        return this.height
    }
    public operator fun component4(): kotlin.Int {
        return this.fps
    }
    public operator fun component5(): kotlin.Boolean {
        return this.isDefaultFps
    }
    
    public fun copy(
      fourccFormat: kotlin.String = this.fourccFormat,
      width: kotlin.Int = this.width,
      height: kotlin.Int = this.height,
      fps: kotlin.Int = this.fps,
      isDefaultFps: kotlin.Boolean = this.isDefaultFps,
    ): VideoFormat {
        return VideoFormat(fourccFormat, width, height, fps, isDefaultFps)
    }
    
    public val size: Size = Size(width, height)

    public val aspectRatio: kotlin.Pair<kotlin.Int, kotlin.Int> = 
        com.meta.usbvideo.usb.aspectRatio(width, height)
    /**
     * Float division: a height of 0 gives infinity or NaN rather than throwing.
     */
    public val aspectRatioFloat: kotlin.Float = width.toFloat() / height.toFloat()
    /**
     * Int product, e.g. 1920x1080 gives 2073600.
     */
    public val area: kotlin.Int = width * height

    public override fun toString(): kotlin.String {
        return "${this.fourccFormat} ${this.width}x${this.height} @${this.fps}fps"
    }
    /**
     * Returns the same text as toString.
     */
    public final fun label(): kotlin.String {
        return "${this.fourccFormat} ${this.width}x${this.height} @${this.fps}fps"
    }
    public final fun toLibuvcFrameFormat(): com.meta.usbvideo.usb.LibuvcFrameFormat {
        // Matching is exact and case-sensitive, so "mjpg" throws.
        return when(this.fourccFormat) {
            "MJPG" -> LibuvcFrameFormat.UVC_FRAME_FORMAT_MJPEG
            "NV12" -> LibuvcFrameFormat.UVC_FRAME_FORMAT_NV12
            "YUY2" -> LibuvcFrameFormat.UVC_FRAME_FORMAT_YUYV
            else -> throw IllegalArgumentException("Unsupported fourcc format ${this.fourccFormat}")
        }
    }
    
    /**
     * All five constructor values take part, so formats differing only in isDefaultFps are
     * unequal; derived fields are skipped since they follow from width and height.
     */
    public override fun equals(other: Any?): kotlin.Boolean {
        if(this === other) return true
        if (other !is VideoFormat) {
            return false
        }
        val rhs = other
        if (this.fourccFormat != rhs.fourccFormat) return false
        if (this.width != rhs.width) return false
        if (this.height != rhs.height) return false
        if (this.fps != rhs.fps) return false
        if (this.isDefaultFps != rhs.isDefaultFps) return false
        return true
    }
    
    /**
     * Folds the same five fields as equals with multiplier 31, so equal formats always hash alike.
     */
    public override fun hashCode(): kotlin.Int {
        var result = this.fourccFormat.hashCode()
        result = result * 31 + this.width.hashCode()
        result = result * 31 + this.height.hashCode()
        result = result * 31 + this.fps.hashCode()
        result = result * 31 + this.isDefaultFps.hashCode()
        return result
    }
}

package com.lorletix.mrds.clipboard

import java.io.File
import java.io.IOException

/**
 * Filesystem hygiene rules for filenames sourced from cross-device clipboard metadata. Covers
 * what's legal on the filesystem (length, path-separator injection, control bytes), not content
 * or MIME semantics.
 */
object ClipboardFilePathPolicy {
  private const val MAX_FILENAME_BYTES: Int = 255

  // Cap that gives up rather than collides forever.
  private const val MAX_COLLISION_ATTEMPTS: Int = 64

  // Stands in for a filename that sanitization fully reduced to empty.
  private const val FALLBACK_NAME: String = "unnamed_file"

  /**
   * Strips ASCII control bytes, path separators, and leading/trailing whitespace and dots, then
   * truncates to [MAX_FILENAME_BYTES] UTF-8 bytes. Never returns empty; returns
   * [FALLBACK_NAME] if the input is fully consumed.
   */
  fun sanitizeFilename(input: String): String {
    // Dropping both separators and all codes below 0x20 keeps the result a single path component.
    val withoutPathOrControl =
        input.filter { ch ->
          ch.code >= 0x20 && ch != '/' && ch != '\\'
        }

    // Stripping leading dots also reduces "." and ".." to empty, and those then get FALLBACK_NAME.
    val leadingTrimmed = withoutPathOrControl.dropWhile { it.isWhitespace() || it == '.' }
    val trailingTrimmed = leadingTrimmed.dropLastWhile { it.isWhitespace() || it == '.' }

    if (trailingTrimmed.isEmpty()) {
      return FALLBACK_NAME
    }

    return truncateToUtf8Bytes(trailingTrimmed, MAX_FILENAME_BYTES)
  }

  /**
   * Returns a filesystem-safe name for [input], suitable to use as the basename for any file
   * written on behalf of that clipboard item. Applies the same hygiene rules as
   * [sanitizeFilename] (control bytes, path separators, leading/trailing whitespace and dots,
   * [MAX_FILENAME_BYTES] UTF-8 cap, [FALLBACK_NAME] on empty).
   */
  fun sanitizeClipboardId(input: String): String = sanitizeFilename(input)

  /**
   * Returns a collision-safe child [File] of [dir] with the given sanitized [baseName]. Extension
   * is preserved; `_<N>` is spliced before it (non-hidden names only; leading dot = dotfile).
   */
  fun resolveCollision(dir: File, baseName: String): File {
    val primary = File(dir, baseName)
    if (!primary.exists()) return primary

    // Leaves room for a "_NN" suffix under MAX_FILENAME_BYTES.
    val byteBudget = MAX_FILENAME_BYTES - 3

    // The budget is 252 bytes, which leaves 3 for the largest suffix "_64". Because dotIndex must
    // be above 0, a name with a leading dot keeps that dot in its stem.
    val dotIndex = baseName.lastIndexOf('.')
    val (stem, ext) = if (dotIndex > 0) {
      val e = baseName.substring(dotIndex)
      // An extension too long to leave room for the suffix is treated as part of the stem.
      if (e.toByteArray(Charsets.UTF_8).size >= byteBudget) {
        baseName to ""
      } else {
        baseName.substring(0, dotIndex) to e
      }
    } else {
      baseName to ""
    }

    // Collided basenames may already be at the byte cap; budget the stem so _N+ext still fits.
    val extBytes = ext.toByteArray(Charsets.UTF_8).size
    // ext is under 252 bytes here, so this is at least 1. For example, if "report.pdf" is taken,
    // the result is "report_1.pdf", then "report_2.pdf".
    val stemByteBudget = maxOf(1, byteBudget - extBytes)
    val truncatedStem = truncateToUtf8Bytes(stem, stemByteBudget)
    for (n in 1..MAX_COLLISION_ATTEMPTS) {
      val candidate = File(dir, "${truncatedStem}_$n$ext")
      if (!candidate.exists()) return candidate
    }

    throw IOException("Could not resolve collision after $MAX_COLLISION_ATTEMPTS attempts for: $baseName")
  }

  private fun truncateToUtf8Bytes(s: String, maxBytes: Int): String {
    val bytes = s.toByteArray(Charsets.UTF_8)
    if (bytes.size <= maxBytes) return s

    var byteIndex = 0
    var charIndex = 0
    var i = 0
    while (i < s.length) {
      val ch = s[i]
      // Count surrogate-pair high surrogates as a unit (4-byte UTF-8 code point).
      val isSurrogatePair = ch.isHighSurrogate() && i + 1 < s.length && s[i + 1].isLowSurrogate()
      val charLen = if (isSurrogatePair) 2 else 1
      // These are UTF-8 byte lengths per code unit, and an unpaired surrogate is counted as 3.
      val unitBytes = when {
        isSurrogatePair -> 4
        ch.code <= 0x7F -> 1
        ch.code <= 0x7FF -> 2
        else -> 3
      }
      // Don't split a 4-byte surrogate pair mid-way, even if only some bytes would fit.
      if (byteIndex + unitBytes > maxBytes) break
      byteIndex += unitBytes
      charIndex = i + charLen
      i += charLen
    }
    // For example, 200 copies of "é" take 2 bytes each, 400 in total, and cut to 255 bytes they
    // keep 127 chars, or 254 bytes.
    return s.substring(0, charIndex)
  }
}

package com.lorletix.mrds.clipboard

/**
 * Content provider authorities used by the clipboard code.
 *
 * Content reached through [RDPA_CLIPBOARD_AUTHORITY] is never treated as a file-transfer upload source.
 */
object ClipboardAuthorities {
  /**
   * Compared by exact string equality against a URI's authority in ClipDataInspector.classify.
   */
  const val RDPA_CLIPBOARD_AUTHORITY = ClipboardContentProvider.AUTHORITY
}

package com.lorletix.remotedesktop.utils.log

private val REDACTED_ACCESS_TOKEN: String = "=<redacted_access_token>"

/**
 * Prefix must start the text or follow a non-alphanumeric, then 90 to 400 alphanumerics.
 */
internal val REGEX_ACCESS_TOKEN: Regex = Regex(pattern = "([^a-zA-Z0-9]|^)(EAA|FRL)[a-zA-Z0-9]{90,400}")

/** Masks access tokens in log messages before they are written. */
class LogSanitizer {
  fun process(msg: String): String = REGEX_ACCESS_TOKEN.replace(msg, REDACTED_ACCESS_TOKEN)
}

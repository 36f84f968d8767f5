package com.facebook.secure.html;

import javax.annotation.Nullable;

/** Implementation of {@link SecureHtml.HtmlStringBuilder} which returns a fixed string. */
public final class FixedHtmlStringBuilder implements SecureHtml.HtmlStringBuilder {
  final String string;

  /**
   * The string is kept as given, including null. Every call to buildString returns this same
   * reference.
   */
  public FixedHtmlStringBuilder(String string) {
    this.string = string;
  }

  @Override
  public @Nullable String buildString() {
    return string;
  }
}

package com.facebook.secure.html;

import android.annotation.SuppressLint;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;
import javax.annotation.concurrent.ThreadSafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
@SuppressLint("BadMethodUse-android.text.Html.fromHtml")
public final class SecureHtml {

  /** Supplies the string to be handled as HTML. */
  @ThreadSafe
  public static interface HtmlStringBuilder {

    /**
     * Gets the string associated with this builder.
     *
     * @return An optional string, or null if there is none
     */
    @Nullable
    String buildString();
  }
}

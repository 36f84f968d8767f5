package com.lorletix.ocui.view.text;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Nullsafe;

/**
 * Text view that shows HTML text whose links can be clicked. A link's address goes through the
 * {@link OCLinkResolver} when one is set, then to the {@link OCLinkHandler}; without a handler the
 * address is opened with an ACTION_VIEW intent.
 */
@Nullsafe(Nullsafe.Mode.LOCAL)
public class OCLink extends OCTextView {
  private static final String TAG = "OCLink";

  /** Receives the address of a clicked link. */
  public interface OCLinkHandler {
    void onLinkClicked(String url);
  }

  /** Maps the address written in the text to the address to open. */
  public interface OCLinkResolver {
    String resolve(String url);
  }

  @Nullable private OCLinkHandler mLinkHandler;
  @Nullable private OCLinkResolver mLinkResolver;

  public OCLink(Context context) {
    super(context);
  }

  public OCLink(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public OCLink(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setLinkHandler(@Nullable OCLinkHandler handler) {
    mLinkHandler = handler;
  }

  public void setOCLinkResolver(@Nullable OCLinkResolver resolver) {
    mLinkResolver = resolver;
  }

  /** Shows [html]; null clears the text. */
  public void setHtmlText(@Nullable String html) {
    if (html == null) {
      setText(null);
      return;
    }
    Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
    SpannableStringBuilder text = new SpannableStringBuilder(spanned);
    URLSpan[] urlSpans = text.getSpans(0, text.length(), URLSpan.class);
    for (URLSpan urlSpan : urlSpans) {
      final String url = urlSpan.getURL();
      int start = text.getSpanStart(urlSpan);
      int end = text.getSpanEnd(urlSpan);
      int flags = text.getSpanFlags(urlSpan);
      text.removeSpan(urlSpan);
      text.setSpan(
          new ClickableSpan() {
            @Override
            public void onClick(View widget) {
              openLink(url);
            }
          },
          start,
          end,
          flags);
    }
    setText(text);
    if (urlSpans.length > 0) {
      setMovementMethod(LinkMovementMethod.getInstance());
    }
  }

  /** Resolves [url] and hands it to the handler, or opens it when there is no handler. */
  public void openLink(String url) {
    String resolved = mLinkResolver != null ? mLinkResolver.resolve(url) : url;
    if (mLinkHandler != null) {
      mLinkHandler.onLinkClicked(resolved);
      return;
    }
    try {
      getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resolved)));
    } catch (ActivityNotFoundException e) {
      Log.w(TAG, "No activity opens " + resolved, e);
    }
  }
}

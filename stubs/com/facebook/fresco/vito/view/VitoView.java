// Stand-in for Fresco Vito's VitoView (the maker's image library, not used here): shows the image
// at a URI in an ImageView. The platform loads the URI (content, file and resource URIs); the
// rounding of the options clips the view's outline.
package com.facebook.fresco.vito.view;

import android.graphics.Outline;
import android.net.Uri;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import com.facebook.fresco.vito.options.ImageOptions;
import com.facebook.fresco.vito.options.RoundingOptions;

public final class VitoView {
  private VitoView() {}

  public static void show(Uri uri, ImageOptions options, ImageView view) {
    view.setImageURI(uri);
    final RoundingOptions rounding = options.roundingOptions;
    if (rounding != null) {
      view.setOutlineProvider(
          new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
              if (rounding.isCircular) {
                outline.setOval(0, 0, v.getWidth(), v.getHeight());
              } else {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), rounding.cornerRadius);
              }
            }
          });
      view.setClipToOutline(true);
    }
  }
}

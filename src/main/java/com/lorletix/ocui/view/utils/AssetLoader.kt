/*
 * Loads an image from another installed package's assets into an ImageView. loadImage gets a
 * Drawable from getDrawableFromApkAsset, which accepts only apk-scheme URIs, reads the package
 * named by the URI host through getAssetManager and decodes the asset; any failure yields null,
 * which loadImage logs and returns as false.
 */
package com.lorletix.ocui.view.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import java.io.IOException

class AssetLoader(private val context: Context) {
  /**
   * Returns true only when a Drawable was decoded and set; on false the view's current image is
   * left unchanged.
   */
  fun loadImage(imageSourceUri: Uri?, imageView: ImageView): Boolean {
    val drawable: Drawable? = getDrawableFromApkAsset(imageSourceUri)
    if (drawable != null) {
      imageView.setImageDrawable(drawable)
      return true
    } else {
      Log.e(TAG, "cannot open image for hero")
      return false
    }
  }

  private fun getAssetManager(uri: Uri): AssetManager? {
    try {
      val packageManager: PackageManager? = context.packageManager
      val packageName = uri.host
      if (packageManager != null && packageName != null) {
        return packageManager.getResourcesForApplication(packageName)
            .assets
      }
    } catch (e: PackageManager.NameNotFoundException) {
      Log.e(TAG, "Cannot read resource from package", e)
    }
    return null
  }

  private fun getDrawableFromApkAsset(imageSourceUri: Uri?): Drawable? {
    if (imageSourceUri != null && APK_SCHEME == imageSourceUri.scheme) {
      val assetManager = getAssetManager(imageSourceUri)
      if (assetManager != null) {
        try {
          var assetPath = imageSourceUri.path
          assetPath = if (assetPath != null) {
            // AssetManager paths are relative to the assets root, so /assets/icon.png becomes
            // icon.png; a missing path becomes the empty string.
            if (assetPath.startsWith(ASSETS_PREFIX)) {
              assetPath.substring(ASSETS_PREFIX.length)
            } else {
              assetPath
            }
          } else {
            ""
          }
          // use closes the stream whether decoding returns or throws.
          assetManager.open(assetPath)
              .use { inputStream ->
                return Drawable.createFromStream(inputStream, null)
              }
        } catch (e: IOException) {
          Log.e(TAG, "Failed to load asset from URI", e)
        }
      }
    }
    return null
  }

  companion object {
    const val APK_SCHEME = "apk"
    private const val ASSETS_PREFIX = "/assets/"
    private const val TAG = "AssetLoader"
  }
}

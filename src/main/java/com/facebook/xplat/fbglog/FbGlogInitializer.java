/*
 * Holds a package-visible flag, skipSubscribe, which starts as false.
 */
package com.facebook.xplat.fbglog;

public final class FbGlogInitializer {
  static boolean skipSubscribe = false;
}

package com.lorletix.remotedesktop.compose.screens.mqrddownload;

public class R {
  public static class drawable {
    public static final int pair_apple_cover = 2131231765;
  }
}

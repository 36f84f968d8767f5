package com.lorletix.remotedesktop.compose.screens.msftupgrade;

public class R {
  public static class drawable {
    public static final int upgrade_pairing = 2131231798;
  }
}

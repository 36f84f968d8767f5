package com.lorletix.mrds.repository;

public class R {
  public static class raw {
    public static final int repository_preferences_store_schema = 2131558403;
  }
}

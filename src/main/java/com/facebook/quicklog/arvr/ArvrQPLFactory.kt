package com.facebook.quicklog.arvr

object ArvrQPLFactory {
  private const val TAG = "ArvrQPLFactory"
}

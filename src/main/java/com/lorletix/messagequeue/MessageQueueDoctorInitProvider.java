/*
 * Starts looper history setup early in each process that declares this provider. The platform
 * creates the provider and calls onCreate, which builds an initializer whose enabled check reads
 * the app's manifest meta-data. Every data operation is a stub returning 0 or null.
 */
package com.lorletix.messagequeue;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.facebook.infer.annotation.Nullsafe;

import javax.annotation.Nullable;

/**
 * ContentProvider also serves as a way to get early access to the application.
 */
@SuppressLint({"ContentProviderUse", "BadSuperClassContentProvider.FamilyContentProvider"})
@Nullsafe(Nullsafe.Mode.LOCAL)
public class MessageQueueDoctorInitProvider extends ContentProvider {
  /**
   * Starts MessageQueueDoctorInitializer for this process.
   */
  @Override
  public boolean onCreate() {
    final Context context = getContext();
    // Without a context no initializer can be built, so setup is skipped.
    if (context == null) {
      return false;
    }

    // init moves the work to a new thread when called on the main thread, so onCreate returns
    // without waiting for it.
    new MessageQueueDoctorInitializer(context).init();

    return false;
  }

  @Override
  public int delete(Uri uri, String s, String[] strings) {
    return 0;
  }

  @Nullable
  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Nullable
  @Override
  public Uri insert(Uri uri, ContentValues contentValues) {
    return null;
  }

  @Nullable
  @Override
  public Cursor query(
      Uri uri,
      String[] strings,
      String s,
      String[] strings1,
      String s1
  ) {
    return null;
  }

  @Override
  public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
    return 0;
  }
}

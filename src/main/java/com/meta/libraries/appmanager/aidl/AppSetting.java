package com.meta.libraries.appmanager.aidl;

import android.os.Parcel;

/**
 * Snapshot of one app's install, download, usage and status state, sent across a Binder boundary
 * as a size-prefixed record so that both sides can add fields at the end over time.
 */
public final class AppSetting implements android.os.Parcelable
{
  /** Downloaded payload bytes. */
  public long downloadedBytes = 0;
  /** The content length of the download. */
  public long downloadBytes = 0;
  /** The minimum content length to download. */
  public long minContentDownloadBytes = 0;
  /** Signature of the installed apk. */
  public String installedSignature;
  /** Version name of the installed apk. */
  public String installedVersionName;
  /** Version code of the installed apk. */
  public long installedVersionCode = 0;
  /** The bundle matches the signature of the installed apk. */
  public boolean sigMatchWithInstall = false;
  /** Total activity time in seconds. */
  public long totalActivitySeconds = 0;
  /** Activity time in seconds of the current trial. */
  public long currentTrialActivitySecs = 0;
  /** The last used timestamp. */
  public long lastUsedTs = 0;
  /** The user has not seen this app. */
  public boolean unseen = false;
  /** The app is a system app. */
  public boolean isSystemApp = false;
  /** The app is used in trial mode. */
  public boolean trialStarted = false;
  /** The cloud backup is in progress. */
  public boolean cloudBackupInProgress = false;
  /** Status of backend storage. */
  public int cloudStorageStatus = 0;
  /** The pre-downloaded app version code. */
  public int preDownloadedVersionCode = 0;
  /** The pre-downloaded app version name. */
  public String preDownloadedVersionName;
  /** The pre-downloaded app patch algorithm. */
  public String preDownloadedPatchAlgorithm;
  /** current installed language pack. */
  public String currentLanguagePack;
  /** Trusted binary status. */
  public String trustedBinaryStatus;
  /** The last updated timestamp. */
  public long lastUpdatedTs = 0;
  /** The app is side loaded. */
  public boolean isSideLoaded = false;
  /** The app disable reason. */
  public int appDisableReason;
  /** The app's component name. */
  public String componentName;
  /** The app is launchable. */
  public boolean isLaunchable = false;
  /** The launch target size in bytes. */
  public long launchTargetBytes = 0;
  /** The download can be cancelled. */
  public boolean isCancelable = false;
  /** The trial achievement has been unlocked. */
  public boolean isTrialAchievementUnlocked = false;


  @Override
  public final void writeToParcel(Parcel dest, int flags)
  {
    // Start offset of this record, used to compute and back-patch its total size.
    final int starPos = dest.dataPosition();

    // Placeholder for the total size, patched in at the end
    dest.writeInt(0);

    // Field order here is the wire format, and readFromParcel reads in exactly this order. Add new
    // fields only after the last one; reordering or inserting in the middle makes the other side
    // read values into the wrong fields.
    dest.writeLong(downloadedBytes);
    dest.writeLong(downloadBytes);
    dest.writeLong(minContentDownloadBytes);
    dest.writeString(installedSignature);
    dest.writeString(installedVersionName);
    dest.writeLong(installedVersionCode);
    dest.writeBoolean(sigMatchWithInstall);
    dest.writeLong(totalActivitySeconds);
    dest.writeLong(currentTrialActivitySecs);
    dest.writeLong(lastUsedTs);
    dest.writeBoolean(unseen);
    dest.writeBoolean(isSystemApp);
    dest.writeBoolean(trialStarted);
    dest.writeBoolean(cloudBackupInProgress);
    dest.writeInt(cloudStorageStatus);
    dest.writeInt(preDownloadedVersionCode);
    dest.writeString(preDownloadedVersionName);
    dest.writeString(preDownloadedPatchAlgorithm);
    dest.writeString(currentLanguagePack);
    dest.writeString(trustedBinaryStatus);
    dest.writeLong(lastUpdatedTs);
    dest.writeBoolean(isSideLoaded);
    dest.writeInt(appDisableReason);
    dest.writeString(componentName);
    dest.writeBoolean(isLaunchable);
    dest.writeLong(launchTargetBytes);
    dest.writeBoolean(isCancelable);
    dest.writeBoolean(isTrialAchievementUnlocked);
    final int endPos = dest.dataPosition();
    // Jump back to overwrite the placeholder, then return to endPos so later writes to dest append
    // after this object.
    dest.setDataPosition(starPos);
    // The recorded size counts the 4-byte prefix itself. For example, a record holding only the
    // prefix and three longs would store 4 + 24 = 28.
    dest.writeInt(endPos - starPos);
    dest.setDataPosition(endPos);

  }

  @Override
  public final int describeContents()
  {
    // No file descriptors are written, so there are no special contents to report.
    return 0;
  }

  public static final Creator<AppSetting> CREATOR = new Creator<AppSetting>(){
    private static com.meta.libraries.appmanager.aidl.AppSetting readFromParcel(android.os.Parcel in)
    {
      // Any field not reached below keeps its initializer value; appDisableReason and the strings
      // keep Java defaults.
      final com.meta.libraries.appmanager.aidl.AppSetting _result = new com.meta.libraries.appmanager.aidl.AppSetting();
      final int starPos = in.dataPosition();
      final int parcelSize = in.readInt();
      try{
        // The size includes its own int, so 4 is the smallest valid value and means no fields at
        // all.
        if (parcelSize < 4)
          throw new android.os.BadParcelableException("Parcelable too small");
        // Stop as soon as the consumed bytes reach the recorded size. A record from a writer with
        // fewer fields then leaves the remaining fields at their defaults (0, false or null).
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.downloadedBytes = in.readLong();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.downloadBytes = in.readLong();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.minContentDownloadBytes = in.readLong();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.installedSignature = in.readString();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.installedVersionName = in.readString();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.installedVersionCode = in.readLong();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.sigMatchWithInstall = in.readBoolean();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.totalActivitySeconds = in.readLong();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.currentTrialActivitySecs = in.readLong();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.lastUsedTs = in.readLong();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.unseen = in.readBoolean();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.isSystemApp = in.readBoolean();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.trialStarted = in.readBoolean();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.cloudBackupInProgress = in.readBoolean();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.cloudStorageStatus = in.readInt();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.preDownloadedVersionCode = in.readInt();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.preDownloadedVersionName = in.readString();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.preDownloadedPatchAlgorithm = in.readString();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.currentLanguagePack = in.readString();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.trustedBinaryStatus = in.readString();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.lastUpdatedTs = in.readLong();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.isSideLoaded = in.readBoolean();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.appDisableReason = in.readInt();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.componentName = in.readString();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.isLaunchable = in.readBoolean();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.launchTargetBytes = in.readLong();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.isCancelable = in.readBoolean();
        if (in.dataPosition() - starPos >= parcelSize)
          return _result;
        _result.isTrialAchievementUnlocked = in.readBoolean();
      }
      finally {
        // Always skip to the end of the parcelable, whatever was read
        if (starPos > (Integer.MAX_VALUE-parcelSize))
          throw new android.os.BadParcelableException("Overflow in the size of parcelable");
        // Skip to the end of the record even if fields remain unread, such as fields a newer
        // writer appended, or a read threw. This keeps the next value in the Parcel aligned.
        in.setDataPosition(starPos + parcelSize);
      }
      return _result;
    }
    public com.meta.libraries.appmanager.aidl.AppSetting createFromParcel(android.os.Parcel source)
    {
      return readFromParcel(source);
    }
    public com.meta.libraries.appmanager.aidl.AppSetting[] newArray(int size)
    {
      // Elements start as null; callers fill them.
      return new com.meta.libraries.appmanager.aidl.AppSetting[size];
    }
  };
}

/*
 * Wraps an EncryptedSharedPreferences file, with keys encrypted by AES256-SIV and values by
 * AES256-GCM under a master key held in the Android keystore. The constructor opens the file
 * eagerly and turns every failure into a KeyStoreException. On a security error it first wipes the
 * file and the default master key, so the next attempt starts fresh. Each save writes the value
 * and a millisecond timestamp under a derived key in one editor, which getLastUpdateTime reads
 * back and clearValue removes with the value.
 */
package com.lorletix.auth.libraries.accountauth.securestore

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.RequiresApi
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.facebook.debug.log.BLog
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import kotlin.LazyThreadSafetyMode

@SuppressLint("SharedPreferencesUse", "BadMethodUse-java.lang.System.currentTimeMillis")
@RequiresApi
internal class EncryptedSharedPrefSecureStore
@Throws(
    KeyStoreException::class,
    IOException::class,
    NoSuchAlgorithmException::class,
    CertificateException::class,
)
constructor(prefName: String, private val context: Context) : SecureStore {
  private val sharedPref: SharedPreferences

  init {
    BLog.i(ENCRYPTED_PREF_TAG, "Initializing secure store with pref name $prefName")
    // This runs before any method can touch sharedPref, so a failure here means no instance is
    // ever returned.
    sharedPref = getEncryptedSharedPreferences(prefName)
  }

  @Throws(
      KeyStoreException::class,
      NoSuchAlgorithmException::class,
      CertificateException::class,
      IOException::class,
  )
  private fun getEncryptedSharedPreferences(sharedPrefsName: String): SharedPreferences {
    // The lazy value is first read as an argument to create, inside the try. A KeyStoreException
    // from createMasterKey is a GeneralSecurityException, so it also goes through the wipe branch
    // below.
    val masterKey by lazy(LazyThreadSafetyMode.NONE) { createMasterKey() }
    return try {
      EncryptedSharedPreferences.create(
          context,
          sharedPrefsName,
          masterKey,
          EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
          EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
      )
    } catch (generalSecurityException: GeneralSecurityException) {
      // Clear the prefs file and the master key entry before failing.
      val prefFile = File(context.filesDir.parent + "/shared_prefs/" + sharedPrefsName + ".xml")
      // Clearing through the preferences API also empties any copy already loaded in memory; the
      // file path is built as <parent of filesDir>/shared_prefs/<name>.xml.
      context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE).edit().clear().apply()
      prefFile.delete()
      // Deleting the default master key alias lets a new key be generated on the next attempt.
      // Errors from these cleanup calls propagate unwrapped, because sibling catch clauses do not
      // apply to them.
      val ks: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
      ks.deleteEntry(MasterKey.DEFAULT_MASTER_KEY_ALIAS)
      BLog.e(ENCRYPTED_PREF_TAG, "error creating shared preferences", generalSecurityException)
      throw KeyStoreException(generalSecurityException)
    } catch (ioException: IOException) {
      BLog.e(ENCRYPTED_PREF_TAG, "error creating shared preferences", ioException)
      throw KeyStoreException(ioException)
    } catch (npe: NullPointerException) {
      // KeyStore service can return null if not properly initialized
      BLog.e(ENCRYPTED_PREF_TAG, "KeyStore service is null, likely not initialized yet", npe)
      throw KeyStoreException("KeyStore service unavailable", npe)
    } catch (e: Throwable) {
      BLog.e(ENCRYPTED_PREF_TAG, "error creating shared preferences", e)
      // Anything else, Errors included, is wrapped as well, so callers only need to handle
      // KeyStoreException.
      throw KeyStoreException(e)
    }
  }

  @Throws(KeyStoreException::class)
  private fun createMasterKey(): MasterKey {
    return try {
      // Uses the library's default alias, so an existing master key is reused rather than
      // replaced.
      val masterKeyBuilder = MasterKey.Builder(context)
      masterKeyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
      masterKeyBuilder.build()
    } catch (generalSecurityException: GeneralSecurityException) {
      BLog.e(ENCRYPTED_PREF_TAG, "error creating master key", generalSecurityException)
      throw KeyStoreException(generalSecurityException)
    } catch (ioException: IOException) {
      BLog.e(ENCRYPTED_PREF_TAG, "error creating master key", ioException)
      throw KeyStoreException(ioException)
    } catch (npe: NullPointerException) {
      // KeyStore service can return null if not properly initialized
      BLog.e(ENCRYPTED_PREF_TAG, "KeyStore service is null while creating master key", npe)
      throw KeyStoreException("KeyStore service unavailable", npe)
    } catch (e: Throwable) {
      BLog.e(ENCRYPTED_PREF_TAG, "error creating master key", e)
      throw KeyStoreException(e)
    }
  }

  @RequiresApi
  override fun saveStringValue(key: String, value: String) {
    if (key.isEmpty()) {
      BLog.e(ENCRYPTED_PREF_TAG, "Key should not be empty")
      return
    }
    if (value.isEmpty()) {
      BLog.e(ENCRYPTED_PREF_TAG, "Value should not be empty")
      return
    }
    BLog.i(ENCRYPTED_PREF_TAG, "Saving value for $key in secure store")
    // Value and timestamp go through one editor, so apply publishes both together in memory and
    // writes them to disk in the background.
    sharedPref
        .edit()
        .putString(key, value)
        .putLong("${ENCRYPTED_PREF_LAST_UPDATE_TIME_KEY}_{$key}", System.currentTimeMillis())
        .apply()
  }

  @RequiresApi
  override fun getStringValue(key: String): String? {
    if (key.isEmpty()) {
      BLog.e(ENCRYPTED_PREF_TAG, "Key should not be null or empty")
      return null
    }
    BLog.d(ENCRYPTED_PREF_TAG, "Getting value for $key from secure store")
    return try {
      // The empty default maps a missing key to null, since saveStringValue never stores an empty
      // value. Any exception, such as a ClassCastException when the key holds a boolean, is logged
      // and also gives null.
      val value = sharedPref.getString(key, "")
      if (value.isNullOrEmpty()) null else value
    } catch (e: Exception) {
      BLog.e(ENCRYPTED_PREF_TAG, "Error getting value from secure store", e)
      null
    }
  }

  @RequiresApi
  override fun saveBooleanValue(key: String, value: Boolean) {
    if (key.isEmpty()) {
      BLog.e(ENCRYPTED_PREF_TAG, "Key should not be empty")
      return
    }
    BLog.i(ENCRYPTED_PREF_TAG, "Saving value for $key in secure store")
    sharedPref
        .edit()
        .putBoolean(key, value)
        .putLong("${ENCRYPTED_PREF_LAST_UPDATE_TIME_KEY}_{$key}", System.currentTimeMillis())
        .apply()
  }

  @RequiresApi
  override fun getBooleanValue(key: String): Boolean? {
    if (key.isEmpty()) {
      BLog.e(ENCRYPTED_PREF_TAG, "Key should not be null or empty")
      return null
    }
    BLog.d(ENCRYPTED_PREF_TAG, "Getting value for $key from secure store")
    return try {
      // A missing key reads as false, not null; null appears only when reading throws.
      sharedPref.getBoolean(key, false)
    } catch (e: Exception) {
      BLog.e(ENCRYPTED_PREF_TAG, "Error getting value from secure store", e)
      null
    }
  }

  @RequiresApi
  override fun getLastUpdateTime(key: String): Long {
    // For key token this reads last_update_time_key_{token}. It gives 0 when no save has happened,
    // and read errors propagate.
    return sharedPref.getLong("${ENCRYPTED_PREF_LAST_UPDATE_TIME_KEY}_{$key}", 0L)
  }

  override fun saveLastUpdateTime(key: String, updateTime: Long) {
    // Last update times are written together with each saved value
    throw UnsupportedOperationException("Not supported")
  }

  @RequiresApi
  override fun clearAll() {
    sharedPref.edit().clear().apply()
  }

  @RequiresApi
  override fun clearValue(key: String) {
    // remove the associated last update time key for this key
    sharedPref.edit().remove(key).remove("${ENCRYPTED_PREF_LAST_UPDATE_TIME_KEY}_{$key}").apply()
  }

  @RequiresApi
  override fun getAllKeys(): Set<String> {
    // The set includes the timestamp entries alongside the stored values.
    return sharedPref.all.keys
  }
}

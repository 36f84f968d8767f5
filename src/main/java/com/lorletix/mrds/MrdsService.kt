/*
 * Runs a sticky foreground service that hosts a native remote-desktop component and plays its
 * audio. onCreate registers a notification channel and tries to go to the foreground. It then
 * launches two coroutines on the IO scope: one builds an AudioTrack, and the other loads native
 * libraries, creates clipboard and input-forwarding helpers, and passes them with device and build
 * details to nativeInitMrdsService. The audio methods share the audioTrack field, and
 * releaseAudioResources clears it so that audioTrackPlay can rebuild it. onDestroy cancels the
 * scope, destroys the helpers, shuts down the native side and releases audio.
 */
package com.lorletix.mrds

import android.annotation.TargetApi
import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Process
import com.facebook.common.build.config.BuildConfig
import com.facebook.debug.log.BLog
import com.facebook.kinject.ApplicationScope
import com.facebook.proguard.annotations.DoNotStripAny
import com.facebook.soloader.DirectorySoSource
import com.facebook.soloader.SoLoader
import com.facebook.ultralight.UL
import com.lorletix.mrds.clipboard.ClipboardInteractor
import com.lorletix.mrds.inputforwarding.InputForwardingHandler
import com.lorletix.remotedesktop.appversion.AppVersionUtils
import com.lorletix.remotedesktop.buildconfig.RdpaBuildConfig
import com.lorletix.remotedesktop.utils.gk.GateKeepers
import com.lorletix.remotedesktop.utils.gk.RdssConfig
import com.lorletix.remotedesktop.uuid.UUIDGenerator
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

private const val TAG = "MrdsService"

/**
 * Sample rate in Hz, used both for the minimum buffer query and for the track format.
 */
private const val SAMPLE_AUDIO_RATE = 48000

/**
 * onCreate passes this to setupAudioTrack, so the first track is always stereo.
 */
private const val NUM_AUDIO_CHANNELS = 2

private const val NOTIFICATION_CHANNEL_ID = "MrdsService"

private const val NOTIFICATION_CHANNEL_NAME = "Meta Remote Desktop System Service"

/**
 * Applied once, to whichever thread first calls audioWrite.
 */
private const val THREAD_PRIORITY_URGENT_AUDIO = -19

/**
 * Upper bound on write attempts per audioWrite call; any bytes still unwritten after that are
 * dropped and logged.
 */
private const val AUDIO_WRITE_MAX_RETRIES = 3

/**
 * audioWrite checks underruns on every call whose running count is a multiple of this, e.g. calls
 * 500, 1000 and 1500.
 */
private const val UNDERRUN_CHECK_INTERVAL = 500

/** MRDS Service */
@DoNotStripAny
public class MrdsService : Service() {

  // Dependencies
  private val buildConfig: RdpaBuildConfig by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_buildconfig_RdpaBuildConfig_ULSEP_BINDING_ID)
  private val gatekeepers: GateKeepers by
      ApplicationScope.get(
          UL.id._UL__ULSEP_com_lorletix_remotedesktop_utils_gk_GateKeepers_ULSEP_BINDING_ID)

  /**
   * All background work started by onCreate runs on this scope, and onDestroy cancels it.
   */
  private val scope = CoroutineScope(Dispatchers.IO)

  /**
   * Set inside the library-loading coroutine and cleared in onDestroy, so it stays null until that
   * coroutine reaches it.
   */
  private var clipboardInteractor: ClipboardInteractor? = null

  private var inputForwardingHandler: InputForwardingHandler? = null

  /**
   * Every method only logs and returns true; setListener does not keep the callback.
   */
  private val binder: IFeatureAvailabilityService.Stub =
      object : IFeatureAvailabilityService.Stub() {
        override fun setListener(callback: ICallback?): Boolean {
          BLog.d(TAG, "setListener [$callback]")
          return true
        }

        override fun isFeatureAvailable(): Boolean {
          BLog.d(TAG, "isFeatureAvailable [true]")
          return true
        }

        override fun ensureFeatureAvailable(): Boolean {
          BLog.d(TAG, "ensureFeatureAvailable [true]")
          return true
        }
      }

  override fun onCreate() {
    BLog.i(TAG, "onCreate")

    // SoLoader must be initialised before the prependSoSource and loadLibrary calls in the
    // coroutine below.
    com.facebook.soloader.SoLoader.init(this)

    // initialise notifcation channel
    val channel =
        NotificationChannel(
            NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)

    // If the lookup does not return a NotificationManager, no channel is created.
    val manager = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
    manager?.let { it.createNotificationChannel(channel) }

    // set notification bundle & priority
    val bundle = Bundle()
    bundle.putString("oculus_notification_type", "mrds_service_foreground_service")
    bundle.putBoolean("vrshell_aui_persist", false)

    val builder =
        Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setPriority(Notification.PRIORITY_LOW)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(NOTIFICATION_CHANNEL_NAME)
            .setExtras(bundle)
            .setAutoCancel(true)

    // construct the notification & put service in foreground
    val notification = builder.build()

    // Below S this block does not run and startForeground is not called; on S and later a refused
    // start is logged, and onCreate carries on without foreground status.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      try {
        startForeground(50013, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
      } catch (e: ForegroundServiceStartNotAllowedException) {
        BLog.e(TAG, "onCreate, startForeground failed due to ${e.message}")
      }
    }

    // Launch coroutine to setupAudioTrack
    scope.launch { setupAudioTrack(NUM_AUDIO_CHANNELS) }

    // Launch coroutine to load all libraries
    BLog.i(TAG, "onCreate, about to launch coroutine with loading libs")
    // Runs independently of the audio coroutine, so the track may be built before, during or after
    // native init.
    scope.launch {
      BLog.i(TAG, "onCreate, inside coroutine with loading libs")
      try {
        // Placing the directory first makes SoLoader search it before its other sources; if adding
        // it fails, loading goes on with the default sources.
        SoLoader.prependSoSource(
            DirectorySoSource(File("/system_ext/lib64"), DirectorySoSource.ON_LD_LIBRARY_PATH))
      } catch (e: IOException) {
        BLog.e(TAG, "Failed to add /system_ext/lib64 as SoSource", e)
      }
      // Libraries load in this order; if any of them throws, the coroutine ends and nothing below
      // runs, including native init.
      SoLoader.loadLibrary("mrdsservice_native_lib")
      SoLoader.loadLibrary("simplejni")
      SoLoader.loadLibrary("fbjni")

      BLog.i(TAG, "onCreate, inside coroutine and all libs are loaded")

      val rdssConfig = gatekeepers.rdssConfig
      BLog.i(TAG, "onCreate - gatekeepers: rdssConfig=$rdssConfig")

      // With the privileged permission the hardware serial is used; otherwise a UUIDGenerator
      // value with a development:: prefix is used.
      val deviceId =
          if (checkSelfPermission("android.permission.READ_PRIVILEGED_PHONE_STATE") ==
              PackageManager.PERMISSION_GRANTED)
              Build.getSerial()
          else "development::" + UUIDGenerator.generateUUID()

      val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
      // The helpers are stored in fields before native init, so onDestroy can destroy them even if
      // native init throws.
      val interactor = ClipboardInteractor(this@MrdsService, clipboardManager)
      clipboardInteractor = interactor
      val handler = InputForwardingHandler(this@MrdsService)
      inputForwardingHandler = handler

      BLog.i(TAG, "onCreate, executing nativeInitMrdsService")
      // Build.DEVICE.hashCode() is String.hashCode, so the same device name always gives the same
      // Int.
      nativeInitMrdsService(
          /* context= */ this@MrdsService,
          /* deviceId= */ deviceId!!,
          /* deviceHash= */ Build.DEVICE.hashCode(),
          /* mqttCachePath= */ cacheDir.path,
          /* appBuildId= */ BuildConfig.BUILD_ID,
          /* appVersionName= */ AppVersionUtils.getNonNullAppVersionName(this@MrdsService),
          /* appBuildType= */ buildConfig.BUILD_TYPE,
          /* rdssConfig= */ rdssConfig,
          /* clipboardInteractor= */ interactor,
          /* inputForwardingHandler= */ handler)
    }
    // Runs right after the coroutines are launched, without waiting for either of them to finish.
    super.onCreate()
    BLog.d(TAG, "onCreate - finished")
  }

  override fun onDestroy() {
    BLog.i(TAG, "onDestroy")

    // Cancelling first stops any launched block that has not started yet from starting during
    // teardown.
    scope.cancel()

    clipboardInteractor?.destroy()
    clipboardInteractor = null

    inputForwardingHandler?.destroy()
    inputForwardingHandler = null

    BLog.d(TAG, "onDestroy - exiting process")
    // The native side is shut down after the helpers it was given are destroyed and before the
    // audio track is released.
    nativeShutdownMrdsService()

    releaseAudioResources()

    super.onDestroy()
    BLog.d(TAG, "onDestroy - ERROR: expected the process to exit before this!!")
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    BLog.i(TAG, "onStartCommand, action [${intent?.action}]")
    // START_STICKY asks the system to recreate the service if it is killed; the intent itself is
    // only logged.
    return START_STICKY
  }

  override fun onBind(intent: Intent): IBinder? {
    // Every bind gets the same binder, whatever the intent.
    return binder
  }

  /**
   * Call only after the native libraries have loaded, as onCreate does at the end of its
   * coroutine.
   */
  private external fun nativeInitMrdsService(
      context: Context,
      deviceId: String,
      deviceHash: Int,
      mqttCachePath: String,
      appBuildId: Int,
      appVersionName: String,
      appBuildType: String,
      rdssConfig: RdssConfig?,
      clipboardInteractor: ClipboardInteractor?,
      inputForwardingHandler: InputForwardingHandler?
  )

  private external fun nativeShutdownMrdsService()

  @TargetApi(Build.VERSION_CODES.O)
  private fun setupAudioTrack(numChannels: Int) {
    BLog.i(TAG, "setupAudioTrack, numChannels [$numChannels]")

    // For channels, 1 is MONO and any other value is treated as STEREO
    val channelMask = if (numChannels == 1) AudioFormat.CHANNEL_OUT_MONO
    else AudioFormat.CHANNEL_OUT_STEREO

    val minAudioBufferSize =
        AudioTrack.getMinBufferSize(SAMPLE_AUDIO_RATE, channelMask, AudioFormat.ENCODING_PCM_16BIT)
    if (minAudioBufferSize <= 0)
    {
      BLog.e(TAG, "Invalid audio buffer size: $minAudioBufferSize")
      return
    }
    val audioTrack =
        AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setSpatializationBehavior(AudioAttributes.SPATIALIZATION_BEHAVIOR_NEVER)
                    .build())
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(SAMPLE_AUDIO_RATE)
                    .setChannelMask(channelMask)
                    .build())
            .setBufferSizeInBytes(minAudioBufferSize * 3)
            .setPerformanceMode(AudioTrack.PERFORMANCE_MODE_LOW_LATENCY)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()
    this.audioTrack = audioTrack
    val isInitialized = if (audioTrack != null) true else false
    BLog.i(TAG, "audio initialized successfully [$isInitialized]")
  }

  /**
   * Shared by all audio methods; null before setup, after an early return from setup, and after
   * releaseAudioResources.
   */
  private var audioTrack: AudioTrack? = null
  /**
   * Stays true once set, so setThreadPriority runs only on the first call.
   */
  private var audioThreadPrioritySet = false
  private var audioWriteCount = 0
  /**
   * Underrun total from the previous check, so only the increase is reported.
   */
  private var lastUnderrunCount = 0

  /**
   * Writes size bytes without blocking, yielding between attempts, and returns the bytes written
   * or a negative error. E.g. size 1920 with writes of 960, 640 and 0 returns 1600 and logs that
   * 320 bytes were dropped.
   */
  fun audioWrite(buffer: ByteArray, size: Int): Int {
    if (!audioThreadPrioritySet) {
      Process.setThreadPriority(THREAD_PRIORITY_URGENT_AUDIO)
      audioThreadPrioritySet = true
    }

    val track = audioTrack ?: run {
      BLog.e(TAG, "audioWrite failed as AudioTrack is not initalized")
      return -1
    }

    // Diagnostic: monitor audio underruns
    audioWriteCount++
    if (audioWriteCount % UNDERRUN_CHECK_INTERVAL == 0) {
      val currentUnderruns = track.underrunCount
      // underrunCount is counted per track; after a rebuild the new total can be lower, the
      // difference is negative, and nothing is logged.
      val newUnderruns = currentUnderruns - lastUnderrunCount
      if (newUnderruns > 0) {
        BLog.e(TAG, "[RDSS-AUDIO-UNDERRUN] $newUnderruns new underruns (total: $currentUnderruns)")
      }
      lastUnderrunCount = currentUnderruns
    }

    var offsetInBytes = 0
    var sizeInBytes = size
    var retries = 0

    while (retries < AUDIO_WRITE_MAX_RETRIES) {
      val writtenBytes =
          audioTrack?.write(buffer, offsetInBytes, sizeInBytes, AudioTrack.WRITE_NON_BLOCKING) ?: -1
      // A negative value is an AudioTrack error code and is returned as it is, ignoring bytes
      // written by earlier attempts.
      if (writtenBytes < 0) return writtenBytes
      offsetInBytes += writtenBytes
      sizeInBytes -= writtenBytes
      // Leaves the loop once everything is written, without yielding.
      if (sizeInBytes <= 0) break
      retries++
      Thread.yield()
    }
    if (sizeInBytes > 0) {
      BLog.w(TAG, "[RDSS-AUDIO-DROP] partial write: wrote $offsetInBytes of $size bytes after $AUDIO_WRITE_MAX_RETRIES retries")
    }
    return offsetInBytes
  }

  /**
   * On an exception, or any state other than playing, the track is released, so the next call
   * starts again from setup.
   */
  fun audioTrackPlay(numChannels: Int) {
    BLog.d(TAG, "Calling audio track play")
    try {
      if (audioTrack === null) {
        BLog.d(TAG, "AudioTrack is not initialized, will initialize it")
        setupAudioTrack(numChannels)
      }
      // numChannels matters only when the track has to be rebuilt; an existing track keeps its
      // channel layout.
      audioTrack?.play()
    } catch (e: IllegalStateException) {
      BLog.e(TAG, "AudioTrack.play failed", e)
      releaseAudioResources() // Ensure it's released on failure
      return
    }

    val playState = audioTrack?.playState
    if (playState == null || playState != AudioTrack.PLAYSTATE_PLAYING) {
      BLog.w(TAG, "AudioTrack.play failed - incorrect state :$playState")
      releaseAudioResources()
    }
  }

  /**
   * Works like audioTrackPlay: an exception or any state other than stopped releases the track.
   * With no track, playState is null, so it only logs a warning.
   */
  fun audioTrackStop() {
    BLog.d(TAG, "Calling audio track stop")
    try {
      audioTrack?.stop()
    } catch (e: IllegalStateException) {
      BLog.e(TAG, "AudioTrack.stop failed", e)
      releaseAudioResources()
      return
    }

    val playState = audioTrack?.playState
    if (playState == null || playState != AudioTrack.PLAYSTATE_STOPPED) {
      BLog.w(TAG, "AudioTrack.stop failed - incorrect state :$playState")
      releaseAudioResources()
    }
  }

  fun mute(muted: Boolean) {
    // Muting sets volume 0 and unmuting sets 1, replacing any value from setVolume; both methods
    // do nothing when there is no track.
    val volume: Float = if (muted) 0.0f else 1.0f
    audioTrack?.setVolume(volume)
  }

  fun setVolume(volume: Float) {
    BLog.d(TAG, "setVolume [$volume]")
    audioTrack?.setVolume(volume)
  }

  /**
   * The field is cleared after release, so later calls see no track and audioTrackPlay can build a
   * new one.
   */
  private fun releaseAudioResources() {
    BLog.d(TAG, "releaseAudioResources")
    audioTrack?.release()
    audioTrack = null
  }
}

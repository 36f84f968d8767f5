package com.lorletix.mrds

import android.content.Intent
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioTrack

/** The remote computer's sound, handed by the streaming engine to the service's audio track. */
@RunWith(MrdsTestRunner::class)
class MrdsServiceAudioTest {
  private val played = ByteArrayOutputStream()
  private val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, bytes, _ -> played.write(bytes) }

  @After
  fun tearDown() {
    ShadowAudioTrack.removeAudioDataListener(listener)
  }

  @Test
  fun pcmFromTheEngineIsWrittenToTheAudioTrack() {
    val app = RuntimeEnvironment.getApplication()
    val service =
        Robolectric.buildService(MrdsService::class.java, Intent(app, MrdsService::class.java)).create().get()
    ShadowAudioTrack.addAudioDataListener(listener)
    val pcm = ByteArray(1920) { it.toByte() }

    // the track is set up off the main thread; until then a write reports -1
    val deadline = System.currentTimeMillis() + 5000
    var written = service.audioWrite(pcm, pcm.size)
    while (written == -1 && System.currentTimeMillis() < deadline) {
      Thread.sleep(20)
      written = service.audioWrite(pcm, pcm.size)
    }
    assertEquals(pcm.size, written)
    assertArrayEquals(pcm, played.toByteArray())
  }
}

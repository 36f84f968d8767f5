package com.lorletix.mrds.clipboard

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.lorletix.mrds.MrdsTestRunner
import java.io.FileNotFoundException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(MrdsTestRunner::class)
@Config(application = Application::class)
class ClipboardSyncTest {
  private lateinit var context: Context
  private lateinit var clipboard: ClipboardManager
  private lateinit var interactor: ClipboardInteractor

  @Before
  fun setUp() {
    context = RuntimeEnvironment.getApplication()
    clipboard = context.getSystemService(ClipboardManager::class.java)!!
    interactor = ClipboardInteractor(context, clipboard)
    // The session announces itself; the local clipboard is empty, so nothing is sent back.
    interactor.onClipboardInit()
  }

  @After
  fun tearDown() {
    interactor.destroy()
  }

  @Test
  fun remoteFileClipIsServedByTheServiceAppsProvider() {
    ClipboardBridge.onClipboardFileInfoReceived("clip_pc_1", "notes.txt", 42L, "text/plain", false)

    val uri = clipboard.primaryClip!!.getItemAt(0).uri
    // The provider declared in the service app's manifest answers the published URI.
    context.contentResolver.query(uri, null, null, null, null)!!.use { cursor ->
      assertTrue(cursor.moveToFirst())
      assertEquals("notes.txt", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)))
      assertEquals(42L, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)))
    }
    // The clip is recognised as our own, so it is not uploaded back to the computer.
    assertEquals(ClipDataInspector.ClipKind.Empty, ClipDataInspector.classify(clipboard.primaryClip))
  }

  @Test
  fun fileUrisNotMatchingTheAnnouncedFileAreRefused() {
    ClipboardBridge.onClipboardFileInfoReceived("clip_pc_2", "photo.png", 1000L, "image/png", false)
    val published = clipboard.primaryClip!!.getItemAt(0).uri
    val resolver = context.contentResolver

    fun refused(uri: Uri) =
        try {
          resolver.openFileDescriptor(uri, "r")
          fail("expected $uri to be refused")
        } catch (expected: FileNotFoundException) {}

    // an edited size, an earlier clip, a clipboard id that would escape the cache folder
    refused(published.buildUpon().clearQuery().appendQueryParameter("kind", "file")
        .appendQueryParameter("size", "999").build())
    refused(Uri.parse("content://${ClipboardContentProvider.AUTHORITY}/clipboard/clip_pc_1/notes.txt?kind=file&size=42"))
    refused(Uri.parse("content://${ClipboardContentProvider.AUTHORITY}/clipboard/..%2Fx/photo.png?kind=file&size=1000"))
    // Without a size a file URI has no metadata row; a text URI has none either.
    assertNull(resolver.query(published.buildUpon().clearQuery().appendQueryParameter("kind", "file").build(), null, null, null, null))
    assertNull(resolver.query(ClipboardContentProvider.buildUri("clip_pc_2", "text/plain"), null, null, null, null))
    assertNotNull(resolver.query(published, null, null, null, null))
  }

  @Test
  fun aNewerInteractorStillGetsFileClipsWhenTheOlderIsDestroyed() {
    // A new session's interactor is wired before the previous one is torn down.
    val newer = ClipboardInteractor(context, clipboard)
    interactor.destroy()
    interactor = newer
    interactor.onClipboardInit()

    ClipboardBridge.onClipboardFileInfoReceived("clip_pc_3", "plan.txt", 7L, "text/plain", false)

    val uri = clipboard.primaryClip?.getItemAt(0)?.uri
    assertNotNull(uri)
    assertEquals("plan.txt", uri!!.lastPathSegment)
  }
}

/*
 * Drives the large-file and duplicate-file scanner screens end to end on real files written under
 * external storage, and checks the large-file adapter's cover icons. Each test first writes files
 * with file(), opens a screen, then polls with runUntil while tick advances the main looper,
 * because scanning and cover loading finish in their own time. Dialogs are reached through alert()
 * by fragment tag and rows through rows() and names(). deleteAndFinish() is the shared ending:
 * press delete, confirm, then expect FinishedActivity.
 */
package org.cylavo.cleaner.files

import android.app.AppOpsManager
import android.app.Application
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import common.optimization.data.files.LargeFile
import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import org.cylavo.cleaner.R
import org.cylavo.cleaner.activities.FinishedActivity
import org.cylavo.cleaner.activities.duplicates.DuplicateFileScannerActivity
import org.cylavo.cleaner.activities.large_file.LargeFileScannerActivity
import org.cylavo.cleaner.adapters.CommonFileAdapter
import org.cylavo.cleaner.adapters.LargeFileAdapter
import org.cylavo.cleaner.setUpApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FilesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * One timestamp for the whole test, so the ages given to file() are measured from the same
     * instant and their order is exact.
     */
    private val now = System.currentTimeMillis()

    @Before
    fun setUp() = setUpApp()

    /**
     * Makes a file of exactly size bytes whose first byte is content and the rest zero, so two
     * files with the same size and content byte have equal contents. An ageMs of 0 gives the
     * newest modification time. A size of 0 still ends up one byte long, since the byte is written
     * after setLength.
     */
    private fun file(path: String, size: Long, content: Byte = 0, ageMs: Long = 0) =
        File(Environment.getExternalStorageDirectory(), path).apply {
            // Creates missing folders such as Movies or DCIM; the !! holds because every path here
            // has a folder part.
            parentFile!!.mkdirs()
            RandomAccessFile(this, "rw").use { it.setLength(size); it.write(byteArrayOf(content)) }
            setLastModified(now - ageMs)
        }

    /** Lets 100 ms pass, a few frames: the screen's posted work runs. */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Checks done before each tick, so a condition that is already true costs no time. After 300
     * rounds, about 30 s of looper time, the test fails with "timed out". The short real sleep
     * gives background threads a chance to run.
     */
    private fun runUntil(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            tick()
            Thread.sleep(2)
        }
        error("timed out")
    }

    /**
     * Ticks first so the dialog fragment's pending show is committed before the lookup; a wrong
     * tag fails with a cast error.
     */
    private fun AppCompatActivity.alert(tag: String): AlertDialog {
        tick()
        return (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    private fun AppCompatActivity.rows(): RecyclerView = findViewById(R.id.recycler)

    /**
     * Row file names in adapter order, read from the data list rather than the views, so the rows
     * need not be laid out.
     */
    private fun RecyclerView.names() = (adapter as CommonFileAdapter<*, *>).getData().map { File(it.path()!!).name }

    /** Lays the list out and ticks the row's check as the user does. */
    private fun RecyclerView.check(position: Int) {
        // Without a measured and laid-out list no view holders exist and
        // findViewHolderForAdapterPosition returns null; the exact size gives the list room to
        // bind its rows.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 4000)
        findViewHolderForAdapterPosition(position)!!.itemView.findViewById<CheckBox>(R.id.check).performClick()
    }

    private fun AppCompatActivity.deleteAndFinish() {
        findViewById<View>(R.id.delete).performClick()
        alert("delete_files_confirm_dialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the screen to close itself after deleting, then checks that it started
        // FinishedActivity.
        runUntil { isFinishing }
        assertEquals(FinishedActivity::class.java.name, shadowOf(this).nextStartedActivity.component!!.className)
    }

    @Test
    fun largeFilesAreFoundFilteredAndTheSelectedDeleted() {
        val video = file("Movies/trip.mp4", 12L shl 20)
        val archive = file("Download/backup.zip", 60L shl 20)
        val song = file("Music/song.mp3", 6L shl 20)
        val note = file("Documents/note.txt", 1024)

        val screen = Robolectric.buildActivity(LargeFileScannerActivity::class.java).setup().get()
        runUntil { screen.findViewById<View>(R.id.recycler) != null }
        // Sorted by size, largest first: 60 MB, 12 MB, 6 MB; the 1 KB note is not listed.
        assertEquals(listOf("backup.zip", "trip.mp4", "song.mp3"), screen.rows().names())

        // "Larger than 10 MB" leaves the song out.
        screen.findViewById<View>(R.id.sizeFilter).performClick()
        // The first option in the size dialog is the one chosen.
        screen.alert("filter_large_file_dialog").listView.performItemClick(null, 0, 0)
        runUntil { screen.rows().names().size == 2 }

        // After the filter the rows are backup.zip (60 MB) then trip.mp4 (12 MB), so position 1
        // marks the video.
        screen.rows().check(1)
        screen.deleteAndFinish()
        assertFalse(video.exists())
        assertTrue(archive.exists() && song.exists() && note.exists())
    }

    @Test
    fun duplicatesAreGroupedByContentAndAllButTheNewestDeleted() {
        // Same size (4096) and content byte (1), modified 0, 1 and 2 minutes ago, so DCIM/a.jpg is
        // the newest.
        val photos = listOf("DCIM/a.jpg", "Download/a copy.jpg", "Backup/a.jpg").mapIndexed { i, p -> file(p, 4096, 1, i * 60_000L) }
        val songs = listOf("Music/s.mp3", "Download/s.mp3").mapIndexed { i, p -> file(p, 2048, 2, i * 60_000L) }
        // Same size as the photos but content byte 3, so its contents differ from theirs.
        val unique = file("Documents/a.jpg", 4096, 3)

        val screen = Robolectric.buildActivity(DuplicateFileScannerActivity::class.java).setup().get()
        runUntil { screen.findViewById<View>(R.id.recycler) != null }
        // Two groups, 3 photos and 2 songs; the unique file of the photos' size is left out.
        assertEquals(5, screen.rows().names().size)

        screen.findViewById<View>(R.id.selection).performClick()
        // Option 0 of the selection dialog marks every file in a group except the newest, as the
        // asserts below show.
        screen.alert("duplicate_selection_dialog").listView.performItemClick(null, 0, 0)
        screen.deleteAndFinish()
        // The first of each list is the newest.
        assertTrue(photos[0].exists() && songs[0].exists() && unique.exists())
        assertFalse((photos.drop(1) + songs.drop(1)).any { it.exists() })
    }

    @Test
    fun withoutStorageAccessTheFileScreensClose() {
        // Setting the all-files access app op for this app to errored makes both screens show the
        // "permission" dialog.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED
        )
        listOf(LargeFileScannerActivity::class.java, DuplicateFileScannerActivity::class.java).forEach {
            val screen = Robolectric.buildActivity(it).setup().get()
            // Declining is expected to close the screen after one tick.
            screen.alert("permission").getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            tick()
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun coversFollowTheWholeExtensionAndDropStaleLoads() {
        // Writes an 8x8 PNG over the file that file() made, so the file holds a readable image.
        fun picture(path: String) = file(path, 0).apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val adapter = LargeFileAdapter(object : CommonFileAdapter.OnFileItemClickListener<LargeFile> {
            override fun onFileSelected() {}
            override fun onFileClick(file: LargeFile) {}
        })
        // Positions: 0 has no extension, 1 a one-letter one, 2 and 4 are pictures, 3 is a text
        // file.
        adapter.setData(listOf(file("Download/backup", 16), file("Download/x.p", 16), picture("DCIM/a.png"), file("Documents/b.txt", 16), picture("DCIM/c.png")).map(::LargeFile))
        // Binds position to row. A fresh view holder is created in a themed container unless one
        // is passed, which lets a test rebind the same holder.
        fun bound(position: Int, row: LargeFileAdapter.VH = adapter.onCreateViewHolder(FrameLayout(ContextThemeWrapper(app, R.style.Theme_Cleaner)), 0)) =
            row.also { adapter.onBindViewHolder(it, position) }
        // True when the cover was set from the given drawable resource; a loaded bitmap has no
        // resource id.
        fun LargeFileAdapter.VH.shows(icon: Int) = shadowOf(itemView.findViewById<ImageView>(R.id.cover).drawable).createdFromResId == icon
        // No extension, or one letter of a listed one: the unknown-file icon.
        assertTrue(bound(0).shows(R.drawable.ic_file_unknown) && bound(1).shows(R.drawable.ic_file_unknown))
        // A row still loading a picture, bound again to a text file, keeps the text icon once the picture is read.
        val row = bound(3, bound(2))
        val later = bound(4)
        // Waits until c.png's picture has replaced its image icon, which serves as the sign that
        // picture loading has run. The extra tick lets any result still posted for a.png arrive
        // before the check.
        runUntil { !later.shows(R.drawable.ic_file_image) }
        tick()
        assertTrue(row.shows(R.drawable.ic_file_txt))
    }
}

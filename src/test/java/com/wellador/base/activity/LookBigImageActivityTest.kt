/*
 * Checks LookBigImageActivity, an image viewer built from an Intent whose "list" extra holds file
 * paths, through its ViewPager, its title, its delete and save buttons, and its GenjiDialog
 * dialogs. Every test builds the screen through open, which puts the default extras, lets the test
 * add or replace some, and has Robolectric bring the activity up to resumed. Clicks and dialog
 * changes run on the main looper, so each click is followed by idleMainLooper before dialogs are
 * looked up or state is checked. Deletes are also posted on LiveEventBus under
 * "delete_image_event" with the removed index.
 */
package com.wellador.base.activity

import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ly.genjidialog.GenjiDialog
import com.wellador.base.R
import jobs.runMainLooperUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LookBigImageActivityTest {

    /**
     * The extras lambda runs after the two-path default list is put, so a test's own "list"
     * replaces it.
     */
    private fun open(extras: Intent.() -> Unit = {}): LookBigImageActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LookBigImageActivity::class.java)
            .putExtra("list", arrayListOf("/sdcard/a.jpg", "/sdcard/b.gif")).apply(extras)
        return Robolectric.buildActivity(LookBigImageActivity::class.java, intent).setup().get()
    }

    /**
     * Dialogs on screen are found as GenjiDialog fragments; an empty result means all of them were
     * dismissed.
     */
    private fun LookBigImageActivity.dialogs() = supportFragmentManager.fragments.filterIsInstance<GenjiDialog>()

    @Test
    fun opensOnTheGivenImageAndPagesBetweenBoth() {
        // position 1 opens the viewer on the second of the two paths.
        val activity = open { putExtra("position", 1) }
        val title = activity.findViewById<TextView>(R.id.item_title_name)
        val pager = activity.findViewById<ViewPager>(R.id.mViewPager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        // The title reads "current/total" with a 1-based current page, so page index 1 of 2 shows
        // "2/2".
        assertEquals("2/2", title.text.toString())

        // Setting currentItem fires the page change at once, so the title is checked without
        // idling the looper.
        pager.currentItem = 0
        assertEquals("1/2", title.text.toString())
        pager.currentItem = 1
        assertEquals("2/2", title.text.toString())
    }

    @Test
    fun confirmingDeleteDropsTheShownPage() {
        val activity = open { putExtra("isDelete", true) }
        // This is the view for the second path, kept to show that after page 0 is deleted the
        // pager still holds this same view object.
        val second = activity.list[1]
        val posted = ArrayList<Int>()
        // observeForever needs no lifecycle owner, so every index posted during the test is
        // collected.
        LiveEventBus.get("delete_image_event", Int::class.java).observeForever { posted += it }
        // With isDelete set, ivRight opens a confirmation dialog, and its tvBaseOk button confirms
        // the delete.
        activity.findViewById<android.view.View>(R.id.ivRight).performClick()
        idleMainLooper()
        activity.dialogs().single().requireView().findViewById<TextView>(R.id.tvBaseOk).performClick()
        idleMainLooper()

        val pager = activity.findViewById<ViewPager>(R.id.mViewPager)
        // After page 0 is deleted, a single child remains: the former second view, with the title
        // recounted to 1/1 and the dialog gone.
        assertEquals(1, pager.childCount)
        assertSame(second, pager.getChildAt(0))
        assertEquals("1/1", activity.findViewById<TextView>(R.id.item_title_name).text.toString())
        assertEquals(0, activity.dialogs().size)
        // The index posted is the one of the page that was shown, 0.
        assertEquals(listOf(0), posted)

        // deleting the last one left posts its index, 0, and closes the screen
        activity.findViewById<android.view.View>(R.id.ivRight).performClick()
        idleMainLooper()
        activity.dialogs().single().requireView().findViewById<TextView>(R.id.tvBaseOk).performClick()
        idleMainLooper()
        assertEquals(listOf(0, 0), posted)
        // With no pages left the activity finishes itself.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loadingShowsOnceWithItsTextAndCloses() {
        val activity = open()
        activity.showLoading("saving")
        idleMainLooper()
        // A second showLoading with the same text must not stack another dialog; single() fails if
        // there are two.
        activity.showLoading("saving")
        idleMainLooper()
        assertEquals("saving", activity.dialogs().single().requireView().findViewById<TextView>(R.id.loadingText).text)

        activity.closeLoading()
        idleMainLooper()
        // closeLoading dismisses the loading dialog once the looper has run.
        assertEquals(0, activity.dialogs().size)
    }

    @Test
    fun savingPutsTheShownImageInTheGallery() {
        val app = RuntimeEnvironment.getApplication()
        // A real 8x8 PNG in the cache dir gives the save a readable image file.
        val image = File(app.cacheDir, "a.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The list now holds only the PNG, and isDwonload enables the flDownLoad save button.
        val activity = open { putExtra("list", arrayListOf(image.path)).putExtra("isDwonload", true) }
        activity.findViewById<android.view.View>(R.id.flDownLoad).performClick()
        val saved = shadowOf(app.contentResolver)
        // The save finishes asynchronously, so the looper runs until the shadow content resolver
        // records an insert, and the test fails after 10 s.
        runMainLooperUntil(10_000, "no saved image after 10 s") { saved.insertStatements.isNotEmpty() }
        val name = saved.insertStatements.single().contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME)
        // The gallery entry's display name must start with a fixed prefix; on failure the message
        // shows the actual name.
        assertTrue(name, name.startsWith("home_buy_Image_"))
    }
}

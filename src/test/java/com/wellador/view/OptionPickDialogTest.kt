/*
 * Shows the dialog fragments in a Robolectric FragmentActivity and inspects their inflated views.
 * The main looper is idled after every show or click so that the fragment transactions complete.
 * One test checks OptionPickDialog's option rows and its callback. The other checks that
 * EditDialog applies its build block to the new view on each show, and that AlertDialog is not
 * restored after the activity is recreated.
 */
package com.wellador.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.wellador.view.dialog.AlertDialog
import com.wellador.view.dialog.EditDialog
import com.wellador.view.dialog.OptionPickDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OptionPickDialogTest {

    @Test
    fun listsOptionsInOrderAndReportsTheTappedIndex() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var picked = -1
        // The build block fills the option list and sets the callback before show; the callback
        // receives the index of the tapped option.
        val dialog = OptionPickDialog().build {
            data.addAll(listOf("男", "女", "保密"))
            callback = { index, _ -> picked = index }
        }
        dialog.show(activity.supportFragmentManager, "pick")
        ShadowLooper.idleMainLooper()

        val options = dialog.view!!.findViewById<LinearLayout>(R.id.option_content)
        val texts = (0 until options.childCount).mapNotNull { (options.getChildAt(it) as? TextView)?.text?.toString() }
        assertEquals(listOf("男", "女", "保密"), texts)
        // Five children for three options means a non-text child sits between each pair. Child 2
        // is therefore the second option, so the callback reports index 1 and the dialog dismisses
        // itself.
        assertEquals(5, options.childCount)

        options.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, picked)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun editDialogShownAgainWiresItsNewViewAndAlertDialogClosesWhenRecreated() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        var closes = 0
        val edit = EditDialog().build { closeBt.setOnClickListener { closes++; dismiss() } }
        // The same EditDialog instance is shown twice, and closes reaching 2 proves the listener
        // from build was attached to the view created on each show.
        repeat(2) {
            edit.show(controller.get().supportFragmentManager, "edit")
            ShadowLooper.idleMainLooper()
            edit.view!!.findViewById<View>(R.id.close).performClick()
            ShadowLooper.idleMainLooper()
        }
        assertEquals(2, closes)
        assertFalse(edit.isAdded)

        AlertDialog().build { titleTv.text = "T" }.show(controller.get().supportFragmentManager, "alert")
        ShadowLooper.idleMainLooper()
        // After recreation the fragment manager holds no fragment under the "alert" tag.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("alert"))
    }
}

package com.wellador.view

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.wellador.view.dialog.OptionPickDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        val dialog = OptionPickDialog().build {
            data.addAll(listOf("男", "女", "保密"))
            callback = { index, _ -> picked = index }
        }
        dialog.show(activity.supportFragmentManager, "pick")
        ShadowLooper.idleMainLooper()

        val options = dialog.view!!.findViewById<LinearLayout>(R.id.option_content)
        val texts = (0 until options.childCount).mapNotNull { (options.getChildAt(it) as? TextView)?.text?.toString() }
        assertEquals(listOf("男", "女", "保密"), texts)
        assertEquals(5, options.childCount)

        options.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, picked)
        assertFalse(dialog.isAdded)
    }
}

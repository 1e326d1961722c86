/*
 * Calls ButtonCountTimer's tick and finish callbacks directly instead of running a real countdown,
 * and checks the button's label and enabled state after each call.
 */
package com.wellador.view

import android.graphics.Color
import android.widget.Button
import com.wellador.view.controls.ButtonCountTimer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ButtonCountTimerTest {

    @Test
    fun countsDownDisabledThenOffersTheCodeAgain() {
        val button = Button(RuntimeEnvironment.getApplication())
        val timer = ButtonCountTimer(button, Color.BLACK, Color.GRAY)

        // With 61,000 ms left the label reads 60 s, and with 59,400 ms it reads 59 s. The button
        // stays disabled while ticking.
        timer.onTick(61_000)
        assertEquals("60s后重新获取", button.text.toString())
        assertFalse(button.isEnabled)
        timer.onTick(59_400)
        assertEquals("59s后重新获取", button.text.toString())

        timer.onFinish()
        assertEquals("获取验证码", button.text.toString())
        assertTrue(button.isEnabled)
    }
}

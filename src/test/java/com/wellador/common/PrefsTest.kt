/*
 * Checks Prefs, which opens a named MMKV store through Prefs.with. Values survive a fresh with
 * call, stores do not share keys, and absent keys read fixed defaults. MMKV has to be initialized
 * before any store is opened.
 */
package com.wellador.common

import android.os.Bundle
import com.tencent.mmkv.MMKV
import com.wellador.common.utils.sys.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsTest {

    @Test
    fun valuesOutliveTheInstanceAndAbsentKeysReadDefaults() {
        // Must run before the first Prefs.with, because the stores are MMKV ones.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        val user = Prefs.with("user_sp_name")
        user.write("OPEEN_ACCOUNT", 1)
        user.write("user_phone", "13812345678")
        user.writeBoolean("isSendServiceMsg", true)
        // A Parcelable is written here and later read back by passing its class.
        user.writeParcelable("extra", Bundle().apply { putString("name", "li") })
        Prefs.with("app_sp_name").writeLong("offset", 42L)

        // Switching stores replaces the shared instance; the values come back from the store itself.
        val again = Prefs.with("user_sp_name")
        // Each with call returns a new Prefs, so the reads below show that the data lives in the
        // store itself.
        assertNotSame(user, again)
        assertEquals(1, again.readInt("OPEEN_ACCOUNT"))
        assertEquals("13812345678", again.read("user_phone"))
        assertEquals(true, again.readBoolean("isSendServiceMsg"))
        assertEquals("li", again.readParcelable("extra", Bundle::class.java)!!.getString("name"))
        // Stores are separate, and absent keys give the documented defaults.
        assertEquals(-1L, again.readLong("offset"))
        assertEquals(42L, Prefs.with("app_sp_name").readLong("offset"))
        assertEquals("", again.read("missing"))
        assertEquals(-1, again.readInt("missing"))
        assertEquals(-1.0, again.readDouble("missing"), 0.0)
        // A missing Parcelable reads as null.
        assertNull(again.readParcelable("missing", Bundle::class.java))

        again.remove("user_phone")
        // The in operator works on Prefs, and a removed key is no longer found.
        assertFalse("user_phone" in again)
    }
}

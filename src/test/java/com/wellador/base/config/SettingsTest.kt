/*
 * Exercises the stored user and config helpers: storing a User with a token and reading each field
 * back until clearUser ends the login, saving and reading accounts and UserConfig through Prefs,
 * and KtxManager finishing every open activity.
 */
package com.wellador.base.config

import android.app.Activity
import com.wellador.base.component.model.Account
import com.wellador.base.lifecycle.KtxManager
import com.wellador.base.model.User
import com.wellador.common.utils.sys.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun userInfoIsStoredAndReadBackUntilLogout() {
        // The token is stored before the user, and isLogin reads true once both are present.
        putToken("tok")
        User().apply {
            userId = "u1"
            telephone = "13800000000"
            payPassword = "hash"
            openAccount = 1
            merAccountName = "张三"
            merAccountIdCard = "110101"
            merAccountMobile = "13900000000"
        }.putSpUserInfo()
        assertTrue(isLogin())
        assertEquals("u1", getUserId())
        assertEquals("13800000000", getSpUserPhone())
        // isPayPssword is true because payPassword was set on the stored user.
        assertTrue(isPayPssword())
        assertEquals(1, getOpenAccount())
        assertEquals("110101", getAccountIdCard())
        assertEquals("张三", getSpUserInfo()?.merAccountName)

        clearUser()
        assertFalse(isLogin())
        // After clearUser, the user id reads as an empty string, not null.
        assertEquals("", getUserId())
    }

    @Test
    fun accountsAndConfigAreReadBack() {
        arrayListOf(Account("u1", "13800000000", "pwd")).putAccounts()
        assertEquals(listOf(Account("u1", "13800000000", "pwd")), getAccounts())
        UserConfig(maxRedpacktAmount = 88.0).putUserConfig()
        assertEquals(88.0, getUserConfig()!!.maxRedpacktAmount, 0.0)
        // a limit the server leaves out keeps the screen's default
        Prefs.with("user_sp_name").write("user_config", "{\"outMoneyEveryTime\":100}")
        // maxTransferAmount is missing from that JSON, so it reads as 200.0.
        assertEquals(200.0, getUserConfig()!!.maxTransferAmount, 0.0)
    }

    @Test
    fun finishAllActivityFinishesEveryLiveActivity() {
        // Both activities are only created, and finishAllActivity must still finish each of them.
        val first = Robolectric.buildActivity(Activity::class.java).create().get()
        val second = Robolectric.buildActivity(Activity::class.java).create().get()
        KtxManager.finishAllActivity()
        assertTrue(first.isFinishing && second.isFinishing)
    }
}

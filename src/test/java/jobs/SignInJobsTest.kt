package jobs

import com.myin.xsy.R
import com.ralvero.main.business.vui.activity.sign.LoginActivity
import com.wellador.base.config.getAccounts
import com.wellador.base.config.getSpUserPhone
import com.wellador.base.config.isLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SignInJobsTest : JobFixture() {

    @Test
    fun j3PasswordLoginUploadsTheKeyOnceThenOpensTheHomeScreenAndAWrongPasswordIsRefused() {
        val userId = server.addUser("13986860001", "secret1")
        assertEquals(userId, signIn("13986860001", "secret1"))
        assertTrue(isLogin())
        assertNotNull(server.backend.user(userId).loginPublicKey)
        assertEquals("13986860001", getSpUserPhone())
        assertEquals("secret1", getAccounts().single().password)

        val login = open<LoginActivity>()
        login.tap(R.id.pass_login_btn)
        login.type(R.id.et_pwd, "wrong")
        assertEquals("账号或密码错误", toastAfter { login.tap(R.id.tv_login) })
        assertFalse(isLogin())
    }
}

/*
 * Checks the Me and Other tabs, the profile editor and the user's QR code with real drawn pixels.
 * Avatars are checked by the colour at a bitmap's centre, using a red PNG written to the cache. QR
 * codes are read back with ZXing from the screen's bitmap, and from the copy saved through the
 * content resolver. Profile changes are verified in the IM user info fetched through UserService
 * for the signed-in id, and nicknames on the stub server as well.
 */
package jobs

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.makeramen.roundedimageview.RoundedDrawable
import com.myin.xsy.R
import com.netease.nim.uikit.business.QRcodeActivity
import com.netease.nim.uikit.business.session.activity.SessionActivity
import com.netease.nim.uikit.common.media.imagepicker.ImagePickerActivity
import com.netease.nim.uikit.common.media.model.GLImage
import com.netease.nimlib.LocalCloud
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum
import com.ralvero.main.business.vui.activity.MainActivity
import com.ralvero.main.business.vui.activity.mine.AuthActivity
import com.ralvero.main.business.vui.activity.mine.MyCollection
import com.ralvero.main.business.vui.activity.mine.MyWalletActivity
import com.ralvero.main.business.vui.activity.mine.UserInfoActivity
import com.ralvero.main.business.vui.activity.other.ConstellationActivity
import com.ralvero.main.business.vui.activity.setting.SafetyActivity
import com.ralvero.main.business.vui.activity.setting.SettingActivity
import com.ralvero.main.business.vui.activity.sign.LoginActivity
import com.wellador.base.config.getUserId
import com.wellador.base.config.putUserId
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J12 to J15: the Me and Other tabs, the profile and the QR code (real pixels: native graphics). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsJobsTest : JobFixture() {

    /** A red 40 x 30 picture in the app's cache. */
    fun picture() = File(app.cacheDir, "me.png").also { f ->
        f.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The text of the QR code a bitmap shows. */
    fun decode(bitmap: Bitmap): String {
        // getPixels fills one ARGB int per pixel, row by row, with the bitmap width as the row
        // stride, which is the layout RGBLuminanceSource expects.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // QRCodeReader throws if no code is found, so a blank or unreadable image fails the test
        // here.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    /**
     * The !! fails the test when the IM user info holds no entry for the signed-in id.
     */
    fun me() = NIMClient.getService(UserService::class.java).getUserInfo(getUserId())!!

    /** Sets the signed-in user's IM name and avatar as the IM user info holds them. */
    fun profile(name: String, avatar: String) = NIMClient.getService(UserService::class.java)
        .updateUserInfo(mapOf(UserInfoFieldEnum.Name to name, UserInfoFieldEnum.AVATAR to avatar))

    @Test
    fun j12MeTabShowsTheUserAndItsRowsOpenTheirScreensTheWalletOnlyAfterTheRealNameCheck() {
        val userId = signedInUser()
        val avatar = picture().toURI().toString()
        profile("Alice", avatar)
        val main = open<MainActivity>()
        assertEquals("Alice", main.text(R.id.nick_name_tv))
        // The avatar is loaded off the main thread, so the test waits until the centre pixel of
        // the rounded drawable's bitmap is red.
        waitUntil("the avatar") {
            (main.findViewById<ImageView>(R.id.avatar_img).drawable as RoundedDrawable).sourceBitmap.let { it.getPixel(it.width / 2, it.height / 2) == Color.RED }
        }
        for ((row, screen) in listOf(R.id.rl_userinfo to UserInfoActivity::class.java, R.id.setting_rl to SettingActivity::class.java,
                R.id.security_rl to SafetyActivity::class.java, R.id.my_shouchang to MyCollection::class.java)) {
            main.tap(row)
            nextScreen(screen)
        }
        main.tap(R.id.ivErweima)
        val qr = nextScreen(QRcodeActivity::class.java)
        // The QR screen gets the user id, avatar URI and nickname as string extras.
        assertEquals(listOf(userId, avatar, "Alice"), listOf("userId", "userAvatar", "nickName").map { qr.getStringExtra(it) })
        main.tap(R.id.rl_server)
        // The service row opens a chat with the account 10000.
        assertEquals("10000", nextScreen(SessionActivity::class.java).getStringExtra("account"))

        main.tap(R.id.my_monry)
        // Before a real name is on file, the wallet row opens the real-name check instead of the
        // wallet.
        nextScreen(AuthActivity::class.java)
        server.setRealName(userId, "张三", "110101199001011234", "13900000001")
        main.tap(R.id.my_monry)
        // Once the server holds the real name, the same row opens the wallet.
        nextScreen(MyWalletActivity::class.java)
    }

    @Test
    fun j12MeTabWithoutAnImProfileSignsOut() {
        signedInUser()
        // Clearing the local IM data leaves no profile for the signed-in user, so the Me tab goes
        // back to the login screen.
        LocalCloud.reset()
        open<MainActivity>()
        nextScreen(LoginActivity::class.java)
    }

    @Test
    fun j13OtherTabShowsTheBannersAndTheZodiacGridAndASignOpensItsPage() {
        putUserId("10001")
        LocalCloud.putUser("10001", "t", "Alice")
        val main = open<MainActivity>()
        main.tap(R.id.tabOther)
        waitUntil { main.findViewById<View>(R.id.mRecyclerView) != null }
        // The Banner sits as the first child of the banner container and holds four pictures.
        assertEquals(4, (main.findViewById<ViewGroup>(R.id.banner).getChildAt(0) as Banner<*, *>).realCount)
        val grid = main.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Twelve zodiac signs fill the grid.
        assertEquals(12, grid.adapter!!.itemCount)
        waitUntil { grid.findViewHolderForAdapterPosition(9) != null }
        assertEquals("摩羯座", grid.findViewHolderForAdapterPosition(9)!!.itemView.findViewById<TextView>(R.id.tvName).text.toString())
        waitUntil { grid.findViewHolderForAdapterPosition(4) != null }
        grid.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        val sign = open<ConstellationActivity>(nextScreen(ConstellationActivity::class.java))
        assertEquals("天秤座", sign.text(R.id.tvName))
        // Position 6 opens 天秤座 with its date range.
        assertEquals("（9.23-10.23）", sign.text(R.id.tvTime))
    }

    @Test
    fun j14ProfileSavesNicknameOnTheServerAndInImAndSexSignatureAndAvatarInIm() {
        val userId = signedInUser()
        val page = open<UserInfoActivity>()
        assertEquals(userId, page.text(R.id.tv_userno))
        page.tap(R.id.rl_name)
        edit(page, "Bob")
        waitUntil("the nickname") { page.text(R.id.tv_nickname) == "Bob" }
        assertEquals("Bob", server.backend.user(userId).nickname)
        assertEquals("Bob", me().name)

        page.tap(R.id.rl_sign)
        edit(page, "hello")
        waitUntil("the signature") { page.text(R.id.tv_sign) == "hello" }
        assertEquals("hello", me().signature)

        page.tap(R.id.rl_sex)
        dialogTap(R.id.tvSex1, "the sex dialog")
        waitUntil("the sex") { page.text(R.id.tv_sex) == "男" }
        assertEquals(GenderEnum.MALE, me().genderEnum)

        val picture = picture()
        page.tap(R.id.rl_avatar)
        val pick = nextScreen(ImagePickerActivity::class.java)
        // Picking a picture returns its path in "extra_result_items" as a GLImage.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("extra_result_items", arrayListOf(GLImage(picture.path))))
        // The avatar is kept as the file URI of the picked picture.
        assertEquals(picture.toURI().toString(), me().avatar)
    }

    @Test
    fun j14AnEmptyNicknameIsRefusedByTheServerAMissingPictureIsNotUploadedAndAFailedAvatarUpdateShowsOneFailure() {
        signedInUser()
        val page = open<UserInfoActivity>()
        val name = me().name
        page.tap(R.id.rl_name)
        // An empty nickname is refused with a toast, and the IM name stays as it was.
        assertEquals("没有要修改的资料", toastAfter { edit(page, "") })
        assertEquals(name, me().name)
        page.tap(R.id.rl_avatar)
        val pick = nextScreen(ImagePickerActivity::class.java)
        assertEquals(page.getString(R.string.team_update_failed), toastAfter {
            shadowOf(page).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("extra_result_items", arrayListOf(GLImage("/no/such.jpg"))))
        })
        assertEquals(null, me().avatar)

        idleFor(1)
        // Signing out of IM makes the later avatar update fail with LocalCloud.NO_PERMISSION.
        LocalCloud.logout()
        page.tap(R.id.rl_avatar)
        val again = nextScreen(ImagePickerActivity::class.java)
        val failed = toastAfter { shadowOf(page).receiveResult(again, Activity.RESULT_OK, Intent().putExtra("extra_result_items", arrayListOf(GLImage(picture().path)))) }
        assertEquals(String.format(page.getString(R.string.update_failed), LocalCloud.NO_PERMISSION), failed)
        idleFor(31)
        // After idleFor(31), the latest toast is still the same failure, so the failed update
        // shows its message only once.
        assertEquals(failed, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun j15MyQrCodeDecodesToTheUserAndIsSavedToTheGallery() {
        val userId = signedInUser()
        val user = open<UserInfoActivity>()
        user.tap(R.id.rl_qr)
        val page = open<QRcodeActivity>(nextScreen(QRcodeActivity::class.java))
        assertEquals("M音号：$userId", page.text(R.id.tvUserNo))
        assertEquals("MY://GetUser?userId=$userId", decode((page.findViewById<ImageView>(R.id.qrcode).drawable as BitmapDrawable).bitmap))

        val found = ArrayList<View>()
        page.window.decorView.findViewsWithText(found, "保存图片", View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
        // Saving must insert exactly one image row, marked image/png.
        val saved = shadowOf(page.contentResolver).insertStatements.single()
        assertEquals("image/png", saved.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        // The saved picture, read back through the content resolver, must decode to the same text.
        assertEquals("MY://GetUser?userId=$userId", page.contentResolver.openInputStream(ContentUris.withAppendedId(saved.uri, 1)).use { decode(BitmapFactory.decodeStream(it)) })
    }
}

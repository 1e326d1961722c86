/*
 * Drives the friend and team screens end to end against JobFixture's per-test backend server and
 * LocalCloud. It covers adding a friend through search or the QR scanner, paged user search by
 * nickname, accepting a friend request, and the team manager's switches, member picks and
 * dismissal. Each test opens a screen, acts through tap, toggle or pick, and then reads the
 * outcome from toasts, started Intents or LocalCloud state. It runs the main looper with waitUntil
 * or idleFor while HTTP calls are out.
 */
package jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.qrcode.ScannerActivity
import com.myin.xsy.R
import com.netease.nim.demo.contact.activity.UserProfileActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.netease.nim.uikit.business.QRcodeActivity
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity
import com.netease.nim.uikit.business.team.activity.TeamManagerActivity
import com.netease.nim.uikit.common.ui.widget.SwitchButton
import com.netease.nimlib.LocalCloud
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.msg.model.SystemMessage
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum
import com.netease.nimlib.sdk.team.constant.TeamMemberType
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum
import com.netease.nimlib.sdk.team.model.Team
import com.ralvero.main.business.vui.activity.MainActivity
import com.ralvero.main.business.vui.activity.friend.AddFriendActivity
import com.ralvero.main.business.vui.activity.friend.UserSearchActivity
import com.ralvero.main.business.vui.activity.friend.VerifyFriendActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J39-J42: add a friend, search users, accept a request, manage a team. */
class ChatJobsTest : JobFixture() {

    @Test
    fun addFriendOpensTheSearchAndTheScanner() {
        val screen = open<AddFriendActivity>()
        screen.tap(R.id.searchLayout)
        nextScreen(UserSearchActivity::class.java)
        // Granting the camera permission up front makes the scan button start the scanner
        // directly; aRefusedCameraOpensNoScanner covers the denied path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        screen.tap(R.id.add_scanning)
        val scan = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ScannerActivity::class.java.name, scan.intent.component!!.className)
        // The scanner must be started for a result with request code 888, or receiveResult below
        // would not be routed to the scan handling.
        assertEquals(888, scan.requestCode)
        // Draining the queue of started screens here means the emptiness check after the scanner's
        // result sees only Intents started by that result.
        startedScreens()
        val scanner = open<ScannerActivity>(scan.intent)
        // The scanner is returned without scanning anything, and the test expects that result to
        // start no screen.
        shadowOf(screen).receiveResult(scan.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertTrue(startedScreens().isEmpty())
        // A scan result made of the user QR prefix and an account opens that account's profile
        // with type 3, the same type the search rows use.
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra(ScannerActivity.SCAN_RESULT, QRcodeActivity.QR_PREFIX_USER + "20002"))
        val profile = nextScreen(UserProfileActivity::class.java)
        assertEquals("20002", profile.getStringExtra("account"))
        assertEquals(3, profile.getIntExtra("type", 0))
    }

    @Test
    fun aRefusedCameraOpensNoScanner() {
        val screen = open<AddFriendActivity>()
        screen.tap(R.id.add_scanning)
        // Denying the permission request shows a toast, and no started Intent names the scanner.
        assertEquals("没有相机权限哦!", toastAfter { answerPermission(screen, PackageManager.PERMISSION_DENIED) })
        assertTrue(startedScreens().none { it.component!!.className == ScannerActivity::class.java.name })
    }

    private fun UserSearchActivity.search(word: String) {
        // onEditorAction with IME_ACTION_SEARCH fires the search as the keyboard's search key
        // would, and idleFor then lets the request and the list update run on the looper.
        findViewById<EditText>(R.id.keyword_edit).apply { setText(word) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        idleFor(2)
    }

    private fun UserSearchActivity.rows() = findViewById<RecyclerView>(R.id.mRecyclerView)

    @Test
    fun usersAreFoundByNicknamePageByPageAndOpenTheirProfile() {
        // The 21 matching users fill a first page of 20 rows, and loading more adds the 21st; the
        // user without the keyword must never appear.
        val ids = (1..21).map { server.addUser("138%08d".format(it), "pw", nickname = "猫$it") }
        server.addUser("13700000000", "pw", nickname = "狗")
        signedInUser()
        // The names stored in LocalCloud differ from the server nicknames, so a row reading "小猫1"
        // shows that rows take their display name from the IM cloud.
        ids.forEachIndexed { i, id -> LocalCloud.putUser(id, "t", "小猫${i + 1}") }
        val screen = open<UserSearchActivity>()
        screen.search("猫")
        waitUntil("the first page") { screen.rows().adapter!!.itemCount == 20 }
        idleFor(2)
        val first = screen.rows().findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("小猫1", first.findViewById<TextView>(R.id.tvName).text.toString())

        screen.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoLoadMore()
        idleFor(2)
        waitUntil("the second page") { screen.rows().adapter!!.itemCount == 21 }
        idleFor(2)

        // "猫2" matches the nicknames 猫2, 猫20 and 猫21, giving 3 rows that replace the 21 earlier
        // ones. The first row is ids[1], and its profile opens with type 3.
        screen.search("猫2")
        waitUntil("a new search") { screen.rows().adapter!!.itemCount == 3 }
        idleFor(2)
        screen.rows().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val profile = nextScreen(UserProfileActivity::class.java)
        assertEquals(ids[1], profile.getStringExtra("account"))
        assertEquals(3, profile.getIntExtra("type", 0))

        // a new search that fails leaves no rows behind to scroll through
        screen.search("猫")
        waitUntil("the first page again") { screen.rows().adapter!!.itemCount == 20 }
        idleFor(2)
        server.stop()
        // toastAfter waits for the failure toast of the search made while the server is down. The
        // scroll then runs over whatever list that failed search left, and the test fails if it
        // throws.
        toastAfter { screen.search("猫") }
        screen.rows().scrollBy(0, 5000)
    }

    @Test
    fun anEmptySearchIsRefused() {
        val screen = open<UserSearchActivity>()
        // A blank keyword is refused with a toast, and the list stays at zero items.
        assertEquals("搜索内容不能为空", toastAfter { screen.search("") })
        assertEquals(0, screen.rows().adapter!!.itemCount)
    }

    @Test
    fun acceptingAFriendRequestMakesTheTwoFriendsAndHidesTheButton() {
        signedInUser()
        open<MainActivity>()
        LocalCloud.putUser("20001", "t", "小明")
        // The SystemMessage under "msg" supplies the account number and the message text shown,
        // while the remark name comes from the LocalCloud user stored just before.
        val screen = open<VerifyFriendActivity>(Intent(app, VerifyFriendActivity::class.java).putExtra("msg", SystemMessage("20001", "我是小明")))
        assertEquals("账号：20001", screen.text(R.id.tv_number))
        assertEquals("小明", screen.text(R.id.tv_remarks))
        assertEquals("好友留言:我是小明", screen.text(R.id.tv_des))
        assertEquals("添加成功", toastAfter { screen.tap(R.id.next_step_btn) })
        assertEquals(View.GONE, screen.findViewById<View>(R.id.next_step_btn).visibility)
        // The friendship is checked through FriendService, waiting until it holds, since the
        // accept call finishes asynchronously.
        waitUntil("the friend") { NIMClient.getService(FriendService::class.java).isMyFriend("20001") }
    }

    private fun teamScreen(vararg others: String): TeamManagerActivity {
        // Account 10001 signs in and is passed to putTeam before the other members; the owner test
        // then expects it to hold the Owner role until the handover.
        LocalCloud.login(LoginInfo("10001", "t"))
        LocalCloud.putTeam("t1", "10001", *others)
        return open(Intent(app, TeamManagerActivity::class.java).putExtra("teamId", "t1")
            .putExtra("memberAccounts", arrayListOf("10001", *others)))
    }

    /**
     * Each settings row holds a switch with id user_profile_toggle, and this clicks the switch
     * inside the row [row].
     */
    private fun Activity.toggle(row: Int) = findViewById<View>(row).findViewById<View>(R.id.user_profile_toggle).performClick()

    /** Taps [id], then picks [accounts] in the contact selector it opens. */
    private fun Activity.pick(id: Int, vararg accounts: String) = toastAfter {
        tap(id)
        // Picking must go through ContactSelectActivity started for a result; the chosen accounts
        // come back under "RESULT_DATA", and pick returns the toast that follows.
        val asked = shadowOf(this).nextStartedActivityForResult
        assertEquals(ContactSelectActivity::class.java.name, asked.intent.component!!.className)
        shadowOf(this).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putStringArrayListExtra("RESULT_DATA", arrayListOf(*accounts)))
    }

    @Test
    fun theOwnerMutesAllSetsTheModesAddsAManagerAndHandsTheTeamOver() {
        val screen = teamScreen("10002", "10003")
        val team = LocalCloud.team("t1")
        val muted = mutableListOf<Team>()
        // observeForever collects each Team posted on "ACTION_MUTE_EVENT", so the test can wait
        // for the post that muting the team sends.
        LiveEventBus.get("ACTION_MUTE_EVENT", Team::class.java).observeForever { muted += it }
        // Switching invite confirmation off sets the verify type to Free. Switching verification
        // on later sets Private, and the confirmation switch then reads unchecked.
        screen.toggle(R.id.team_invite_confirmation)
        assertEquals(VerifyTypeEnum.Free, team.verifyType)
        screen.toggle(R.id.team_mute)
        screen.toggle(R.id.team_invite_all)
        screen.toggle(R.id.team_verification)
        assertTrue(team.isAllMute)
        assertEquals(TeamInviteModeEnum.All, team.teamInviteMode)
        assertEquals(VerifyTypeEnum.Private, team.verifyType)
        assertFalse(screen.findViewById<View>(R.id.team_invite_confirmation).findViewById<SwitchButton>(R.id.user_profile_toggle).check)
        waitUntil("the mute event") { muted.isNotEmpty() }

        assertEquals("更新成功", screen.pick(R.id.tv_maneager, "10002"))
        assertEquals(TeamMemberType.Manager, LocalCloud.member("t1", "10002").type)
        // Handing the team to 10003 makes it Owner, demotes 10001 to Normal and finishes the
        // screen.
        assertEquals("群转让成功", screen.pick(R.id.tv_teamOwer, "10003"))
        assertEquals(TeamMemberType.Owner, LocalCloud.member("t1", "10003").type)
        assertEquals(TeamMemberType.Normal, LocalCloud.member("t1", "10001").type)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aRefusedVerifyModeOrMuteShowsTheTeamsStateAgainAndAMutedMemberIsNotOfferedTheTeam() {
        val screen = teamScreen("10002")
        // With 10001 demoted to Normal, the server refuses each change with code 403. The switches
        // return to the team's stored state: confirmation still on, verification off and the
        // verify type Apply.
        LocalCloud.member("t1", "10001").type = TeamMemberType.Normal
        val switches = listOf(R.id.team_invite_confirmation, R.id.team_verification)
            .map { screen.findViewById<View>(it).findViewById<SwitchButton>(R.id.user_profile_toggle) }
        assertEquals("更新失败，错误码：403", toastAfter { screen.toggle(R.id.team_verification) })
        assertEquals(listOf(true, false), switches.map { it.check })
        assertEquals(VerifyTypeEnum.Apply, LocalCloud.team("t1").verifyType)
        assertEquals("更新失败，错误码：403", toastAfter { screen.toggle(R.id.team_mute) })
        assertFalse(screen.findViewById<View>(R.id.team_mute).findViewById<SwitchButton>(R.id.user_profile_toggle).check)
        // A muted member is refused as the new owner with a toast, and its type stays Normal.
        LocalCloud.member("t1", "10002").isMute = true
        assertEquals("该成员已被禁言，请先取消禁言", screen.pick(R.id.tv_teamOwer, "10002"))
        assertEquals(TeamMemberType.Normal, LocalCloud.member("t1", "10002").type)
    }

    @Test
    fun dismissingAsksFirstThenTheTeamIsGoneAndHomeOpens() {
        val screen = teamScreen("10002")
        screen.tap(R.id.exit_btn)
        // Dismissing asks for confirmation first. Only after confirm does the team disappear from
        // LocalCloud and the home action start.
        screen.confirm("您确定解散该群聊吗？")
        assertNull(LocalCloud.team("t1"))
        assertEquals("com.redppacket.main.home", shadowOf(app).nextStartedActivity.action)
    }
}

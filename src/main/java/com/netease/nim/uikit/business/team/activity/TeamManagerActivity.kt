/*
 * Shows the management screen for one team, whose id comes from the launching intent, and turns
 * each switch change into an update request to the SDK's TeamService. initView sets the switches
 * from the cached team's current settings, loads the member list, and hooks up the buttons for
 * dismissing the team, picking managers and transferring ownership. The picker flows leave through
 * the contact selector with a request code and come back in onActivityResult, which routes the
 * chosen accounts to addManagers or transferTeam. A failed update puts the affected switch back
 * and shows a toast; a successful mute, transfer or dismiss is announced through LiveEventBus
 * events or an activity result.
 */
package com.netease.nim.uikit.business.team.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.netease.nim.uikit.R
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.model.SimpleCallback
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity
import com.netease.nim.uikit.common.ToastHelper
import com.netease.nim.uikit.common.ui.dialog.DialogMaker
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper
import com.netease.nim.uikit.common.ui.widget.SwitchButton
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum
import com.netease.nimlib.sdk.team.constant.TeamMemberType
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.team.model.TeamMember
import com.wellador.base.component.BaseActivity
import com.wellador.base.utils.setStatusColor
import com.wellador.common.ext.loge

class TeamManagerActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_team_manager_layout
    }
    /**
     * Each switch is set from the team's current state before its listener is attached, so these
     * first setCheck calls send no update requests. Reading team here triggers its lazy lookup by
     * teamId.
     */
    override fun initView() {
        setStatusColor(R.color.normal_bg, false, 0.2f)
        setTitileText("群管理")
        // The four rows reuse one included layout, and the ids user_profile_title and
        // user_profile_toggle repeat in every row, so each child is found inside its own row
        // container.
        findViewById<View>(R.id.team_invite_confirmation)
            .findViewById<TextView>(R.id.user_profile_title).text = "群聊邀请确认"
        findViewById<View>(R.id.team_verification)
            .findViewById<TextView>(R.id.user_profile_title).text = "不允许任何人加群"
        findViewById<View>(R.id.team_invite_all)
            .findViewById<TextView>(R.id.user_profile_title).text = "允许普通人拉人"
        findViewById<View>(R.id.team_mute)
            .findViewById<TextView>(R.id.user_profile_title).text = "全体禁言"

        teamInvite = findViewById<View>(R.id.team_invite_confirmation)
            .findViewById<SwitchButton>(R.id.user_profile_toggle)
        teamMute = findViewById<View>(R.id.team_mute)
            .findViewById<SwitchButton>(R.id.user_profile_toggle)
        // The invite-confirmation and verification switches both map onto the single verify type:
        // Apply checks the first, Private checks the second, and any other value leaves both off.
        teamInvite?.setCheck(team.getVerifyType() == VerifyTypeEnum.Apply)
        teamVerif = findViewById<View>(R.id.team_verification)
            .findViewById<SwitchButton>(R.id.user_profile_toggle)
        teamVerif?.setCheck(team.getVerifyType() == VerifyTypeEnum.Private)
        teamInviteAll = findViewById<View>(R.id.team_invite_all)
            .findViewById<SwitchButton>(R.id.user_profile_toggle)
        teamInviteAll?.setCheck(team.getTeamInviteMode() == TeamInviteModeEnum.All)
        // The two verify-type switches are kept exclusive. Turning one on first clears the other
        // and then sends its own type, and turning either off sends Free. For example, with
        // verification on, checking invite confirmation unchecks verification and requests Apply.
        teamInvite?.setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                if (checkState) {
                    teamVerif?.setCheck(false)
                    updateVerifyType(VerifyTypeEnum.Apply)
                } else {
                    updateVerifyType(VerifyTypeEnum.Free)
                }
            }
        })
        teamVerif?.setOnChangedListener(SwitchButton.OnChangedListener { v, checkState ->
            if (checkState) {
                teamInvite?.setCheck(false)
                updateVerifyType(VerifyTypeEnum.Private)
            } else {
                updateVerifyType(VerifyTypeEnum.Free)
            }
        })
        // Checked lets every member invite (All), and unchecked limits invites to Manager.
        teamInviteAll?.setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                updateInviteMode(if (checkState) TeamInviteModeEnum.All else TeamInviteModeEnum.Manager)
            }
        })
        teamMute?.setCheck(team.isAllMute)
        teamMute?.setOnChangedListener(object : SwitchButton.OnChangedListener {
            override fun OnChanged(v: View?, checkState: Boolean) {
                // The event is posted with the provider's team once the request succeeds; a failure
                // flips the switch back.
                NIMClient.getService(TeamService::class.java).muteAllTeamMember(teamId, checkState).setCallback(
                    object : RequestCallback<Void?> {
                        override fun onSuccess(param: Void?) {
                            LiveEventBus.get("ACTION_MUTE_EVENT",Team::class.java).post(NimUIKit.getTeamProvider().getTeamById(teamId))
                        }

                        override fun onFailed(code: Int) {
                            teamMute?.setCheck(!checkState)
                            ToastHelper.showToast(
                                this@TeamManagerActivity,
                                String.format(this@TeamManagerActivity.getString(R.string.update_failed), code)
                            )
                        }

                        override fun onException(exception: Throwable) {}
                    })
            }
        })
        // Dismissing the team runs only from the OK action of a confirmation dialog, and cancel
        // does nothing.
        findViewById<Button>(R.id.exit_btn).setOnClickListener {
           val dialog = EasyAlertDialogHelper.createOkCancelDiolag(
                this@TeamManagerActivity,
                null,
                "您确定解散该群聊吗？",
                getString(R.string.ok),
                getString(R.string.cancel),
                true, object : EasyAlertDialogHelper.OnDialogActionListener {
                    override fun doCancelAction() {

                    }

                    override fun doOkAction() {
                        dismissTeam()
                    }

                })
            dialog.show()
        }
        // Both links open the same contact picker, and the argument picks manager mode (0) or
        // ownership transfer (1).
        findViewById<TextView>(R.id.tv_maneager).setOnClickListener {
            onTransferTeam(0)
        }
        findViewById<TextView>(R.id.tv_teamOwer).setOnClickListener {
            onTransferTeam(1)
        }
        // Members are fetched asynchronously and added to memberList only on a successful,
        // non-empty result. onTransferTeam reads this list to decide which rows to disable, so
        // until the result arrives no row is disabled.
        NimUIKit.getTeamProvider().fetchTeamMemberList(
            teamId,
            object : SimpleCallback<List<TeamMember?>?> {
                override fun onResult(success: Boolean, members: List<TeamMember?>?, code: Int) {
                    if (success && members != null && !members.isEmpty()) {
                        memberList.addAll(members as MutableList<TeamMember>)
                    }
                }
            }
        )
    }

    override fun initData() {
    }
    /**
     * Sends the picked accounts to be made managers. The loading indicator shown here is closed on
     * every callback path, with a toast for success or for the failure code.
     */
    private fun addManagers(accountList: List<String>) {
        showLoading("设置中...")

        NIMClient.getService(TeamService::class.java).addManagers(teamId, accountList)
            .setCallback(object : RequestCallback<List<TeamMember>> {
                override fun onSuccess(managers: List<TeamMember>) {
                    closeLoading()
                    ToastHelper.showToastLong(this@TeamManagerActivity, R.string.update_success)
                }

                override fun onFailed(code: Int) {
                    closeLoading()
                    ToastHelper.showToastLong(this@TeamManagerActivity, String.format(getString(R.string.update_failed), code))
                }

                override fun onException(exception: Throwable) {
                    closeLoading()
                }
            })
    }
    /**
     * Request codes that let onActivityResult tell the ownership-transfer pick from the manager
     * pick.
     */
    private val REQUEST_CODE_TRANSFER = 101
    private val REQUEST_CODE_MANAGER = 102
    private var teamMute: SwitchButton? = null
    private var teamInvite: SwitchButton? = null
    private var teamInviteAll: SwitchButton? = null
    private var teamVerif: SwitchButton? = null
    /**
     * Read from the intent on first use and reused by every request, so the activity must be
     * started with a teamId extra.
     */
    private val teamId by lazy {
        intent.getStringExtra("teamId")
    }
    /**
     * Looked up once from the team provider on first access. Later reads, including the rollback
     * in updateVerifyType, use this same instance.
     */
    private val team by lazy {
        NimUIKit.getTeamProvider().getTeamById(teamId)
    }
    /**
     * The team's account list, passed in by the caller as a serializable extra. Its size gates
     * onTransferTeam, and a copy feeds the picker's item filter.
     */
    private val memberAccounts: ArrayList<String> by lazy {
        intent.getSerializableExtra("memberAccounts") as ArrayList<String>
    }
    private val memberList = ArrayList<TeamMember>()
    /**
     * Nothing is done on success because the switch already shows the new mode. On failure the
     * switch is flipped from its current state to undo the user's toggle.
     */
    private fun updateInviteMode(type: TeamInviteModeEnum?) {
        NIMClient.getService(TeamService::class.java)
            .updateTeam(teamId, TeamFieldEnum.InviteMode, type).setCallback(
                object : RequestCallback<Void?> {
                    override fun onSuccess(param: Void?) {
                    }

                    override fun onFailed(code: Int) {
                        teamInviteAll?.setCheck(!teamInviteAll!!.getCheck())
                        ToastHelper.showToast(
                            this@TeamManagerActivity,
                            String.format(this@TeamManagerActivity.getString(R.string.update_failed), code)
                        )
                    }

                    override fun onException(exception: Throwable) {}
                })
    }

    /**
     * A failure resets both verify-type switches from the team object's verify type rather than
     * flipping one, because a single change may have moved both switches.
     */
    private fun updateVerifyType(type: VerifyTypeEnum?) {
        NIMClient.getService(TeamService::class.java)
            .updateTeam(teamId, TeamFieldEnum.VerifyType, type).setCallback(
                object : RequestCallback<Void?> {
                    override fun onSuccess(param: Void?) {
                    }

                    override fun onFailed(code: Int) {
                        teamInvite?.setCheck(team.getVerifyType() == VerifyTypeEnum.Apply)
                        teamVerif?.setCheck(team.getVerifyType() == VerifyTypeEnum.Private)
                        ToastHelper.showToast(
                            this@TeamManagerActivity,
                            String.format(this@TeamManagerActivity.getString(R.string.update_failed), code)
                        )
                    }

                    override fun onException(exception: Throwable) {}
                })
    }

    private fun updateBeInvitedMode(type: TeamBeInviteModeEnum?) {
        NIMClient.getService(TeamService::class.java)
            .updateTeam(teamId, TeamFieldEnum.BeInviteMode, type).setCallback(
                object : RequestCallback<Void?> {
                    override fun onSuccess(param: Void?) {
                    }

                    override fun onFailed(code: Int) {
                        teamInvite?.setCheck(!teamInvite!!.getCheck())
                        ToastHelper.showToast(
                            this@TeamManagerActivity,
                            String.format(this@TeamManagerActivity.getString(R.string.update_failed), code)
                        )
                    }

                    override fun onException(exception: Throwable) {}
                })
    }

    /**
     * 设置管理员或转让群
     */
    private fun onTransferTeam(type: Int) {
        // With one account or none there is nobody else to choose, for example a team holding only
        // the current user, so a toast is shown and the picker stays closed.
        if (memberAccounts.size <= 1) {
            ToastHelper.showToast(this, R.string.team_transfer_without_member)
            return
        }
        val listData = arrayListOf<String>()
        // Builds the accounts shown as disabled in the picker: in manager mode the owner and the
        // existing managers, in transfer mode only the owner. With owner A, manager B and member
        // C, mode 0 disables A and B, while mode 1 disables only A.
        memberList.forEach {
            //type 0 为选择管理员，1 为转让群主
            if (type == 0) {
                if (it.type == TeamMemberType.Manager || it.type == TeamMemberType.Owner) {
                    listData.add(it.account)
                }
            } else {
                if (it.type == TeamMemberType.Owner) {
                    listData.add(it.account)
                }
            }
        }
        val option = ContactSelectActivity.Option()
        option.title = if (type == 1) "选择群转移的对象" else "选择管理员"
        option.type =
            if (type == 1) ContactSelectActivity.ContactSelectType.TEAM_TRANSFERT else ContactSelectActivity.ContactSelectType.TEAM_MANAGER
        option.teamId = teamId
        // Manager mode allows up to five picks at once, and a transfer allows exactly one.
        option.multi = type == 0
        option.maxSelectNum = if (type == 1) 1 else 5
        option.itemDisableFilter = ContactIdFilter(listData)
        val includeAccounts: ArrayList<String> = arrayListOf<String>()
        includeAccounts.addAll(memberAccounts)
        option.itemFilter = ContactIdFilter(includeAccounts, false)
        // The request code chosen here decides which branch of onActivityResult handles the picked
        // accounts.
        NimUIKit.startContactSelector(
            this, option, if (type == 1) REQUEST_CODE_TRANSFER else REQUEST_CODE_MANAGER
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers return without action, and a missing or empty RESULT_DATA list is also
        // ignored below.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CODE_TRANSFER) {
            val result =
                data?.getStringArrayListExtra("RESULT_DATA")
            if (result != null && !result.isEmpty()) {
                // Only the first picked account is used, which matches the single-pick limit of
                // the transfer picker.
                val account = result.get(0)
                transferTeam(account)
            }
        } else if (requestCode == REQUEST_CODE_MANAGER) {
            val result =
                data?.getStringArrayListExtra("RESULT_DATA")
            if (result != null && !result.isEmpty()) {
                addManagers(result)
            }
        }
    }

    private fun transferTeam(account: String) {
        // The target is checked against the provider's cached member. An unknown account or a
        // muted member stops the transfer with a toast before any request is sent.
        val member = NimUIKit.getTeamProvider().getTeamMember(teamId, account)
        if (member == null) {
            ToastHelper.showToast(this, "成员不存在")
            return
        }
        if (member.isMute) {
            ToastHelper.showToastLong(this, "该成员已被禁言，请先取消禁言")
            return
        }

        showLoading("设置中...")
        NIMClient.getService(TeamService::class.java).transferTeam(teamId, account, false)
            .setCallback(object : RequestCallback<List<TeamMember>> {
                override fun onSuccess(members: List<TeamMember>?) {
                    closeLoading()
                    // Other screens are told of the change through this event, which carries an
                    // empty string as its payload, before the activity closes.
                    LiveEventBus.get<Any>("UPDATE_TEAM_MEBER_EVENT").post("")
                    ToastHelper.showToast(
                        this@TeamManagerActivity,
                        R.string.team_transfer_success
                    )
                    finish()
                }

                override fun onFailed(code: Int) {
                    closeLoading()
                    ToastHelper.showToast(this@TeamManagerActivity, R.string.team_transfer_failed)
                    loge("team transfer failed, code=$code")
                }

                override fun onException(exception: Throwable) {
                    closeLoading()
                }
            })
    }

    //解散群
    fun dismissTeam() {
        showLoading()
        NIMClient.getService(TeamService::class.java).dismissTeam(teamId)
            .setCallback(object : RequestCallback<Void?> {
                override fun onSuccess(param: Void?) {
                    closeLoading()
                    // The result extra marks this close as a dismissal for the caller. An activity
                    // is then started by its action string, and this one finishes.
                    setResult(
                        RESULT_OK,
                        Intent().putExtra("RESULT_EXTRA_REASON", "RESULT_EXTRA_REASON_DISMISS")
                    )
                    ToastHelper.showToast(this@TeamManagerActivity, R.string.dismiss_team_success)
                    startActivity (Intent("com.redppacket.main.home"))

                    finish()
                }

                override fun onFailed(code: Int) {
                    closeLoading()
                    ToastHelper.showToast(this@TeamManagerActivity, R.string.dismiss_team_failed)
                }

                override fun onException(exception: Throwable?) {
                    DialogMaker.dismissProgressDialog()
                }
            })
    }

}

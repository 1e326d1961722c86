/*
 * Shows the signed-in user's profile (id, avatar, nickname, gender, signature) read from the NIM
 * UserService cache and lets each field be edited. Every edit stages a value in the shared fields
 * map and then calls startUpdateInfo, which sends the map to UserService and clears it on success,
 * failure or exception. Nickname edits first go through UserViewModel.updateUserInfo, and the
 * observer in startObserve starts the NIM update once the UI state reports updateUserInfo. Avatar
 * changes first upload the picked file through NosService, guarded by a 30-second timeout task.
 */
package com.ralvero.main.business.vui.activity.mine

import android.content.Intent
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.myin.xsy.R
import com.netease.nim.demo.contact.activity.UserProfileEditItemActivity
import com.netease.nim.uikit.business.QRcodeActivity
import com.netease.nim.uikit.common.ToastHelper
import com.netease.nim.uikit.common.media.imagepicker.ImagePickerLauncher
import com.netease.nim.uikit.common.media.model.GLImage
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.nos.NosService
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum
import com.ralvero.main.business.vui.vm.UserViewModel
import com.wellador.base.component.BaseActivity
import com.wellador.base.config.getUserId
import com.wellador.base.dialog.createBottomDialog
import com.wellador.base.tri.loader.ZMImageLoader
import com.wellador.base.utils.getKtxColor
import com.wellador.base.utils.setStatusColor
import com.wellador.common.ext.log
import com.wellador.common.ext.loge
import com.wellador.common.ext.toast
import kotlinx.android.synthetic.main.activity_userinfo_layout.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File

//完善资料
class UserInfoActivity : BaseActivity() {


    override fun layoutId() = R.layout.activity_userinfo_layout

    private val mViewModel: UserViewModel by viewModel()

    /**
     * Non-null only while an avatar upload is pending; cancelUpload uses it to decide whether a
     * timeout still has anything to abort, and onUpdateDone resets it.
     */
    private var uploadFuture: AbortableFuture<String>? = null

    /**
     * Pending profile changes keyed by field; each edit path adds its value, and every update
     * callback clears the map.
     */
    val fields: MutableMap<UserInfoFieldEnum, Any> = HashMap()

    /**
     * Runs 30 seconds after an upload starts; if the upload already finished, onUpdateDone has
     * nulled uploadFuture, so cancelUpload does nothing.
     */
    private val timeoutTask = Runnable { cancelUpload(R.string.team_update_failed) }

    override fun initData() {

    }

    override fun initView() {
        setStatusColor(R.color.normal_bg, false, 0.2f)
        setTitileText("个人资料")
        findViewById<FrameLayout>(R.id.flTitleBar).setBackgroundColor(getKtxColor(R.color.normal_bg))

        // Called with an empty parameter map; nothing here reads a return value.
        mViewModel.getUserInfo(HashMap())

        rl_avatar.setOnClickListener {
            // Request code 88 is the value onActivityResult checks to route the picked image to
            // onPicked.
            ImagePickerLauncher.pickImage(
                this, 88,
                R.string.set_head_image
            )
        }

        val userId = com.wellador.base.config.getUserId()
        tv_userno.text = userId
        // Read once from the local cache; the click lambdas below capture this object, so they
        // pass the values from when the screen was built, not later edits.
        val userInfo = NIMClient.getService(UserService::class.java)
            .getUserInfo(userId)

        ZMImageLoader.build {
            setTarget(avatar_img)
            setUrl(userInfo.avatar)
        }
        tv_nickname.text=userInfo.name

        rl_qr.setOnClickListener {
            QRcodeActivity.start(
                this@UserInfoActivity, false, userId,
                userInfo.avatar, userInfo.name
            )
        }

        rl_name.setOnClickListener {
            // Key 1 marks the nickname; onActivityResult reads it back as EXTRA_KEY to choose the
            // field.
            UserProfileEditItemActivity.startActivity(
                this@UserInfoActivity,
                1, userInfo.name, true
            )
        }

        // Only gender value 1 shows 男; any other value, including a null genderEnum, shows 女.
        tv_sex.text = if (userInfo.genderEnum?.value == 1) "男" else "女"
        rl_sex.setOnClickListener {
            showSelectSex()
        }

        tv_sign.text = userInfo.signature
        rl_sign.setOnClickListener {
            // Key 6 marks the signature.
            UserProfileEditItemActivity.startActivity(
                this@UserInfoActivity,
                6, userInfo.signature, true
            )
        }
    }

    private fun showSelectSex() {
        // Each gender option stages the value and starts the update immediately, before the dialog
        // closes.
        supportFragmentManager.createBottomDialog(R.layout.dialog_select_sex_layout) { holder, dialog ->
            holder.getView<TextView>(R.id.tvCancel)?.setOnClickListener {
                dialog.dismiss()
            }
            holder.getView<TextView>(R.id.tvSex1)?.setOnClickListener {
                fields.put(UserInfoFieldEnum.GENDER, GenderEnum.MALE.value)
                startUpdateInfo()
                dialog.dismiss()
            }
            holder.getView<TextView>(R.id.tvSex2)?.setOnClickListener {
                fields.put(UserInfoFieldEnum.GENDER, GenderEnum.FEMALE.value)
                startUpdateInfo()
                dialog.dismiss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or edit screen leaves fields untouched.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == 88) {
            onPicked(data)
        } else if (requestCode == UserProfileEditItemActivity.REQUEST_CODE) {
            if (data != null) {
                val value = data.getStringExtra("value")
                // A missing EXTRA_KEY defaults to 1, so it is treated as a nickname; keys other
                // than 1 and 6 are ignored.
                val key=data.getIntExtra("EXTRA_KEY",1)
                when (key) {
                    1->{
                        // The nickname is staged here, but the NIM update runs only after the view
                        // model's state sets updateUserInfo.
                        fields[UserInfoFieldEnum.Name]=value
                        mViewModel.updateUserInfo(hashMapOf("nickname" to value))
                    }
                    6->{
                        fields[UserInfoFieldEnum.SIGNATURE]=value
                        startUpdateInfo()
                    }
                }
            }
        }
    }

    override fun startObserve() {
        // The three flags are checked independently, so one state can both show loading and
        // trigger an update or an error toast.
        mViewModel.uiState.observe(this, Observer {
            if (it.showProgress) {
                showLoading()
            }
            if (it.updateUserInfo) {
                closeLoading()
                startUpdateInfo()
            }
            it.showError?.let { msg ->
                closeLoading()
                toast(msg)
                msg.loge()
            }
        })
    }

    //个人资料，回调
    private fun onPicked(data: Intent?) {
        data ?: return
        // Only the first picked image is used; an empty list does nothing.
        val images = data.getSerializableExtra("extra_result_items") as ArrayList<GLImage>
        if (!images.isEmpty()) {
            val path = images[0].path
            updateAvatar(path)
        }
    }

    private fun updateAvatar(path: String) {
        // An empty path returns before any loading dialog or timeout is set up.
        if (TextUtils.isEmpty(path)) {
            return
        }
        val file = File(path)
        showLoading("上传中...")
        ("start upload icon, local file path=" + file.absolutePath).log()
        // The handler posts timeoutTask for 30 000 ms.
        android.os.Handler().postDelayed(
            timeoutTask,
            (30 * 1000).toLong()
        )
        uploadFuture = NIMClient.getService(NosService::class.java)
            .upload(file, "image/jpeg")
        uploadFuture?.setCallback(object : RequestCallbackWrapper<String>() {
            override fun onResult(code: Int, url: String?, exception: Throwable?) {
                // Success requires code 200 and a non-empty url; the url is then staged as AVATAR,
                // and startUpdateInfo's callbacks later call onUpdateDone.
                if (code == 200 && !TextUtils.isEmpty(url)) {
                    "upload icon success, url =$url".log()
                    fields.put(UserInfoFieldEnum.AVATAR, url!!)
                    startUpdateInfo()
                } else {
                    toast(getString(R.string.team_update_failed))
                    onUpdateDone()
                }
            }
        })
    }

    /**
     * Sends the whole fields map. On success, only one label is redrawn, checked in the order
     * Name, SIGNATURE, GENDER, AVATAR, so if several keys were staged, only the first match
     * updates.
     */
    fun startUpdateInfo() {
        NIMClient.getService(UserService::class.java)
            .updateUserInfo(fields)
            .setCallback(object : RequestCallbackWrapper<Void>() {
                override fun onResult(code: Int, result: Void?, exception: Throwable?) {}
                override fun onSuccess(param: Void?) {
                    ToastHelper.showToast(this@UserInfoActivity, R.string.update_success)
                    if (fields.containsKey(UserInfoFieldEnum.Name)) {
                        tv_nickname.text=fields[UserInfoFieldEnum.Name].toString()
                    } else if (fields.containsKey(UserInfoFieldEnum.SIGNATURE)) {
                        tv_sign.text=fields[UserInfoFieldEnum.SIGNATURE].toString()
                    } else if (fields.containsKey(UserInfoFieldEnum.GENDER)) {
                        // The stored value came from GenderEnum.MALE.value or
                        // GenderEnum.FEMALE.value and is compared with 1, matching the check in
                        // initView.
                        tv_sex.text=if(fields[UserInfoFieldEnum.GENDER]==1)"男" else "女"
                    } else if (fields.containsKey(UserInfoFieldEnum.AVATAR)) {
                        ZMImageLoader.build {
                            setTarget(avatar_img)
                            setUrl(fields[UserInfoFieldEnum.AVATAR].toString())
                        }
                    }
                    // Clearing before the event ensures the next edit starts from an empty map.
                    fields.clear()
                    //更新了用户资料
                    LiveEventBus.get("UPDATE_USER_INFO_EVENT", Any::class.java)
                        .post(Any())
                    // Hides the loading dialog and drops any finished upload future.
                    onUpdateDone()
                }

                override fun onFailed(code: Int) {
                    fields.clear()
                    onUpdateDone()
                    // The update_failed string is formatted with the numeric error code.
                    toast(String.format(getString(R.string.update_failed), code))
                }

                // An exception clears the staged fields and hides loading without showing a toast.
                override fun onException(exception: Throwable) {
                    fields.clear()
                    onUpdateDone()
                }
            })
    }

    private fun cancelUpload(resId: Int) {
        // Acts only while an upload is still pending, so a late timeout after completion is a
        // no-op.
        if (uploadFuture != null) {
            uploadFuture?.abort()
            ToastHelper.showToast(this, resId)
            onUpdateDone()
        }
    }

    private fun onUpdateDone() {
        // Nulling the future disarms any timeout task still queued for this upload.
        uploadFuture = null
        closeLoading()
    }
}

/*
 * Fills each row of a User search list with the remote NIM profile for that user's account,
 * falling back to the local User data when the lookup fails. convert tags the name view with the
 * row's userId and starts one asynchronous fetchUserInfo call. Each callback checks that tag
 * before writing, so an answer that arrives after the row was rebound to another user is dropped.
 * On success the NIM avatar and name are shown; on failure or exception the local nickname is
 * shown and the image loader gets an empty url.
 */
package com.ralvero.main.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.myin.xsy.R
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.wellador.base.model.User
import com.wellador.base.tri.loader.ZMImageLoader
import com.wellador.common.ext.log

class UserSearchAdapter() : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_friend_search_layout) {

    override fun convert(holder: BaseViewHolder, item: User) {
        val ivHead = holder.getView<ImageView>(R.id.iv_head)
        val tvName = holder.getView<TextView>(R.id.tvName)
        // A recycled row answers only for the user it shows now.
        tvName.tag = item.userId

        // 基于 account 网络请求获取在线用户信息
        NIMClient.getService(UserService::class.java).fetchUserInfo(mutableListOf(item.userId)).setCallback(object : RequestCallback<List<NimUserInfo>> {
            override fun onSuccess(userInfos: List<NimUserInfo>) {
                // An empty result leaves the row as it stands. Only one account is requested, so
                // index 0 is that account's profile.
                if (userInfos.isEmpty() || tvName.tag != item.userId) {
                    return
                }
                userInfos[0].apply {
                    ZMImageLoader.build {
                        target = ivHead
                        url = avatar
                    }
                    tvName.text = name
                }
            }

            // onFailed and onException apply the same fallback, and the failure code itself is not
            // used.
            override fun onFailed(code: Int) {
                log("获取网易用户信息失败")
                // 获取失败 用自己库  name
                if (tvName.tag != item.userId) return
                tvName.text = item.nickname
                ZMImageLoader.build {
                    target = ivHead
                    url = ""
                }
            }

            override fun onException(throwable: Throwable) {
                log("获取网易用户信息失败")
                // 获取失败 用自己库  name
                if (tvName.tag != item.userId) return
                tvName.text = item.nickname
                ZMImageLoader.build {
                    target = ivHead
                    url = ""
                }
            }
        })
    }
}

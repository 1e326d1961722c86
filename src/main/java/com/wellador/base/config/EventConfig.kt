/*
 * Names the event actions that the app posts and listens for, split into base and app events. Each
 * value is a plain string, so a sender and a receiver match only when they use the same constant.
 */
package com.wellador.base.config

/***
 * @事件通知
 */
object EventConfig {
    /**
     * Unlike the app events below, this value is lower case, so refer to it through the constant
     * rather than retyping the action text.
     */
    const val BASE_ACTION_DELETE_IMAGE_EVENT = "delete_image_event" //删除图片

    /******************************app******************************************/
    const val ACTION_LOGIN_LOSE_EVENT = "ACTION_LOGIN_LOSE_EVENT"   //登录失效
    const val ACTION_USER_FREEZE_EVENT = "ACTION_USER_FREEZE_EVENT"   //用户账号被冻结
    const val UPDATE_LOGIN_OUT_EVENT = "UPDATE_LOGIN_OUT_EVENT"   //登录退出
    const val ACTION_OTHER_LOGIN_EVENT = "ACTION_OTHER_LOGIN_EVENT"  //其他端登录
    const val UPDATE_LOGIN_SUCC_EVENT = "UPDATE_LOGIN_SUCC_EVENT"  //登录成功更新

    const val ACTION_ALL_OBSERVE_EVENT = "ACTION_ALL_OBSERVE_EVENT"  //后台运行，所有监听需要结束

    const val UPDATE_USER_INFO_EVENT = "UPDATE_USER_INFO_EVENT"//个人头像、昵称修改更新
    const val UPDATE_SEND_TRANSFER_EVENT = "UPDATE_SEND_TRANSFER_EVENT"//转账成功更新
    const val UPDATE_ACCOUNT_INFO_EVENT = "UPDATE_ACCOUNT_INFO_EVENT"//账号信息更新
    const val UPDATE_CARD_LIST_EVENT = "UPDATE_CARD_LIST_EVENT"//卡列表更新
    const val UPDATE_OPEN_REDPACKET_EVENT = "UPDATE_OPEN_REDPACKET_EVENT"//打开红包更新
    const val UPDATE_BALANCE_EVENT = "UPDATE_BALANCE_EVENT"//刷新余额底单
    const val UPDATE_MSG_COUNT_EVENT = "UPDATE_MSG_COUNT_EVENT"  //刷新未读消息数量（包含加好友）
    /**
     * This is narrower than UPDATE_MSG_COUNT_EVENT: that event covers all unread counts, including
     * friend requests, while this one only refreshes friend-request messages after one is accepted
     * or deleted.
     */
    const val UPDATE_FRIEND_MSG_COUNT_EVENT = "UPDATE_FRIEND_MSG_COUNT_EVENT"  //通过或者删除好友后加好友消息刷新
    const val UPDATE_TEAM_MEBER_EVENT = "UPDATE_TEAM_MEBER_EVENT"  //群成员或群信息更新
    const val ACTION_AIT_EVENT = "ACTION_AIT_EVENT"  //@ 事件
    const val ACTION_MUTE_EVENT = "ACTION_MUTE_EVENT"  //禁言事件
    const val ACTION_MSG_TOP_EVENT = "ACTION_MSG_TOP_EVENT"  //消息置顶事件（列表排序）
    const val ACTION_QR_IMAGE_EVENT = "ACTION_QR_IMAGE_EVENT"  //图片识别
    const val ACTION_FRIEND_VERIFY_EVENT = "ACTION_FRIEND_VERIFY_EVENT"


}

package com.wellador.base.component.model

/**
 * 用户设置
 * - 新消息通知
 * - 媒体通知
 * - 加好友-僅限好友圈帳號加我
 * - 手機號搜尋
 * - 限制任何人将我拉進羣聊
 * - 限制群主或管理员将我拉進羣聊
 * - 消息加密传输-
 * - 添加密码 或 手机号登录
 * @property allowNot Boolean
 * @property openVoice Boolean
 * @property allowSysNot Boolean
 * @property allowQr Boolean
 * @property allowCard Boolean
 * @property allowTeamAdd Boolean
 * @property allowPhoneSearch Boolean
 * @property messageEncryTrans Boolean
 * @property allPhoneLogin Boolean
 * @property allPsdLogin Boolean
 */
class UserSet {
    /**
     * Every switch defaults to true except openShake and invteJoinTeamNeedVer, so a freshly built
     * instance starts with everything else enabled.
     */
    var allowNot: Boolean = true

    var openVoice: Boolean = true

    var allowSysNot: Boolean = true

    //摇一摇
    var openShake: Boolean = false

    var allowQr: Boolean = true

    // 加好友限制
    var allowCard: Boolean = true

    //  手机号搜索
    var allowPhoneSearch: Boolean = true

    // 是否限制拉入群聊
    var invteJoinTeamNeedVer: Boolean = false

    // 任何人不允许拉入群聊
    var allowTeamAdd: Boolean = true

    //  消息加密传输
    var messageEncryTrans: Boolean = true

    // 手机号登陆开关
    var allPhoneLogin: Boolean = true

    // 密码登陆开关
    var allPsdLogin: Boolean = true

}

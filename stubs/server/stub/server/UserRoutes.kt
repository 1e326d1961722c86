/*
 * Stand-in for the app's HTTP backend: the UserService endpoints (config, SMS codes, register,
 * password and SMS login with the login key pair, profile, real name, pay password, bank cards,
 * recharge, withdrawal, money records). Each payload check is the counterpart of the client's,
 * with the project's own secure helpers and the constant each flow signs with.
 */
package stub.server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.wellador.base.utils.secure.AES
import com.wellador.base.utils.secure.AppConfig
import com.wellador.base.utils.secure.Base64
import com.wellador.base.utils.secure.LoginPassword
import com.wellador.base.utils.secure.MAC
import com.wellador.base.utils.secure.MD5
import com.wellador.base.utils.secure.Parameter
import com.wellador.base.utils.secure.RSA

/** The MAC prefix of the login requests (UserViewModel.APP_KEY). */
const val LOGIN_KEY = "YOUR_APP_KEY"

/** The MAC prefix of the pay-password reset (ForgetPayPasswordActivity). */
const val RESET_PAY_KEY = "YOUR_APP_SECRET"

val gson = Gson()

/** Decrypts a client's AES(JSON) payload into its fields; a wrong key is refused. */
fun decryptFields(data: String, key: ByteArray, message: String): LinkedHashMap<String, String?> {
    val obj = try {
        gson.fromJson(AES.decryptStringFromBase64(data, key), JsonObject::class.java)
    } catch (e: Exception) {
        refuse(message)
    }
    val fields = LinkedHashMap<String, String?>()
    obj.entrySet().forEach { (k, v) -> fields[k] = if (v.isJsonNull) null else if (v.isJsonPrimitive) v.asString else v.toString() }
    return fields
}

fun checkMac(content: String, key: ByteArray, mac: String?, message: String) {
    if (MAC.encodeBase64(content.toByteArray(), key) != mac) refuse(message, Backend.CODE_SIGNATURE)
}

fun Call.userJson(u: UserRec = user) = mapOf(
    "userId" to u.userId, "telephone" to Backend.AREA + u.phone, "password" to u.passwordHash,
    "payPassword" to u.payPasswordHash.orEmpty(), "nickname" to u.nickname, "openAccount" to if (u.realName != null) 1 else 0,
    "merAccountName" to u.realName?.name.orEmpty(), "merAccountIdCard" to u.realName?.idCard.orEmpty(),
    "merAccountMobile" to u.realName?.mobile.orEmpty(), "status" to 1, "reason" to "", "role" to 0,
    "account" to u.userId, "setAccountCount" to 0, "myInviteCode" to u.inviteCode
)

/** A new session for the user, answered as EncryptedData{data: AES(JSON(LoginRegisterResult), key)}. */
fun Call.loggedIn(u: UserRec, key: ByteArray): Map<String, String> {
    val session = backend.newSession(u)
    val result = userJson(u) + mapOf(
        "accessToken" to session.token, "httpKey" to session.httpKey, "accid" to u.userId, "token" to u.imToken,
        "login" to mapOf("offlineTime" to u.offlineTime)
    )
    u.offlineTime = System.currentTimeMillis()
    return mapOf("data" to AES.encryptBase64(gson.toJson(result), key))
}

/** The login MAC key: MD5 of the stored hash, the bytes LoginPassword.md5(LoginPassword.encode(pwd)) gives. */
fun UserRec.loginMacKey(): ByteArray = MD5.encrypt(passwordHash)

fun Call.card(id: String) = user.cards.firstOrNull { it.id == id } ?: refuse("银行卡不存在")

fun Call.cardJson(c: Card) = mapOf(
    "bankInfoId" to c.id, "bankCard" to c.cardNo, "bankCode" to "", "bindCardAgrNo" to c.id, "bankName" to "银行卡",
    "createTime" to c.createTime.toString(), "idCard" to c.owner.idCard, "isBind" to "1", "name" to c.owner.name,
    "userId" to user.userId, "phone" to c.phone
)

/** Sends a code to the phone for a bank operation; answered with the key that names it. */
fun Call.pending(kind: String, phone: String, cardNo: String, amount: Long): String {
    // backend.sendSms only records the code; nothing reaches the card's phone, unlike a real bank
    // operation, whose code is texted there.
    val pending = Pending(backend.hex(8), user.userId, kind, backend.national(phone), backend.sendSms(phone), cardNo, amount)
    backend.pendings[pending.key] = pending
    return pending.key
}

fun Call.usePending(kind: String, key: String, code: String): Pending {
    val pending = backend.pendings[key]?.takeIf { it.kind == kind && it.userId == user.userId } ?: refuse("验证码已失效，请重新获取")
    if (pending.code != code) refuse("验证码错误")
    backend.pendings.remove(key)
    backend.smsCodes.remove(pending.phone, code)
    return pending
}

fun userRoutes(server: BackendServer) = with(server) {
    route("config", Access.PUBLIC) {
        backend.config.let { mapOf("maxRedpacktAmount" to it.maxRedpacktAmount, "maxTransferAmount" to it.maxTransferAmount, "outMoneyEveryTime" to it.outMoneyEveryTime) }
    }
    route("verify/telephone", Access.PUBLIC) {
        val known = backend.userByPhone(p("telephone")) != null
        if (opt("verifyType") == "1" && !known) refuse("该手机号未注册")
        if (opt("verifyType") != "1" && known) refuse("该手机号已注册")
        null
    }
    route("basic/randcode/sendSms", Access.PUBLIC) {
        val phone = backend.national(opt("telephone") ?: p("phone"))
        if (!phone.matches(Regex("1\\d{10}"))) refuse("手机号格式有误", Backend.CODE_ARGUMENT)
        val known = backend.userByPhone(phone) != null
        if (opt("isRegister") == "1" && known) refuse("该手机号已注册")
        if (opt("isRegister") != "1" && !known) refuse("该手机号未注册")
        // The code is only stored in the backend for lastSmsCode to read; no SMS goes out, unlike
        // a real send, which texts it to the phone.
        backend.sendSms(phone)
        null
    }
    route("user/register/v1", Access.PUBLIC) {
        val key = MD5.encrypt(AppConfig.apiKey)
        val fields = decryptFields(p("data"), key, "注册数据无法解密")
        checkMac(AppConfig.apiKey + Parameter.joinValues(fields - "mac") + p("salt"), key, fields["mac"], "注册数据校验失败")
        val phone = fields["telephone"] ?: refuse("缺少参数telephone", Backend.CODE_ARGUMENT)
        if (backend.userByPhone(phone) != null) refuse("该手机号已注册")
        backend.useSms(phone, fields["smsCode"])
        val password = fields["password"]?.takeIf { it.isNotEmpty() } ?: refuse("缺少参数password", Backend.CODE_ARGUMENT)
        loggedIn(backend.addUser(phone, password, fields["nickname"]?.takeIf { it.isNotEmpty() } ?: phone), key)
    }
    route("auth/getLoginCode", Access.PUBLIC) {
        val u = backend.userByPhone(p("account")) ?: refuse("账号或密码错误")
        checkMac(LOGIN_KEY + p("areaCode") + p("account") + p("salt"), u.loginMacKey(), opt("mac"), "账号或密码错误")
        val code = u.loginPublicKey?.let { pub ->
            backend.randomBytes(16).also { u.loginCodeKey = it }.let { RSA.encryptBase64(it, Base64.decode(pub)) }
        }
        mapOf("code" to code.orEmpty(), "userId" to u.userId, "key" to "")
    }
    route("authkeys/uploadLoginKey", Access.PUBLIC) {
        val u = backend.user(p("userId"))
        checkMac(LOGIN_KEY + u.userId + p("privateKey") + p("publicKey") + p("salt"), u.loginMacKey(), opt("mac"), "密码错误")
        runCatching { RSA.encryptBase64(byteArrayOf(0), Base64.decode(p("publicKey"))) }.onFailure { refuse("公钥格式错误", Backend.CODE_ARGUMENT) }
        u.loginPublicKey = p("publicKey")
        u.loginPrivateKey = p("privateKey")
        null
    }
    route("authkeys/getLoginPrivateKey", Access.PUBLIC) {
        val u = backend.user(p("userId"))
        checkMac(LOGIN_KEY + u.userId + p("salt"), u.loginMacKey(), opt("mac"), "密码错误")
        mapOf("privateKey" to (u.loginPrivateKey ?: refuse("未上传登录密钥")))
    }
    route("user/login/v1", Access.PUBLIC) {
        val u = backend.user(p("userId"))
        val key = u.loginCodeKey ?: refuse("登录码已失效，请重新登录")
        u.loginCodeKey = null
        val fields = decryptFields(p("data"), key, "登录数据无法解密")
        val content = LOGIN_KEY + u.userId + Parameter.joinValues(fields - "mac") + p("salt") + u.loginMacKey().contentToString()
        checkMac(content, key, fields["mac"], "登录数据校验失败")
        if (backend.national(fields["telephone"].orEmpty()) != u.phone) refuse("账号与登录码不符")
        loggedIn(u, key)
    }
    route("user/smsLogin", Access.PUBLIC) {
        val u = backend.userByPhone(p("account")) ?: refuse("该手机号未注册")
        val code = backend.smsCodes[u.phone] ?: refuse("请先获取验证码")
        val key = MD5.encrypt(code)
        val fields = decryptFields(p("data"), key, "验证码错误")
        checkMac(LOGIN_KEY + p("areaCode") + p("account") + Parameter.joinValues(fields - "mac") + p("salt"), key, fields["mac"], "验证码错误")
        backend.useSms(u.phone, code)
        loggedIn(u, key)
    }
    route("im/account", Access.SIGNED) {
        if (p("userId") != user.userId) refuse("用户不符")
        mapOf("accid" to user.userId, "token" to user.imToken)
    }
    route("room/add", Access.SIGNED) {
        val id = backend.nextId()
        backend.rooms[id] = params.unsigned() + ("userId" to user.userId)
        mapOf("id" to id)
    }
    route("user/get", Access.SIGNED) { userJson() }
    route("user/update", Access.SIGNED) {
        val phone = opt("telephone")?.let { backend.national(it) }
        if (phone == null && opt("password") == null && opt("nickname") == null) refuse("没有要修改的资料", Backend.CODE_ARGUMENT)
        if (phone != null && backend.userByPhone(phone)?.takeIf { it !== user } != null) refuse("该手机号已被使用")
        phone?.let { user.phone = it }
        opt("nickname")?.let { user.nickname = it }
        opt("password")?.let { user.newPassword(LoginPassword.encodeMd5(it)) }
        null
    }
    route("user/password/reset", Access.PUBLIC) {
        val phone = opt("telephone") ?: p("phone")
        val u = backend.userByPhone(phone) ?: refuse("该手机号未注册")
        val hash = opt("newPassword") ?: p("password")
        backend.useSms(phone, opt("randcode") ?: p("verifyCode"))
        u.newPassword(hash)
        null
    }
    route("user/cancelUser", Access.SIGNED) {
        val u = user
        backend.users.remove(u.userId)
        backend.sessions.values.removeIf { it.userId == u.userId }
        null
    }
    route("user/activateWallet", Access.SIGNED) {
        if (user.realName != null) refuse("已实名认证")
        user.realName = RealName(p("userName"), p("certNo"), p("mobile"))
        userJson()
    }
    route("user/update/payPassword", Access.SIGNED) {
        if (user.payPasswordHash != null && user.payPasswordHash != opt("oldPayPassword")) refuse("原支付密码错误")
        user.newPayPassword(p("payPassword"))
        null
    }
    route("user/checkPayPassword", Access.SIGNED) {
        val hash = user.payPasswordHash ?: refuse("请先设置支付密码")
        if (hash != p("payPassword")) refuse("支付密码错误")
        null
    }
    route("authkeys/resetPayPassword", Access.SIGNED) {
        val code = backend.smsCodes[user.phone] ?: refuse("请先获取验证码")
        checkMac(RESET_PAY_KEY + user.userId + token + p("salt"), MD5.encrypt(code), opt("mac"), "验证码错误")
        backend.smsCodes.remove(user.phone)
        user.newPayPassword(null)
        null
    }
    route("user/getUserMoeny", Access.SIGNED) {
        mapOf(
            "appId" to "", "nonceStr" to "", "partnerId" to "", "prepayId" to "", "sign" to "",
            "timeStamp" to (System.currentTimeMillis() / 1000).toString(), "balance" to user.balance / 100.0
        )
    }
    route("bankInfo/getBanList", Access.SIGNED) { user.cards.map { cardJson(it) } }
    route("bankInfo/getBindCode", Access.SIGNED) {
        if (user.realName == null) refuse("请先实名认证")
        val cardNo = p("bankCard")
        if (!cardNo.matches(Regex("\\d{12,19}"))) refuse("银行卡号格式有误", Backend.CODE_ARGUMENT)
        if (user.cards.any { it.cardNo == cardNo }) refuse("该银行卡已绑定")
        mapOf("code" to "", "userId" to user.userId, "key" to pending("bind", p("phone"), cardNo, 0))
    }
    route("bankInfo/bindCard", Access.SIGNED) {
        val bind = usePending("bind", p("key"), p("smsCode"))
        val card = Card(backend.nextId(), bind.cardNo, bind.phone, user.realName ?: refuse("请先实名认证"), System.currentTimeMillis())
        user.cards += card
        cardJson(card)
    }
    route("bankInfo/removeBind", Access.SIGNED) {
        user.cards.remove(card(p("id")))
        null
    }
    route("bankInfo/getPayCode", Access.SIGNED) {
        val card = card(p("id"))
        mapOf("key" to pending("recharge", card.phone, card.cardNo, backend.cents(p("amount"))))
    }
    route("bankInfo/pay", Access.SIGNED) {
        val pay = usePending("recharge", p("key"), p("smsCode"))
        // The balance is credited with no card charged; a real recharge takes the amount from the
        // bank card.
        user.balance += pay.amount
        backend.record(user, 1, pay.amount, "充值", payType = 2)
        null
    }
    route("bankInfo/cashOut", Access.SIGNED) {
        val fields = signedSpend(CASH_OUT_KEY) { it["id"].orEmpty() + it["amount"].orEmpty() }
        val card = card(fields["id"].orEmpty())
        val amount = backend.cents(fields["amount"])
        if (amount > backend.config.outMoneyEveryTime * 100) refuse("单笔提现金额不能超过${backend.config.outMoneyEveryTime}")
        // Only the balance is lowered; no money is paid out to the card, unlike a real withdrawal.
        backend.spend(user, amount)
        backend.record(user, 3, amount, "提现到储蓄卡(${card.cardNo.takeLast(4)})", payType = 2)
        null
    }
    route("user/consumeRecord/list", Access.SIGNED) {
        val type = p("typeCode").toIntOrNull() ?: refuse("typeCode有误", Backend.CODE_ARGUMENT)
        val (index, size) = paging(30)
        val mine = backend.records.filter { it.userId == user.userId && it.type == type }.reversed()
        val page = mine.drop(index * size).take(size).map {
            mapOf(
                "id" to it.id, "status" to 1, "time" to it.time / 1000, "desc" to it.desc, "userId" to it.userId,
                "pageSize" to size, "money" to it.cents / 100.0, "payType" to it.payType, "type" to it.type, "redPacketId" to it.redPacketId
            )
        }
        mapOf(
            "total" to mine.size, "pageCount" to (mine.size + size - 1) / size, "start" to index * size, "pageData" to page,
            "pageSize" to size, "pageIndex" to index, "totalAll" to mine.sumOf { it.cents } / 100.0
        )
    }
}

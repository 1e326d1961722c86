/*
 * Stand-in for the app's HTTP backend: the RedPacketService endpoints (pay key pair and one-time
 * pay code, signed red packets and transfers, red packets paid by bank card, opening a packet,
 * details and the sent/received counts). A spend is AES(JSON(fields + mac + time)) under the
 * one-time key named by codeId; mac is the RSA signature made with the user's pay private key.
 */
package stub.server

import com.wellador.base.utils.secure.Base64
import com.wellador.base.utils.secure.MAC
import com.wellador.base.utils.secure.MD5
import com.wellador.base.utils.secure.RSA
import java.text.SimpleDateFormat

/** The MAC prefixes of transaction/getCode: recharge/withdrawal, red packet and transfer screens. */
val PAY_CODE_KEYS = listOf("YOUR_APP_KEY", "APP_SECRET_PLACEHOLDER", "APP_KEY_PLACEHOLDER")

/** The signature prefix of a red packet (SendRedPacketActivity). */
const val RED_PACKET_KEY = "APP_SECRET_PLACEHOLDER"

/** The signature prefix of a transfer (SendTransferActivity). */
const val TRANSFER_KEY = "APP_KEY_PLACEHOLDER"

/** The signature prefix of a withdrawal (RechargeActivity). */
const val CASH_OUT_KEY = "YOUR_APP_KEY"

/** The pay MAC key: MD5 of the stored hash, the bytes PayPassword.md5(userId, PayPassword.encode(pwd)) gives. */
fun Call.payMacKey(): ByteArray = MD5.encrypt(user.payPasswordHash ?: refuse("请先设置支付密码"))

/** Opens a signed spend: the fields, once the RSA signature over prefix + userId + token + values + time + key checks. */
fun Call.signedSpend(prefix: String, values: (Map<String, String?>) -> String): Map<String, String?> {
    val (owner, key) = backend.payCodes.remove(p("codeId"))?.takeIf { it.first == user.userId } ?: refuse("支付码已失效，请重试")
    val fields = decryptFields(p("data"), key, "支付数据无法解密")
    val content = prefix + owner + token + values(fields) + fields["time"].orEmpty() + payMacKey().contentToString()
    val publicKey = user.payPublicKey ?: refuse("请先上传支付密钥")
    if (!runCatching { RSA.verifyBase64(content, fields["mac"].orEmpty(), publicKey) }.getOrDefault(false)) {
        refuse("支付签名错误", Backend.CODE_SIGNATURE)
    }
    return fields
}

fun Call.packet(id: String) = backend.packets[id]?.also { backend.settle(it) } ?: refuse("红包不存在")

fun Call.sendPacket(fields: Map<String, String?>, byBank: Boolean): Map<String, Any> {
    val type = fields["type"]?.toIntOrNull()?.takeIf { it == 1 || it == 2 } ?: refuse("红包类型有误", Backend.CODE_ARGUMENT)
    val cents = backend.cents(fields["moneyStr"])
    val count = if (type == 1) 1 else fields["count"]?.toIntOrNull()?.takeIf { it > 0 } ?: refuse("红包个数有误", Backend.CODE_ARGUMENT)
    if (cents < count) refuse("单个红包金额不能少于0.01")
    if (cents > backend.config.maxRedpacktAmount * 100 * count) refuse("红包金额超过上限")
    val packet = Packet(
        backend.nextId(), user.userId, type, cents, count, fields["greetings"].orEmpty(), fields["roomJid"].orEmpty(),
        fields["toUserId"].orEmpty(), System.currentTimeMillis()
    )
    // Paid by bank, the packet is created with no card charged and the balance untouched, unlike a
    // real bank payment, which takes the amount from the card.
    if (!byBank) backend.spend(user, cents)
    backend.packets[packet.id] = packet
    backend.record(user, 2, cents, "发红包", if (byBank) 2 else 1, packet.id)
    return packetJson(packet)
}

fun Call.packetJson(p: Packet) = mapOf(
    "id" to p.id, "count" to p.count, "userId" to p.userId, "money" to backend.yuan(p.cents), "greetings" to p.greetings,
    "outTime" to (p.outTime / 1000).toString(), "sendTime" to (p.sendTime / 1000).toString(), "over" to backend.yuan(p.left),
    "receiveCount" to p.claims.size.toString(), "status" to backend.status(p).toString(), "type" to p.type.toString(),
    "userIds" to p.claims.map { it.userId }, "userName" to backend.users[p.userId]?.nickname.orEmpty()
)

fun Call.openJson(p: Packet) = mapOf(
    "packet" to mapOf(
        "userId" to p.userId, "userName" to backend.users[p.userId]?.nickname.orEmpty(), "greetings" to p.greetings,
        "status" to backend.status(p), "count" to p.count, "money" to p.cents / 100.0, "type" to p.type
    ),
    "list" to p.claims.map {
        mapOf("userId" to it.userId, "userName" to backend.users[it.userId]?.nickname.orEmpty(), "money" to it.cents / 100.0, "time" to it.time / 1000)
    }
)

fun Call.transferJson(t: TransferRec) = mapOf(
    "id" to t.id, "money" to t.cents / 100.0, "userId" to t.userId, "toUserId" to t.toUserId, "createTime" to t.time / 1000,
    "status" to t.status, "receiptTime" to t.time / 1000, "outTime" to (t.time + DAY) / 1000, "tradeNo" to ""
)

/** The packets sent (or claims received) in [startTime, endTime] ("yyyy-MM-dd HH:mm:ss"), with totals. */
fun Call.rangeCount(sent: Boolean): Map<String, Any> {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val from = opt("startTime")?.let { runCatching { format.parse(it).time }.getOrNull() ?: refuse("时间格式有误", Backend.CODE_ARGUMENT) } ?: 0L
    val to = opt("endTime")?.let { runCatching { format.parse(it).time }.getOrNull() ?: refuse("时间格式有误", Backend.CODE_ARGUMENT) } ?: Long.MAX_VALUE
    // (time, cents, list item) of each packet sent or claim received
    val all = if (sent) {
        backend.packets.values.filter { it.userId == user.userId }.map { p -> Triple(p.sendTime, p.cents, item(p, p.id, p.cents, p.sendTime, "")) }
    } else {
        backend.packets.values.flatMap { p -> p.claims.filter { it.userId == user.userId }.map { Triple(it.time, it.cents, item(p, it.id, it.cents, it.time, p.id)) } }
    }
    val inRange = all.filter { it.first in from..to }
    return mapOf(
        "redPocketList" to inRange.map { it.third }.reversed(), "totalMoney" to backend.yuan(all.sumOf { it.second }), "totalCount" to all.size.toString(),
        "subMoney" to backend.yuan(inRange.sumOf { it.second }), "subCount" to inRange.size.toString()
    )
}

private fun Call.item(p: Packet, id: String, cents: Long, time: Long, redId: String) = mapOf(
    "_id" to id, "over" to p.left / 100.0, "count" to p.count, "status" to backend.status(p), "userId" to p.userId,
    "receiveCount" to p.claims.size, "greetings" to p.greetings, "sendTime" to p.sendTime / 1000, "money" to cents / 100.0,
    "userName" to backend.users[p.userId]?.nickname.orEmpty(), "outTime" to p.outTime / 1000, "type" to p.type, "time" to time / 1000,
    "sendName" to backend.users[p.userId]?.nickname.orEmpty(), "redId" to redId, "toUserId" to p.toUserId.ifEmpty { p.roomJid }
)

fun payRoutes(server: BackendServer) = with(server) {
    route("transaction/getCode", Access.TOKEN) {
        val key = payMacKey()
        if (PAY_CODE_KEYS.none { MAC.encodeBase64((it + user.userId + token + p("salt")).toByteArray(), key) == opt("mac") }) {
            refuse("支付密码错误")
        }
        val publicKey = user.payPublicKey ?: return@route mapOf("code" to "", "codeId" to "", "userId" to user.userId)
        val codeId = backend.nextId()
        val oneTimeKey = backend.randomBytes(16)
        backend.payCodes[codeId] = user.userId to oneTimeKey
        mapOf("code" to RSA.encryptBase64(oneTimeKey, publicKey), "codeId" to codeId, "userId" to user.userId)
    }
    route("authkeys/uploadPayKey", Access.TOKEN) {
        val publicKey = runCatching { Base64.decode(p("publicKey")) }.getOrNull() ?: refuse("公钥格式错误", Backend.CODE_ARGUMENT)
        val privateKey = runCatching { Base64.decode(p("privateKey")) }.getOrNull() ?: refuse("私钥格式错误", Backend.CODE_ARGUMENT)
        if (MAC.encodeBase64(privateKey + publicKey, payMacKey()) != opt("mac")) refuse("支付密码错误", Backend.CODE_SIGNATURE)
        runCatching { RSA.encryptBase64(byteArrayOf(0), publicKey) }.onFailure { refuse("公钥格式错误", Backend.CODE_ARGUMENT) }
        user.payPublicKey = publicKey
        user.payPrivateKey = p("privateKey")
        null
    }
    route("authkeys/getPayPrivateKey", Access.TOKEN) { mapOf("privateKey" to user.payPrivateKey.orEmpty()) }
    route("redPacket/sendRedPacket/v2", Access.TOKEN) {
        val fields = signedSpend(RED_PACKET_KEY) {
            it["type"].orEmpty() + it["moneyStr"].orEmpty() + it["count"].orEmpty() + it["greetings"].orEmpty() +
                (it["roomJid"] ?: it["toUserId"]).orEmpty()
        }
        sendPacket(fields, false)
    }
    route("bankInfo/getPayCodeForSendRed", Access.TOKEN) {
        val card = card(p("id"))
        mapOf("key" to pending("redPacket", card.phone, card.cardNo, backend.cents(p("amount"))))
    }
    route("redPacket/sendRedPacketByBank/v2", Access.TOKEN) {
        val pay = usePending("redPacket", p("key"), p("smsCode"))
        if (backend.cents(p("moneyStr")) != pay.amount) refuse("金额与验证码不符")
        sendPacket(params, true)
    }
    route("redPacket/openRedPacket", Access.TOKEN) {
        val packet = packet(p("id"))
        when {
            packet.claims.any { it.userId == user.userId } -> refuse("你已领取过该红包")
            backend.status(packet) == 2 -> refuse("红包已领完")
            backend.status(packet) == 3 -> refuse("红包已过期")
            packet.type == 1 && (packet.userId == user.userId || packet.toUserId.ifEmpty { user.userId } != user.userId) ->
                refuse("该红包不是发给你的")
        }
        val cents = backend.share(packet)
        packet.claims += Claim(backend.nextId(), user.userId, cents, System.currentTimeMillis())
        user.balance += cents
        backend.record(user, 1, cents, "领取红包", redPacketId = packet.id)
        openJson(packet)
    }
    route("redPacket/getRedPacket", Access.TOKEN) { openJson(packet(p("id"))) }
    route("redPacket/getSendRedPacketRangeDateCount", Access.TOKEN) { rangeCount(true) }
    route("redPacket/getRedReceiveRangeDateCount", Access.TOKEN) { rangeCount(false) }
    route("skTransfer/sendTransfer/v1", Access.TOKEN) {
        val fields = signedSpend(TRANSFER_KEY) { it["toUserId"].orEmpty() + it["money"].orEmpty() + it["remark"].orEmpty() }
        val to = backend.users[fields["toUserId"].orEmpty()] ?: refuse("收款用户不存在")
        if (to === user) refuse("不能转账给自己")
        val cents = backend.cents(fields["money"])
        if (cents > backend.config.maxTransferAmount * 100) refuse("单笔最大转账金额不能超过${backend.config.maxTransferAmount}")
        backend.spend(user, cents)
        to.balance += cents
        val transfer = TransferRec(backend.nextId(), user.userId, to.userId, cents, fields["remark"].orEmpty(), System.currentTimeMillis())
        backend.transfers[transfer.id] = transfer
        backend.record(user, 2, cents, "转账给${to.nickname}")
        backend.record(to, 1, cents, "收到${user.nickname}的转账")
        transferJson(transfer)
    }
    route("skTransfer/getTransferInfo", Access.TOKEN) {
        val transfer = backend.transfers[p("id")]?.takeIf { user.userId == it.userId || user.userId == it.toUserId } ?: refuse("转账不存在")
        transferJson(transfer)
    }
}

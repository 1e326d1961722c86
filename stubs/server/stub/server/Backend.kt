/*
 * Stand-in for the app's HTTP backend: the state it keeps in memory (users with their password
 * verifiers, uploaded key pairs, real-name data, balance and bank cards; sessions; the SMS codes it
 * has sent; red packets with their claims, transfers, money records, the config, notices) and the
 * money moves. Amounts are kept in cents. Served by BackendServer.
 */
package stub.server

import com.wellador.base.utils.secure.Base64
import com.wellador.base.utils.secure.Money
import java.math.BigDecimal
import java.security.SecureRandom
import kotlin.math.min

/** A refused request: answered with this resultCode, data null and the message. */
class Refused(val code: Int, message: String) : Exception(message)

fun refuse(message: String, code: Int = Backend.CODE_ERROR): Nothing = throw Refused(code, message)

/** Limits the client reads from `config`, in yuan. */
class Config(
    var maxRedpacktAmount: Double = 200.0,
    var maxTransferAmount: Double = 200.0,
    var outMoneyEveryTime: Double = 5000.0
)

class RealName(val name: String, val idCard: String, val mobile: String)

class UserRec(val userId: String, var phone: String, var passwordHash: String, var nickname: String) {
    var loginPublicKey: String? = null
    var loginPrivateKey: String? = null
    var loginCodeKey: ByteArray? = null
    var payPasswordHash: String? = null
    var payPublicKey: ByteArray? = null
    var payPrivateKey: String? = null
    var realName: RealName? = null
    var balance = 0L
    val cards = mutableListOf<Card>()
    val seenNotices = mutableSetOf<String>()
    var imToken = ""
    var inviteCode = ""
    var offlineTime = System.currentTimeMillis()

    /** A new login password: the login key pair uploaded under the old one is dropped. */
    fun newPassword(hash: String) {
        passwordHash = hash
        loginPublicKey = null
        loginPrivateKey = null
    }

    /** A new pay password (or none, after a reset): the pay key pair made with the old one is dropped. */
    fun newPayPassword(hash: String?) {
        payPasswordHash = hash
        payPublicKey = null
        payPrivateKey = null
    }
}

class Session(val token: String, val userId: String, val httpKey: String)

class Card(val id: String, val cardNo: String, val phone: String, val owner: RealName, val createTime: Long)

/** A bank operation waiting for the SMS code sent to the card's phone. */
class Pending(val key: String, val userId: String, val kind: String, val phone: String, val code: String, val cardNo: String, val amount: Long)

class Claim(val id: String, val userId: String, val cents: Long, val time: Long)

class Packet(
    val id: String, val userId: String, val type: Int, val cents: Long, val count: Int, val greetings: String,
    val roomJid: String, val toUserId: String, val sendTime: Long
) {
    val claims = mutableListOf<Claim>()
    var refunded = false
    val left get() = cents - claims.sumOf { it.cents }
    val outTime get() = sendTime + DAY
}

/** status: 1 pending, 2 received (the server credits a transfer at once), 3 returned. */
class TransferRec(val id: String, val userId: String, val toUserId: String, val cents: Long, val remark: String, val time: Long) {
    var status = 2
}

/** A money record; type 1 income, 2 spending, 3 withdrawal; payType 1 balance, 2 bank card. */
class Record(val id: String, val userId: String, val type: Int, val cents: Long, val desc: String, val time: Long, val payType: Int, val redPacketId: String)

class Notice(val id: String, val title: String, val content: String, val img: String, val source: String, val createTime: Long)

const val DAY = 24 * 3600 * 1000L

class Backend {
    companion object {
        const val CODE_SUCCESS = 1
        const val CODE_ERROR = 0
        const val CODE_NO_TOKEN = 1030101
        const val CODE_TOKEN_ERROR = 1030102
        const val CODE_ARGUMENT = 1010101
        const val CODE_SIGNATURE = 1010102
        const val CODE_INTERNAL = 1020101
        const val AREA = "86"
    }

    val random = SecureRandom()
    val config = Config()
    val users = LinkedHashMap<String, UserRec>()
    val sessions = HashMap<String, Session>()
    val smsCodes = HashMap<String, String>()
    val pendings = HashMap<String, Pending>()
    val payCodes = HashMap<String, Pair<String, ByteArray>>()
    val packets = LinkedHashMap<String, Packet>()
    val transfers = LinkedHashMap<String, TransferRec>()
    val records = mutableListOf<Record>()
    val notices = mutableListOf<Notice>()
    val reports = mutableListOf<Map<String, String>>()
    val rooms = LinkedHashMap<String, Map<String, String>>()
    private var lastId = 100000L

    fun nextId() = (++lastId).toString()

    fun randomBytes(n: Int) = ByteArray(n).also { random.nextBytes(it) }

    fun hex(n: Int) = randomBytes(n).joinToString("") { "%02x".format(it) }

    /** The national number: a leading area code (as the client gets the phone back) is dropped. */
    fun national(phone: String) = phone.trim().let { if (it.length > 11 && it.startsWith(AREA)) it.substring(AREA.length) else it }

    fun userByPhone(phone: String) = national(phone).let { n -> users.values.firstOrNull { it.phone == n } }

    fun user(userId: String) = users[userId] ?: refuse("用户不存在")

    fun addUser(phone: String, passwordHash: String, nickname: String): UserRec {
        if (userByPhone(phone) != null) refuse("该手机号已注册")
        val user = UserRec(nextId(), national(phone), passwordHash, nickname)
        user.imToken = hex(16)
        user.inviteCode = hex(3).uppercase()
        users[user.userId] = user
        return user
    }

    fun newSession(user: UserRec): Session {
        val session = Session(hex(16), user.userId, Base64.encode(randomBytes(16)))
        sessions[session.token] = session
        return session
    }

    /** Sends (records) a fresh six-digit code for the phone; no phone receives it. */
    fun sendSms(phone: String): String {
        val code = (100000 + random.nextInt(900000)).toString()
        smsCodes[national(phone)] = code
        return code
    }

    /** Checks a code against the last one sent to the phone and uses it up. */
    fun useSms(phone: String, code: String?) {
        val sent = smsCodes[national(phone)] ?: refuse("请先获取验证码")
        if (sent != code) refuse("验证码错误")
        smsCodes.remove(national(phone))
    }

    fun cents(yuan: String?): Long {
        val value = try {
            BigDecimal(Money.fromYuan(yuan ?: "")).movePointRight(2).longValueExact()
        } catch (e: Exception) {
            refuse("金额格式错误", CODE_ARGUMENT)
        }
        if (value <= 0) refuse("金额必须大于0", CODE_ARGUMENT)
        return value
    }

    fun yuan(cents: Long) = BigDecimal.valueOf(cents, 2).toPlainString()

    fun record(user: UserRec, type: Int, cents: Long, desc: String, payType: Int = 1, redPacketId: String = "") {
        records += Record(nextId(), user.userId, type, cents, desc, System.currentTimeMillis(), payType, redPacketId)
    }

    fun spend(user: UserRec, cents: Long) {
        if (user.balance < cents) refuse("余额不足")
        user.balance -= cents
    }

    /** An expired packet is closed and what is left goes back to its sender. */
    fun settle(packet: Packet) {
        if (!packet.refunded && packet.left > 0 && System.currentTimeMillis() > packet.outTime) {
            packet.refunded = true
            users[packet.userId]?.let {
                it.balance += packet.left
                record(it, 1, packet.left, "红包退款", redPacketId = packet.id)
            }
        }
    }

    fun status(packet: Packet) = when {
        packet.claims.size >= packet.count -> 2
        packet.refunded -> 3
        else -> 1
    }

    /** A share: the rest for the last claim, an even one for a single packet, else a random one. */
    fun share(packet: Packet): Long {
        val left = packet.left
        val people = packet.count - packet.claims.size
        if (people == 1) return left
        val most = min(left - (people - 1), 2 * left / people)
        return 1 + (random.nextDouble() * (most - 1)).toLong()
    }
}

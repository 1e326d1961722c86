/*
 * Stand-in for the app's HTTP backend (the server behind UserService, RedPacketService,
 * FriendService and OtherService), on the JDK's com.sun.net.httpserver, listening on 127.0.0.1.
 * Every call is a GET with query parameters, answered with the Resp envelope
 * {resultCode, resultMsg, data, currentTime}: 1 with data on success; on a refusal another code,
 * data null and a message. It checks the `secret` of GetBuilder (before login: key MD5(api key);
 * after login: key Base64(httpKey), content with userId + token) and the `access_token` the
 * RequestInterceptor adds (none: 1030101, unknown: 1030102).
 *
 * A starter: `val server = BackendServer.start()` (port 0 = a free port), then
 * `HttpConfig.baseUrl = server.baseUrl`; `server.lastSmsCode(phone)` reads the code it "sent";
 * `server.addUser(phone, password, payPassword, balance)` seeds a user; `server.files[path] = bytes`
 * serves a file as it is; `server.stop()`.
 */
package stub.server

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.wellador.base.utils.secure.AppConfig
import com.wellador.base.utils.secure.Base64
import com.wellador.base.utils.secure.LoginPassword
import com.wellador.base.utils.secure.MAC
import com.wellador.base.utils.secure.MD5
import com.wellador.base.utils.secure.Parameter
import com.wellador.base.utils.secure.PayPassword
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

/** Who may call an endpoint: anyone with a valid secret, or a session (secret required or, when sent, checked). */
enum class Access { PUBLIC, SIGNED, TOKEN }

class Call(val backend: Backend, val params: Map<String, String>, val session: Session?) {
    val user: UserRec get() = backend.users[session?.userId] ?: refuse("登录已失效，请重新登录", Backend.CODE_TOKEN_ERROR)
    val token: String get() = session?.token.orEmpty()

    fun p(name: String): String = params[name]?.takeIf { it.isNotEmpty() } ?: refuse("缺少参数$name", Backend.CODE_ARGUMENT)

    fun opt(name: String): String? = params[name]?.takeIf { it.isNotEmpty() }

    /** The page asked for: pageIndex (from 0) and pageSize ([defaultSize] when missing or not positive). */
    fun paging(defaultSize: Int) = (opt("pageIndex")?.toIntOrNull() ?: 0) to (opt("pageSize")?.toIntOrNull()?.takeIf { it > 0 } ?: defaultSize)
}

/** The parameters without the signature's own fields (salt, secret, access_token). */
fun Map<String, String>.unsigned() = this - setOf("salt", "secret", "access_token")

class BackendServer private constructor(private val http: HttpServer) {
    val backend = Backend()
    private val routes = HashMap<String, Pair<Access, Call.() -> Any?>>()
    private val gson = GsonBuilder().serializeNulls().create()

    val port: Int get() = http.address.port

    /** The address to give the app (HttpConfig.baseUrl). */
    val baseUrl: String get() = "http://127.0.0.1:$port"

    val config: Config get() = backend.config

    /** Files served as they are (an update package, a page), by path. */
    val files = HashMap<String, ByteArray>()

    fun route(path: String, access: Access, handler: Call.() -> Any?) {
        routes[path] = access to handler
    }

    fun lastSmsCode(phone: String): String? = synchronized(backend) { backend.smsCodes[backend.national(phone)] }

    /** Seeds a user with a login password and, optionally, a pay password and a balance in yuan; returns the userId. */
    fun addUser(phone: String, password: String, payPassword: String? = null, balance: String? = null, nickname: String = phone): String =
        synchronized(backend) {
            val user = backend.addUser(phone, LoginPassword.encodeMd5(password), nickname)
            payPassword?.let { user.payPasswordHash = PayPassword.encodeMd5(user.userId, it) }
            balance?.let { user.balance = backend.cents(it) }
            user.userId
        }

    fun balanceOf(userId: String): String = synchronized(backend) { backend.yuan(backend.user(userId).balance) }

    fun addNotice(title: String, content: String) = synchronized(backend) {
        backend.notices += Notice(backend.nextId(), title, content, "", "system", System.currentTimeMillis())
    }

    /** Gives the user a real name (the wallet opens). */
    fun setRealName(userId: String, name: String, idCard: String, mobile: String) = synchronized(backend) {
        backend.user(userId).realName = RealName(name, idCard, mobile)
    }

    /** Binds a card with its phone to the user, owned by [owner] (else the user's real name); returns the card id. */
    fun addCard(userId: String, cardNo: String, phone: String, owner: RealName? = null): String = synchronized(backend) {
        val user = backend.user(userId)
        Card(backend.nextId(), cardNo, phone, owner ?: user.realName!!, 0).also { user.cards += it }.id
    }

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        files[exchange.requestURI.path.trim('/')]?.let { file ->
            exchange.sendResponseHeaders(200, file.size.toLong())
            return exchange.responseBody.use { it.write(file) }
        }
        val body = try {
            val params = query(exchange.requestURI.rawQuery)
            val (access, handler) = routes[exchange.requestURI.path.trim('/')]
                ?.takeIf { exchange.requestMethod == "GET" } ?: refuse("接口不存在")
            val data = synchronized(backend) { Call(backend, params, admit(access, params)).handler() }
            envelope(Backend.CODE_SUCCESS, "", data)
        } catch (e: Refused) {
            envelope(e.code, e.message.orEmpty(), null)
        } catch (e: Exception) {
            envelope(Backend.CODE_INTERNAL, "服务器内部错误：$e", null)
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun envelope(code: Int, message: String, data: Any?) =
        gson.toJson(mapOf("resultCode" to code, "resultMsg" to message, "data" to data, "currentTime" to System.currentTimeMillis()))

    /** The first value of each parameter (the interceptor may add access_token a second time). */
    private fun query(raw: String?): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        raw?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val name = URLDecoder.decode(it.substringBefore('='), "UTF-8")
            if (name !in params) params[name] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        return params
    }

    /** Checks token and secret as the endpoint needs; returns the caller's session, if any. */
    private fun admit(access: Access, params: Map<String, String>): Session? {
        val token = params["access_token"]
        val session = token?.let { backend.sessions[it] }
        if (access == Access.PUBLIC) {
            val phoneUser = (params["telephone"] ?: params["phone"] ?: params["account"])?.let { backend.userByPhone(it)?.userId }
            val candidates = listOfNotNull(session) + backend.sessions.values.filter { it.userId == phoneUser }
            if (!signedBeforeLogin(params) && candidates.none { signedAfterLogin(params, it) }) {
                if (!token.isNullOrEmpty() && session == null) refuse("登录已失效，请重新登录", Backend.CODE_TOKEN_ERROR)
                refuse("签名错误", Backend.CODE_SIGNATURE)
            }
            return session
        }
        if (token.isNullOrEmpty()) refuse("请先登录", Backend.CODE_NO_TOKEN)
        if (session == null) refuse("登录已失效，请重新登录", Backend.CODE_TOKEN_ERROR)
        if ((access == Access.SIGNED || "secret" in params) && !signedAfterLogin(params, session)) refuse("签名错误", Backend.CODE_SIGNATURE)
        return session
    }

    private fun joined(params: Map<String, String>) = Parameter.joinValues(params.unsigned())

    private fun signedBeforeLogin(params: Map<String, String>): Boolean {
        val secret = params["secret"] ?: return false
        val content = AppConfig.apiKey + joined(params) + params["salt"].orEmpty()
        return MAC.encodeBase64(content.toByteArray(), MD5.encrypt(AppConfig.apiKey)) == secret
    }

    private fun signedAfterLogin(params: Map<String, String>, session: Session): Boolean {
        val secret = params["secret"] ?: return false
        val content = AppConfig.apiKey + session.userId + session.token + joined(params) + params["salt"].orEmpty()
        return MAC.encodeBase64(content.toByteArray(), Base64.decode(session.httpKey)) == secret
    }

    companion object {
        /** Starts a server on 127.0.0.1 at the port (0: a free one, see [port]). */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): BackendServer {
            val server = BackendServer(HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0))
            server.http.createContext("/") { server.handle(it) }
            userRoutes(server)
            payRoutes(server)
            otherRoutes(server)
            server.http.start()
            return server
        }
    }
}

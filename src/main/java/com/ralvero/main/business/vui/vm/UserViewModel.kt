/*
 * Runs the user account flows (password and SMS login, registration, profile, wallet, bank card,
 * pay password, balance and records) and reports results through a single LiveData of UserUiModel.
 * Most operations build request parameters and then launch a coroutine on Dispatchers.Default.
 * Password login is staged through shared fields: getLoginCode derives key material from the
 * password, getLoginPrivateKey stores the server's encrypted code and user id, and login decrypts
 * that code with an RSA private key to MAC and AES-encrypt the final request. afterLoginData then
 * saves tokens, the saved-account list, IM credentials and profile, and logs into IM before
 * emitting loginData.
 */
package com.ralvero.main.business.vui.vm

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.JsonObject
import com.netease.nim.demo.DemoCache
import com.netease.nim.demo.config.preference.Preferences
import com.netease.nim.demo.config.preference.UserPreferences
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.ralvero.main.app.APP
import com.wellador.base.component.BaseViewModel
import com.wellador.base.component.model.Account
import com.wellador.base.component.model.Balance
import com.wellador.base.component.model.BankModel
import com.wellador.base.component.model.BindCodeBean
import com.wellador.base.component.model.LoginCode
import com.wellador.base.component.model.LoginRegisterResult
import com.wellador.base.component.model.MoneyRecord
import com.wellador.base.component.repository.UserRepository
import com.wellador.base.config.UserConfig
import com.wellador.base.config.clearUser
import com.wellador.base.config.getAccounts
import com.wellador.base.config.getUserId
import com.wellador.base.config.isLogin
import com.wellador.base.config.putAccounts
import com.wellador.base.config.putHttpKey
import com.wellador.base.config.putIMUserAccount
import com.wellador.base.config.putIMUserToken
import com.wellador.base.config.putSpUserInfo
import com.wellador.base.config.putToken
import com.wellador.base.config.putUserId
import com.wellador.base.model.User
import com.wellador.base.utils.secure.AES
import com.wellador.base.utils.secure.AppConfig
import com.wellador.base.utils.secure.LoginPassword
import com.wellador.base.utils.secure.MAC
import com.wellador.base.utils.secure.MD5
import com.wellador.base.utils.secure.Parameter
import com.wellador.base.utils.secure.RSA
import com.wellador.common.ext.isEmptyBase
import com.wellador.common.ext.log
import com.wellador.common.ext.toast
import com.wellador.common.utils.sys.Prefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class UserViewModel(internal val repository: UserRepository) : BaseViewModel() {
    /**
     * Bytes derived from the login password by LoginPassword.encode in getLoginCode. Its md5 keys
     * the MACs of the password flow, and uploadLoginKey uses it as the AES key for the RSA private
     * key, so getLoginCode must run before those calls.
     */
    internal var key: ByteArray? = null
    /**
     * Plain login password from getLoginCode. afterLoginData writes it into the saved-account list
     * only when it and the phone are both non-empty.
     */
    private var pass: String? = null
    /**
     * Replaced by a fresh RSA key pair on each uploadLoginKey call.
     */
    private var rsaKeyPair: RSA.RsaKeyPair? = null
    /**
     * RSA-encrypted login code stored by getLoginPrivateKey. login reads it, and if decryption
     * fails it is sent back through getLoginPrivateKey.
     */
    private var encryptedCode: String? = null
    /**
     * User id stored by getLoginPrivateKey for login. login's userId!! throws if
     * getLoginPrivateKey never ran.
     */
    private var userId: String? = null

    /**
     * Each emission is a new UserUiModel with one field set and every other field at its default,
     * so an observer reads only the latest event and earlier values are not kept.
     */
    internal val _uiState = MutableLiveData<UserUiModel>()
    val uiState: LiveData<UserUiModel>
        get() = _uiState

    override fun onRefresh(type: Int) {
    }

    override fun onLoadMore(type: Int) {
    }

    data class UserUiModel(
        val showProgress: Boolean = false,
        val dialogMsg: String? = null,
        val showError: String? = null,
        val showMenu: String? = null,
        val showErrorLoginThrid: String? = null,
        val loginData: LoginRegisterResult? = null,
        val getLoginPrivateKey: ByteArray? = null,
        val getLoginCode: LoginCode? = null,
        val activateWallet: User? = null,
        val getUserInfo: User? = null,
        val getBindCode: LoginCode? = null,
        val getConfig: UserConfig? = null,
        val getBankList: List<BankModel>? = null,
        val getBalance: Balance? = null,
        val resetPayPassword: Boolean = false,
        val addTeam: Boolean = false,
        val cancelUser: Boolean = false,
        val removeBind: Boolean = false,
        val setPayPassword: Boolean = false,
        val checkPayPassword: Boolean = false,
        val bindCard: Boolean = false,
        val getPaySms: BindCodeBean? = null,
        val recharge: Boolean = false,
        val cashOut: Boolean = false,
        val uploadLoginKey: Boolean = false,
        val updateUserInfo: Boolean = false,
        val verifyPhone: Boolean = false,
        val sendCode: Boolean = false,
        val changePwd: Boolean = false,
        val uploadImg: JsonObject? = null,
        val getConsumeRecord: MoneyRecord? = null,
        val register: Boolean = false,
    )

    /**
     * Decrypts the stored code with privateKey, then uses it as both the MAC key and the AES key.
     * The MAC covers APP_KEY, userId, the joined param values, salt and the password digest in its
     * array text form. The encrypted JSON of params plus mac is sent as "data" with userId and
     * salt in clear.
     */
    fun login(params: HashMap<String, String>, privateKey: ByteArray) {
        val code = try {
            RSA.decryptFromBase64(encryptedCode, privateKey)
        } catch (e: Exception) {
            // On failure the private key is fetched again with the same stored userId and code,
            // and this call stops without sending anything.
            Log.e("TAG", "私钥解密code失败", e)
            getLoginPrivateKey(userId, encryptedCode)
            return
        }
        val md5 = LoginPassword.md5(key)
        val salt = createSalt()
        val mac = MAC.encodeBase64(
            (APP_KEY + userId + Parameter.joinValues(params) + salt + md5.contentToString()).toByteArray(),
            code
        )

        val finalParams = JSONObject()
        finalParams.putAll(params)
        finalParams["mac"] = mac
        val finalParamsString = finalParams.toJSONString()

        val data = AES.encryptBase64(finalParamsString, code)

        val result = HashMap<String, String>()
        result["data"] = data
        result["userId"] = userId!!
        result["salt"] = salt
        result["deviceId"] = "android"

        /**
         * code and the unencrypted params go to loginCoroutine along with the request map.
         */
        viewModelScope.launch(Dispatchers.Default) { loginCoroutine(result, code, params) }
    }

    /**
     * clearUser wipes the stored session before a new login. This method also sets key and pass,
     * which the later login steps depend on.
     */
    fun getLoginCode(account: String, loginPassword: String) {
        clearUser()
        pass = loginPassword
        key = LoginPassword.encode(loginPassword)
        val md5 = LoginPassword.md5(key)
        val salt = createSalt()
        val areaCode = "86"
        // Keyed with the password digest rather than the raw password. For account "abc" and salt
        // "1000" the signed text is APP_KEY + "86abc1000".
        val mac: String =
            MAC.encodeBase64((APP_KEY + areaCode + account + salt).toByteArray(), md5)
        val params = hashMapOf<String, String>()
        params["areaCode"] = areaCode
        params["account"] = account
        params["mac"] = mac
        params["salt"] = salt
        params["deviceId"] = "android"
        viewModelScope.launch(Dispatchers.Default) { LoginCodeRequest(this@UserViewModel, params)() }
    }

    /**
     * The MD5 of the SMS code serves as both the MAC key and the AES key. The local key shadows
     * the field, so the password-derived key is left untouched.
     */
    fun smsLogin(map: HashMap<String, String>, telephone: String, smsCode: String) {
        val key = MD5.encrypt(smsCode)
        val salt = createSalt()
        val areaCode = "86"
        val mac = MAC.encodeBase64(
            (APP_KEY + areaCode + telephone + Parameter.joinValues(map) + salt).toByteArray(),
            key
        )
        // map + pair builds a new map, so the caller's map gets no "mac" entry.
        val data = AES.encryptBase64(JSON.toJSONString(map + ("mac" to mac)), key)
        val params = hashMapOf<String, String>()
        params["salt"] = salt
        params["data"] = data
        params["deviceId"] = "android"
        params["areaCode"] = areaCode
        params["account"] = telephone

        viewModelScope.launch(Dispatchers.Default) { smsLoginRequest(params, key, telephone) }
    }

    fun verifyPhone(params: HashMap<String, String>) {
        // Clears the stored user before verifying, as getLoginCode does.
        clearUser()
        viewModelScope.launch(Dispatchers.Default) { runVerifyPhone(params) }
    }

    fun cancelUser(params: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { cancelUserJob(params) }
    }

    /**
     * The default is evaluated at each call, so a call made while logged out sends beforeLogin =
     * true.
     */
    fun sendCode(params: HashMap<String, String>, beforeLogin: Boolean = !isLogin()) {
        viewModelScope.launch(Dispatchers.Default) { sendCodeJob(params, beforeLogin) }
    }

    fun register(params: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { UserViewModelRegisterBlock(this@UserViewModel, params).run() }
    }

    fun changePwd(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { ChangePwdLaunch(this@UserViewModel, map).run() }
    }

    fun activateWallet(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { ActivateWalletCoroutine(this@UserViewModel, map)() }
    }

    fun getUserInfo(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { requestUserInfo(map) }
    }

    fun getConfig(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { getConfigCoroutine(map) }
    }

    fun updateUserInfo(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { updateUserInfoRequest(map) }
    }

    fun getBalance() {
        viewModelScope.launch(Dispatchers.Default) { fetchBalance() }
    }

    fun getBankList(isDialog: Boolean = true) {
        viewModelScope.launch(Dispatchers.Default) { fetchBankList(isDialog) }
    }

    fun removeBind(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { UserViewModelRemoveBindBlock(this@UserViewModel, map).run() }
    }

    fun getBindCode(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { fetchBindCode(map) }
    }

    fun bindCard(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { bindCardJob(map) }
    }

    fun checkPayPassword(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { CheckPayPasswordLaunch(this@UserViewModel, map).run() }
    }

    fun setPayPassword(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { setPayPasswordJob(map) }
    }

    fun getPaySms(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { requestPaySms(map) }
    }

    fun recharge(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { rechargeCoroutine(map) }
    }

    fun cashOut(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { cashOutJob(map) }
    }

    fun getConsumeRecord(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { getConsumeRecordCoroutine(map) }
    }

    fun resetPayPassword(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { resetPayPasswordJob(map) }
    }

    fun addTeam(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { AddTeamCoroutine(this@UserViewModel, map)() }
    }


    /**
     * Makes a new RSA pair and uploads the public key together with the private key AES-encrypted
     * under key. The server therefore receives the private key only in encrypted form. The MAC
     * covers userId, both encoded keys and salt, keyed with the password digest.
     */
    fun uploadLoginKey(userId: String) {
        val salt = createSalt()
        rsaKeyPair = RSA.genKeyPair()
        val privateKey = AES.encryptBase64(rsaKeyPair!!.privateKey, key)
        val publicKey = rsaKeyPair!!.publicKeyBase64
        val md5 = LoginPassword.md5(key)
        val mac = MAC.encodeBase64(
            (APP_KEY + userId + privateKey + publicKey + salt).toByteArray(),
            md5
        )
        val params = HashMap<String, String>()
        params["userId"] = userId
        params["publicKey"] = publicKey.toString() + ""
        params["privateKey"] = privateKey.toString() + ""
        params["salt"] = salt
        params["mac"] = mac

        viewModelScope.launch(Dispatchers.Default) { runUploadLoginKey(params) }
    }

    /**
     * Stores code and userId for login before requesting the private key. Concatenating with ""
     * turns a null userId into the text "null" in params.
     */
    fun getLoginPrivateKey(userId: String?, code: String?) {
        encryptedCode = code
        this.userId = userId
        val md5 = LoginPassword.md5(key)
        val salt = createSalt()
        val mac = MAC.encodeBase64((APP_KEY + userId + salt).toByteArray(), md5)
        val params = HashMap<String, String>()
        params["userId"] = userId + ""
        params["mac"] = mac
        params["salt"] = salt

        viewModelScope.launch(Dispatchers.Default) { LoginPrivateKeyRequest(this@UserViewModel, params)() }
    }

    /**
     * Saves the login: replaces any saved account with the same user id and puts the new one
     * first, stores tokens, IM credentials and phone, then logs into IM. uiState gets loginData if
     * the IM login succeeds and showError if it fails. If the built User has an empty userId, it
     * shows a toast and returns before the offline time is saved and before IM login.
     */
    internal fun afterLoginData(realResult: LoginRegisterResult, phone: String?) {
        var myPhone = phone
        // This runs before putUserInfo stores realResult.userId. The account de-duplication and
        // the offline_time key therefore use the id that was stored before this call.
        val userId = getUserId()
        val user = User()
        // Removing entries that match on userId and inserting at index 0 keeps at most one entry
        // per id and puts the most recent one first.
        if (!pass.isEmptyBase() && !myPhone.isEmptyBase()) {
            val accounts = getAccounts()
            val iter = accounts.iterator()
            while (iter.hasNext()) {
                val next = iter.next()
                if (next.userId == userId) {
                    iter.remove()
                }
            }
            accounts.add(0, Account(userId, myPhone!!, pass!!))
            accounts.putAccounts()
        }

        putUserInfo(realResult)
        putIMUserAccount(realResult.accid)
        putIMUserToken(realResult.token)
        DemoCache.setAccount(realResult.accid)
        saveLoginInfo(realResult.accid, realResult.token)

        //初始化消息提醒
        initNotificationConfig()
        // Only a leading "86" is removed, so "86123" becomes "123". An empty server phone falls
        // back to the phone argument.
        myPhone = if (!realResult.telephone.isEmptyBase()) {
            realResult.telephone.removePrefix("86")
        } else {
            myPhone
        }
        realResult.telephone = myPhone

        Prefs.with("user_sp_name").write("user_phone", realResult.telephone)

        user.telephone = realResult.telephone
        user.password = realResult.password
        user.openAccount = realResult.openAccount
        user.userId = realResult.userId
        user.nickname = realResult.nickname
        user.role = realResult.role
        user.account = realResult.account
        user.setAccountCount = realResult.setAccountCount
        user.myInviteCode = realResult.myInviteCode
        user.payPassword = realResult.payPassword
        user.putSpUserInfo()

        val check = isUserValidation(user)
        if (!check) {
            toast(APP.getInstance(), "用户信息不完整")
            return
        }

        // The server-supplied offline time is stored per user only when the result includes login
        // data.
        if (realResult.login != null) {
            AppConfig.OFFLINE_TIME_IS_FROM_SERVICE = true
            Prefs.with("user_sp_name").writeLong("offline_time$userId", realResult.login.offlineTime)
        }

        APP.getInstance().loginIM {
            if (it) {
                _uiState.value = UserUiModel(loginData = realResult)
            } else {
                _uiState.value = UserUiModel(showError = "")
            }
        }
    }


    private fun saveLoginInfo(account: String, token: String) {
        Preferences.saveUserAccount(account)
        Preferences.saveUserToken(token)
    }

    private fun initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle())

        // 加载状态栏配置
        var statusBarNotificationConfig: StatusBarNotificationConfig? = UserPreferences.getStatusConfig()
        // If no status-bar config is stored, the cached default is used and saved, so later calls
        // read the stored copy.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig()
            UserPreferences.setStatusConfig(statusBarNotificationConfig)
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig)
    }

    /**
     * Access token, HTTP key and user id from the result are written to storage.
     */
    internal fun putUserInfo(loginRes: LoginRegisterResult) {
        putToken(loginRes.accessToken)
        putHttpKey(loginRes.httpKey)
        putUserId(loginRes.userId)
    }

    /**
     * A null user or an empty userId fails validation.
     */
    private fun isUserValidation(user: User?): Boolean {
        return if (user == null) {
            false
        } else !TextUtils.isEmpty(user.userId)
    }

    /**
     * The current time in milliseconds as decimal text, so two calls in the same millisecond get
     * the same salt.
     */
    internal fun createSalt(): String {
        return System.currentTimeMillis().toString()
    }

    /**
     * On decryption failure the input string is returned unchanged, so the caller receives the
     * ciphertext instead of an exception.
     */
    internal fun decodeLoginResult(key: ByteArray, data: String): String {
        return try {
            val dataDecrypt = AES.decryptStringFromBase64(data, key)
            log("HTTP", "login data decrypted")
            dataDecrypt
        } catch (e: Exception) {
            log("登录结果解密失败", e.message + "")
            data
        }
    }

    /**
     * A new state replaces the old one, so any result shown before is dropped while the progress
     * dialog is up.
     */
    internal fun showLoading(msg: String? = null) {
        _uiState.value = UserUiModel(showProgress = true, dialogMsg = msg)
    }

    fun getIMAccount(realResult: LoginRegisterResult, phone: String?) {
        viewModelScope.launch(Dispatchers.Default) { getImAccountCoroutine(realResult, phone) }
    }

    companion object {
        // Prefix mixed into every request MAC
        private const val APP_KEY = "YOUR_APP_KEY"
    }
}

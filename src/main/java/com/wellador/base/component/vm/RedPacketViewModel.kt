/*
 * Gives screens the red packet, transfer, pay code and pay key operations. Each public request
 * method launches a coroutine in viewModelScope on Dispatchers.Default and passes its parameter
 * map to a matching job function. State is held in _uiState and exposed read-only as uiState, with
 * one RedPacketUiModel field per operation's result. uploadPayKey does its key work on the
 * caller's thread before launching its job.
 */
package com.wellador.base.component.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.wellador.base.component.BaseViewModel
import com.wellador.base.component.model.BindCodeBean
import com.wellador.base.component.model.OpenRedpacket
import com.wellador.base.component.model.PayCode
import com.wellador.base.component.model.PayPrivateKey
import com.wellador.base.component.model.RedPacket
import com.wellador.base.component.model.RedPacketStats
import com.wellador.base.component.model.Transfer
import com.wellador.base.component.repository.RedPacketRepository
import com.wellador.base.config.getUserId
import com.wellador.base.utils.secure.AES
import com.wellador.base.utils.secure.MAC
import com.wellador.base.utils.secure.PayPassword
import com.wellador.base.utils.secure.RSA

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RedPacketViewModel(
    internal val repository: RedPacketRepository
) : BaseViewModel() {

    /**
     * Holds the latest RedPacketUiModel. Observers see it only through the read-only uiState
     * getter below.
     */
    internal val _uiState = MutableLiveData<RedPacketUiModel>()
    val uiState: LiveData<RedPacketUiModel>
        get() = _uiState

    /**
     * Every field defaults to false or null, so an instance built with a few named arguments
     * carries only those. Replacing the whole model, as showLoading does, clears any result set
     * earlier.
     */
    data class RedPacketUiModel(
        val showProgress: Boolean = false, // 显示加载
        val dialogMsg: String? = null, // dialog中的提示信息
        val showError: String? = null, // 显示错误

        val showRedPacketError: String? = null, // 红包相关错误

        val getPayCode: PayCode? = null, // 获取二维码信息
        val getPayPrivateKey: PayPrivateKey? = null, // 获取支付密钥
        val sendTransfer: Transfer? = null, // 转账
        val getRedPacket: OpenRedpacket? = null, // 获取红包或转账详情
        val openRedPacket: OpenRedpacket? = null, // 拆开红包
        val getRedReceiveRangeDateCount: RedPacketStats? = null, // 红包收发统计
        val getPayCodeForSendRed: BindCodeBean? = null, // 获取二维码信息
        val uploadPayKey: ByteArray? = null, // 上传的本地密钥
        val sendRedPacket: RedPacket? = null, // 发布红包

        )

    override fun onRefresh(type: Int) {
    }

    override fun onLoadMore(type: Int) {
    }

    /**
     * Each launch is tied to viewModelScope, so it is cancelled when the view model is cleared.
     * The call returns before the job has finished.
     */
    fun sendRedPacket(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { sendRedPacketJob(map) }
    }

    fun sendRedPacketByBank(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { sendRedPacketByBankJob(map) }
    }

    fun openRedPacket(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { openRedPacketJob(map) }
    }

    fun getRedPacket(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { requestRedPacket(map) }
    }

    fun sendTransfer(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { sendTransferJob(map) }
    }


    /**
     * The transfer's details land in sendTransfer, the field the transfer screens read.
     */
    fun getTransferInfo(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { transferInfoLaunch(map) }
    }

    fun getRedReceiveRangeDateCount(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { requestRedReceiveRangeDateCount(map) }
    }

    fun getSendRedPacketRangeDateCount(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { sendRangeDateCountLaunch(map) }
    }

    fun getPayCode(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { getPayCodeJob(map) }
    }

    fun getPayPrivateKey(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { getPayPrivateKeyJob(map) }
    }

    fun getPayCodeForSendRed(map: HashMap<String, String>) {
        viewModelScope.launch(Dispatchers.Default) { getPayCodeForSendRedJob(map) }
    }


    /**
     * Generates a fresh RSA key pair on every call, so repeated calls upload different keys. The
     * key argument is used twice: as the AES key for the private key, and with the user id to
     * derive the MAC key.
     */
    fun uploadPayKey(key: ByteArray?) {
        val rsa = RSA.genKeyPair()
        // The raw encrypted bytes are used only as MAC input. The Base64 form from the next line
        // is what gets sent.
        val aesPrivateKey = AES.encrypt(rsa.privateKey, key)
        val aesPrivateKeyBase64 = AES.encryptBase64(rsa.privateKey, key)
        // The MAC key depends on both the current user id and the supplied key, so the MAC only
        // matches that pair.
        val macKey = PayPassword.md5(getUserId(), key)
        // MAC over the encrypted private key followed by the public key
        val macData = ByteArray(aesPrivateKey.size + rsa.publicKey.size).apply {
            aesPrivateKey.copyInto(this)
            // The public key starts right after the encrypted private key. For example, with 1232
            // encrypted bytes and a 294-byte public key, macData is 1526 bytes and the public key
            // starts at offset 1232.
            rsa.publicKey.copyInto(this, destinationOffset = aesPrivateKey.size)
        }
        val mac = MAC.encodeBase64(macData, macKey)
        val paramsMap = HashMap<String, String>().apply {
            put("publicKey", rsa.publicKeyBase64)
            put("privateKey", aesPrivateKeyBase64)
            put("mac", mac)
        }
        // The key pair is passed along with the map, so the job still has it after the request.
        viewModelScope.launch(Dispatchers.Default) { uploadPayKeyJob(paramsMap, rsa) }
    }

    /**
     * Assigning value directly must happen on the main thread, which LiveData requires. The new
     * model drops every earlier result field.
     */
    internal fun showLoading(msg: String? = null) {
        _uiState.value = RedPacketUiModel(showProgress = true, dialogMsg = msg)
    }


}

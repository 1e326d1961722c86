package com.wellador.base.component.model

import java.io.Serializable

/**
 * All fields are non-null Strings, even isBind and createTime; Serializable needs every field
 * serializable.
 */
data class BankModel(
    // 银行卡号
    var bankCard: String,
    //银行通道编码
    var bankCode: String,
    // 银行卡协议编码
    var bindCardAgrNo: String,
    // 银行卡id
    var bankInfoId: String,
    //银行名称
    var bankName: String,
    //创建时间
    var createTime: String,
    // 身份证号
    var idCard: String,
    //是否绑定
    var isBind: String,
    // 	持卡人姓名
    var name: String,
    //	用户id
    var userId: String,
    var phone: String
) : Serializable {

}

package com.ralvero.main.ext

import com.ralvero.main.business.vui.vm.UserViewModel

/**
 * 扩展函数文件
 */

fun UserViewModel.secureLogin(account: String, loginPassword: String) {
}

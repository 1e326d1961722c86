/*
 * Holds read-only code and userId plus a reassignable key.
 */
package com.wellador.base.component.model

data class LoginCode(val code: String,  val userId: String,var key: String){
}

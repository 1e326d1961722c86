/*
 * Holds one banner entry. photo is taken from the constructor argument, and the other fields start
 * at zero, empty or null.
 */
package com.wellador.base.tri.banner

open class BannerModel(url: Int) {

    var id: Int = 0
    var title: String = ""

    var photo: Int = url //图片
    var link: String? = null //跳转路径
    var type: Int = 0  //跳转类型

}

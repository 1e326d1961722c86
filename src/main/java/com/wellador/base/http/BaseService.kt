package com.wellador.base.http

import com.google.gson.JsonObject
import com.wellador.base.http.core.Resp
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * @Description:基础apiService
 */
interface BaseService {

    /**
     * 获取详情的html
     * @param id 途径id
     */
    @POST("api-user/sys/body/{id}")
    suspend fun getHtml(@Path("id") id: Int): Resp<JsonObject?>?

    //多张上传
    @Multipart
    @POST("api/sys/uploads")
    suspend fun uploadImg(@Part part: List<MultipartBody.Part>): Resp<JsonObject?>

    //上传1张图
    @Multipart
    @POST("api/sys/upload")
    suspend fun uploadImg(@Part part: MultipartBody.Part): Resp<JsonObject?>
}

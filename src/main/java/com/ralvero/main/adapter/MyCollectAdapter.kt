/*
 * Binds collected messages to rows. The creation time is always formatted as yyyy-MM-dd HH:mm, and
 * the message type picks the label and icon. Audio, image and video rows show ivImage, while text
 * and unknown types hide it. Taps on ivImage go to the adapter's child-click listener.
 */
package com.ralvero.main.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.myin.xsy.R
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.CollectInfo
import com.ralvero.main.utils.TimeUtils
import com.wellador.base.tri.loader.ZMImageLoader
import com.wellador.common.ext.gone
import com.wellador.common.ext.visible
import com.wellador.common.utils.DateUtils

import org.json.JSONObject

class MyCollectAdapter : BaseQuickAdapter<CollectInfo, BaseViewHolder>(R.layout.item_mycollcet_layout) {

    init {
        addChildClickViewIds(R.id.ivImage)
    }

    override fun convert(holder: BaseViewHolder, model: CollectInfo) {
        var ivImage = holder.getView<ImageView>(R.id.ivImage);
        var tvItem = holder.getView<TextView>(R.id.tvItem);
        var tvTime = holder.getView<TextView>(R.id.tvTime);
        var date = DateUtils.dateString(model.createTime, "yyyy-MM-dd HH:mm")
        tvTime.text = date
        // Rows are reused, so a view hidden by an earlier text row must be shown again before the
        // branches run.
        ivImage.visible();
        if (model.type == MsgTypeEnum.audio.value) {
            var jSONObject = JSONObject(model.ext);
            // ext must be JSON with a dur field, or JSONObject throws. The value is divided by
            // 1000 with integer division, so 65900 gives 65.
            val dur = jSONObject.getLong("dur") / 1000
            tvItem.text = TimeUtils.formatDuration(dur);
            ivImage.setImageResource(R.mipmap.shouc_yuyin)
        } else if (model.type == MsgTypeEnum.image.value) {
            tvItem.text = "收藏图片"
            ZMImageLoader.Builder().apply {
                target = ivImage
                // The image URL comes from the url field of the same ext JSON.
                url = JSONObject(model.ext).getString("url")
            }.build();
        } else if (model.type == MsgTypeEnum.video.value) {
            tvItem.text = "收藏视频"
            ivImage.setImageResource(R.drawable.nim_music_icon_play2)
        } else if (model.type == MsgTypeEnum.text.value) {
            tvItem.text = model.data+""
            ivImage.gone();
        } else {
            tvItem.text = "未定义类型"
            ivImage.gone();

        }
    }
}

/*
 * Supplies banner pages for BannerModel items. Each page is a full-size ImageView built in code
 * rather than inflated from a layout. Binding loads the model's photo into that view through
 * ZMImageLoader, with rounded corners of 8 converted by dip2px.
 */
package com.wellador.base.tri.banner

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.wellador.base.tri.loader.ZMImageLoader
import com.wellador.base.utils.dip2px

class BannerExampleAdapter(datas: List<BannerModel>?) : ZMBannerAdapter<BannerModel, BannerExampleAdapter.BannerViewHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // CENTER_CROP fills the whole page and crops any overflow, so images of any aspect ratio
        // cover the slot.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: BannerModel, position: Int, size: Int) {
        ZMImageLoader.Builder()
                .setUrl(data.photo)
                .setTarget(holder.itemView as ImageView)
                .setRadius(8f.dip2px())
                .build()
    }


    /**
     * The holder adds nothing beyond its ImageView item view. Because it is inner, each holder
     * keeps a reference to the adapter.
     */
    inner class BannerViewHolder(imageView: ImageView) : RecyclerView.ViewHolder(imageView)

}

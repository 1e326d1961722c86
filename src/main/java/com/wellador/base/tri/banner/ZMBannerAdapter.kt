package com.wellador.base.tri.banner

import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter

/** A banner adapter: subclasses create the page holder (onCreateHolder) and bind one item (onBindView). */
abstract class ZMBannerAdapter<T, VH : RecyclerView.ViewHolder>(datas: List<T>?) : BannerAdapter<T, VH>(datas)

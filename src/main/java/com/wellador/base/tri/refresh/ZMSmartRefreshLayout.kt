package com.wellador.base.tri.refresh

import androidx.annotation.ColorRes
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader

object ZMSmartRefreshLayout {
    /** Every refresh layout made afterwards gets a classic header in these colours and a classic footer. */
    fun initHeaderFooter(@ColorRes primary: Int, @ColorRes accent: Int) {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(primary, accent)
            ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
    }
}

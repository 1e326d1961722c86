/*
 * Builds and shows GenjiDialog instances with preset options: a two-button message dialog, bottom,
 * center and right-side dialogs whose content a caller lambda fills in, and a small loading box.
 * Each builder creates or receives a GenjiDialog and fills its dialogOptions with layout, size,
 * cancel flags, animation and a ViewConvertListener that binds the views. It then passes the
 * dialog to showOnWindow with a FragmentManager and returns the result. Fragment entry points use
 * childFragmentManager and FragmentActivity ones use supportFragmentManager. Views are bound only
 * inside convertView callbacks, which capture the builder's parameters.
 */
package com.wellador.base.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ly.genjidialog.GenjiDialog
import com.ly.genjidialog.listener.ViewConvertListener
import com.ly.genjidialog.other.DialogGravity
import com.ly.genjidialog.other.DialogOptions
import com.ly.genjidialog.other.ViewHolder
import com.wellador.base.R
import com.wellador.base.utils.dip2px
import com.wellador.base.utils.getScreenHeight
import com.wellador.base.utils.getScreenWidth
import com.wellador.common.ext.dp2px
import com.wellador.common.ext.gone
import com.wellador.common.ext.visible

/**
 *
 * 普通信息对话框
 *
 */
fun Fragment.showMsgDialog(
    title: CharSequence? = null,//标题
    msg: CharSequence? = null,//内容
    confirm: CharSequence? = null,//确定文本
    cancel: CharSequence? = getString(R.string.base_btn_cancel),//取消文本
    confirmOnClick: ((View, GenjiDialog) -> Unit)? = null,
    cancelOnClick: ((View, GenjiDialog) -> Unit)? = null,
    leftResId: Int? = null,
    rightResId: Int? = null,
    isLine: Boolean = true,//一个按钮，传false
    @ColorInt leftColor: Int? = null,
    @ColorInt rightColor: Int? = null
): GenjiDialog {
    // Passes the fragment's nullable context, so the width margin is skipped when it is null, and
    // fixes backCancel to false. The default cancel argument calls Fragment.getString, which needs
    // the fragment to be attached.
    return childFragmentManager.setMsgDialogOptions(
        context,
        title,
        msg,
        confirm,
        cancel,
        confirmOnClick,
        cancelOnClick,
        leftResId,
        rightResId,
        isLine,
        false,
        leftColor,
        rightColor
    )
}

fun FragmentActivity.showMsgDialog(
    title: CharSequence? = null,//标题
    msg: CharSequence? = null,//内容
    confirm: CharSequence? = null,//确定文本
    cancel: CharSequence? = getString(R.string.base_btn_cancel),//取消文本
    confirmOnClick: ((View, GenjiDialog) -> Unit)? = null,
    cancelOnClick: ((View, GenjiDialog) -> Unit)? = null,
    leftResId: Int? = null,
    rightResId: Int? = null,
    isLine: Boolean = true,//一个按钮，传false
    @ColorInt leftColor: Int? = null,
    @ColorInt rightColor: Int? = null
): GenjiDialog {
    // Same as the Fragment version, but the activity is always a non-null context, so the 56dp
    // width margin is always applied; backCancel is again false.
    return supportFragmentManager.setMsgDialogOptions(
        this,
        title,
        msg,
        confirm,
        cancel,
        confirmOnClick,
        cancelOnClick,
        leftResId,
        rightResId,
        isLine,
        false,
        leftColor,
        rightColor
    )
}

/**
 * Both showMsgDialog overloads pass backCancel false, so its default of true applies only when
 * this is called directly.
 */
fun FragmentManager.setMsgDialogOptions(
    context: Context?,
    title: CharSequence? = null,//标题
    msg: CharSequence? = null,//内容
    confirm: CharSequence? = null,//确定文本
    cancel: CharSequence? = null,//取消文本
    confirmOnClick: ((View, GenjiDialog) -> Unit)? = null,
    cancelOnClick: ((View, GenjiDialog) -> Unit)? = null,
    leftResId: Int? = null,
    rightResId: Int? = null,
    isLine: Boolean = true,
    backCancel: Boolean = true,
    @ColorInt leftColor: Int? = null,
    @ColorInt rightColor: Int? = null
): GenjiDialog {
    val genjiDialog = GenjiDialog()
    genjiDialog.dialogOptions.apply {
        layoutId = R.layout.base_dialog_message_layout
        // Width is the screen width minus 56dp; for example, a 1080px screen at density 3 gives
        // 1080 - 168 = 912px.
        context?.let { context ->
            width = getScreenWidth() - context.dp2px(56)
        }
        touchCancel = false
        outCancel = backCancel
        unLeak = true
        animStyle = R.style.BasePopwinAnimStyle
        convertListener = object : ViewConvertListener() {
            override fun convertView(holder: ViewHolder, dialog: GenjiDialog) {
                holder.getView<ScrollView>(R.id.mScrollView)?.apply {
                    // The content height is known only after layout, so a global layout listener
                    // waits for a non-zero measurement before checking it.
                    viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        // removeOnGlobalLayoutListener exists from API 16 on.
                        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
                        override fun onGlobalLayout() {
                            if (measuredWidth > 0 && measuredHeight > 0) {
                                // Removed at the first measured pass so the cap runs once and the
                                // relayout it triggers does not call back into it.
                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                                // At density 3 the cap is 840px, so content measuring 1200px gets
                                // an 840px scroll area and scrolls.
                                val maxHeight = 280f.dip2px()

                                // 内容过高时限制滚动区域的最大高度
                                if (measuredHeight > maxHeight) {
                                    layoutParams.height = maxHeight
                                    // Assigning layoutParams back to the view makes it request a
                                    // new layout, so the changed height takes effect.
                                    layoutParams = layoutParams
                                }
                            }
                        }
                    })
                }
                title?.apply {
                    holder.getView<AppCompatTextView>(R.id.tvBaseTitle)?.apply {

                        // The literal "NONE" hides the title view, while a null title leaves
                        // whatever the layout already shows.
                        if (title == "NONE") {
                            gone()
                        } else {
                            setText(title)
                        }
                    }
                }
                msg?.apply {
                    holder.getView<AppCompatTextView>(R.id.tvBaseMsg)?.apply {

                        text = msg
                    }?.apply {
                        // Makes link spans inside msg respond to taps.
                        movementMethod = LinkMovementMethod.getInstance()
                    }
                }
                // btnCancel, the left button, gets the cancel text, leftResId, leftColor and
                // cancelOnClick; btnConfirm, the right one, gets the confirm text, rightResId,
                // rightColor and confirmOnClick.
                val btnCancel =
                    holder.getView<AppCompatButton>(R.id.tvBaseCancel)
                val btnConfirm =
                    holder.getView<AppCompatButton>(R.id.tvBaseOk)
                val tvBaseLine = holder.getView<View>(R.id.tvBaseLine)
                confirm?.apply {
                    btnConfirm?.apply {
                        btnConfirm.text = confirm
                    }
                }
                cancel?.apply {
                    btnCancel?.apply {
                        btnCancel.text = cancel
                    }
                }

                // Null or empty cancel text hides the left button and gives the confirm button the
                // single-button background. rightResId is applied later and replaces this
                // background when given.
                if (cancel.isNullOrEmpty()) {
                    btnCancel?.gone()
                    btnConfirm?.setBackgroundResource(R.drawable.view_dialog_all_btn_drawable)
                }

                // Without confirmOnClick the button only dismisses; with it, dismissing is left to
                // the callback, which receives the dialog for that purpose.
                btnConfirm?.setOnClickListener {
                    if (confirmOnClick != null) {
                        confirmOnClick.invoke(it, dialog)
                    } else {
                        dialog.dismiss()
                    }
                }

                // These run after the empty-cancel check, so explicit backgrounds and text colors
                // override the defaults set there.
                leftResId?.apply {
                    btnCancel?.setBackgroundResource(this)
                }
                rightResId?.apply {
                    btnConfirm?.setBackgroundResource(this)
                }
                leftColor?.apply {
                    btnCancel?.setTextColor(leftColor)
                }
                rightColor?.apply {
                    btnConfirm?.setTextColor(rightColor)
                }
                // Passing isLine false hides both the divider and the cancel button, leaving one
                // button even when cancel text is given.
                if (isLine) {
                    tvBaseLine?.visible()
                } else {
                    tvBaseLine?.gone()
                    btnCancel?.gone()
                }

                // As with confirm, a missing cancelOnClick means a plain dismiss, while a given
                // one must dismiss by itself if needed.
                btnCancel?.setOnClickListener {
                    if (cancelOnClick != null) {
                        cancelOnClick.invoke(it, dialog)
                    } else {
                        dialog.dismiss()
                    }
                }
            }
        }
    }
    return genjiDialog.showOnWindow(this)
}

/**
 *
 * 宽度全屏，从左下角弹出
 *
 */
fun FragmentManager.createBottomDialog(
    dialogLayoutId: Int,
    listener: (ViewHolder, GenjiDialog) -> Unit
): GenjiDialog {
    // A full-width dialog whose content listener binds entirely, shown at LEFT_BOTTOM gravity with
    // both cancel flags off.
    val genjiDialog = GenjiDialog()
    genjiDialog.dialogOptions.apply {
        layoutId = dialogLayoutId
        fullHorizontal = true//宽度全屏
        fullVerticalOverStatusBar = false

        //屏幕外是否可以点击
        touchCancel = false
        outCancel = false

        unLeak = true

        convertListener = object : ViewConvertListener() {
            override fun convertView(holder: ViewHolder, dialog: GenjiDialog) {
                listener.invoke(
                    holder, dialog
                )
            }
        }
        // On entry, y runs from 10% of the screen height to 0 while alpha goes from 0 to 1 over
        // 500ms. On a 2000px-tall screen, y starts at 200.
        onEnterAnimator = { rootView ->
            AnimatorSet()
                .apply {
                    duration = 500
                    play(
                        ObjectAnimator.ofFloat(
                            rootView,
                            "y",
                            getScreenHeight().toFloat() * 0.1f,
                            0f
                        )
                    )
                        .with(ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f))
                }
        }
        // Exit plays the entry in reverse: y goes from 0 back to 10% of the screen height as the
        // view fades out.
        onExitAnimator = { rootView ->
            AnimatorSet()
                .apply {
                    duration = 500
                    play(
                        ObjectAnimator.ofFloat(
                            rootView,
                            "y",
                            0f,
                            getScreenHeight().toFloat() * 0.1f
                        )
                    )
                        .with(ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f))
                }
        }
    }
    return genjiDialog.showOnWindow(this, DialogGravity.LEFT_BOTTOM)
}

/**
 * A centered dialog 76dp narrower than the screen, such as 1080 - 228 = 852px at density 3, with
 * content bound by listener and no unLeak flag set.
 */
fun FragmentManager.createCenterDialog(
    context: Context,
    dialogLayoutId: Int,
    listener: (ViewHolder, GenjiDialog) -> Unit
): GenjiDialog {
    val genjiDialog = GenjiDialog()
    genjiDialog.dialogOptions.apply {
        layoutId = dialogLayoutId
        touchCancel = false
        outCancel = false
        width = getScreenWidth() - context.dp2px(76)

        convertListener = object : ViewConvertListener() {
            override fun convertView(holder: ViewHolder, dialog: GenjiDialog) {
                listener.invoke(
                    holder, dialog
                )
            }
        }
        animStyle = R.style.BasePopwinAnimStyle
    }
    return genjiDialog.showOnWindow(this)
}


/**
 *
 * 宽度全屏，从右侧滑入，右下角显示
 *
 */
fun FragmentManager.createRightDialog(
    dialogLayoutId: Int,
    listener: (ViewHolder, GenjiDialog) -> Unit
): GenjiDialog {
    // Full width and shown at RIGHT_BOTTOM; touchCancel and outCancel are not set here, so the
    // library's defaults apply.
    val genjiDialog = GenjiDialog()
    genjiDialog.dialogOptions.apply {
        layoutId = dialogLayoutId

        fullHorizontal = true//宽度全屏
        fullVerticalOverStatusBar = false

        convertListener = object : ViewConvertListener() {
            override fun convertView(holder: ViewHolder, dialog: GenjiDialog) {
                listener.invoke(
                    holder, dialog
                )
            }
        }
        onEnterAnimator = { rootView ->
            AnimatorSet()
                .apply {
                    duration = 500
                    // x slides from one full screen width to 0, so the dialog enters from past the
                    // right edge while fading in over 500ms; the exit animator runs the same path
                    // backwards.
                    play(
                        ObjectAnimator.ofFloat(
                            rootView,
                            "x",
                            getScreenWidth().toFloat() * 1f,
                            0f
                        )
                    )
                        .with(ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f))
                }
        }
        onExitAnimator = { rootView ->
            AnimatorSet()
                .apply {
                    duration = 500
                    play(
                        ObjectAnimator.ofFloat(
                            rootView,
                            "x",
                            0f,
                            getScreenWidth().toFloat() * 1f
                        )
                    )
                        .with(ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f))
                }
        }
    }
    return genjiDialog.showOnWindow(this, DialogGravity.RIGHT_BOTTOM)
}


/**
 * 设置加载框的配置
 */
fun DialogOptions.setGenjiDialogOptions(context: Context?, msg: String? = null) {
    // Fills the options in place for the loading layout, sized 100dp square when a context is
    // given. The loadingText binder is installed only for a non-null msg, so without one the
    // layout's own text stays.
    val options = this
    options.layoutId = R.layout.base_loading_layout
    context?.apply {
        options.width = this.dp2px(100)
        options.height = this.dp2px(100)
    }
    msg?.apply {
        options.convertListener = object : ViewConvertListener() {
            override fun convertView(holder: ViewHolder, dialog: GenjiDialog) {
                holder.getView<TextView>(R.id.loadingText)?.apply {
                    text = msg
                }
            }
        }
    }
    options.touchCancel = false
    options.outCancel = true//点击区域外时是否可以消失
}

/**
 * The Fragment and FragmentActivity variants always create a fresh dialog and never set a message.
 */
fun Fragment.showLoadingDialog(): GenjiDialog {
    val genjiDialog = GenjiDialog()
    genjiDialog.dialogOptions.setGenjiDialogOptions(context = context)
    return genjiDialog.showOnWindow(childFragmentManager)
}

fun FragmentActivity.showLoadingDialog(): GenjiDialog {
    val genjiDialog = GenjiDialog()
    genjiDialog.dialogOptions.setGenjiDialogOptions(context = this@showLoadingDialog)
    return genjiDialog.showOnWindow(supportFragmentManager)
}

/**
 * Reconfigures and shows the receiver itself, so a caller can keep one GenjiDialog and pass a
 * message. convertListener is replaced only when msg is non-null, so a message from an earlier
 * call remains when msg is null.
 */
fun GenjiDialog.showLoadingDialog(
    activity: FragmentActivity,
    msg: String? = null
): GenjiDialog {
    this.dialogOptions.setGenjiDialogOptions(context = activity, msg = msg)
    return this.showOnWindow(activity.supportFragmentManager)
}

/**
 * Fragment counterpart of the method above; fragment.context may be null, which leaves width and
 * height unset.
 */
fun GenjiDialog.showLoadingDialog(fragment: Fragment, msg: String? = null): GenjiDialog {
    this.dialogOptions.setGenjiDialogOptions(context = fragment.context, msg = msg)
    return this.showOnWindow(fragment.childFragmentManager)
}

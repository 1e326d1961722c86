/*
 * Full-screen image viewer. It reads a list of image URLs, a start index and two flags from the
 * Intent, then inflates one zoomable page per URL into a ViewPager. The views list and imags hold
 * the pages and their URLs at matching indices and must change together. position is shared by
 * swiping, deleting and downloading, and title() shows it. The download flag shows a button that
 * saves the current image to the gallery. The delete flag shows a button that removes the current
 * page and posts its index on the event bus.
 */
package com.wellador.base.activity

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wellador.base.R
import com.wellador.base.adapter.AdvAdapter
import com.wellador.base.component.BaseActivity
import com.wellador.base.dialog.showMsgDialog
import com.wellador.base.tri.loader.ZMImageLoader
import com.wellador.base.utils.BitmapUtils
import com.wellador.base.utils.FileUtils
import com.wellador.base.utils.setStatusColor
import com.wellador.common.ext.visible
import com.wellador.view.controls.TouchImageView
import kotlinx.android.synthetic.main.activity_look_big_image_layout.*

class LookBigImageActivity : BaseActivity() {

    // Index of the visible page, updated by onPageSelected and by deletion.
    private var position = 0
    private var isDwonload = false
    private var imags: MutableList<String>? = null
    private var adapter: AdvAdapter? = null

    // Inflated page views; index i shows imags[i], and the same list backs the AdvAdapter.
    val list = arrayListOf<View>()

    override fun layoutId(): Int {
        return R.layout.activity_look_big_image_layout
    }


    fun title() {
        // Shows a one-based counter: position 0 of 3 images gives "1/3". imags must be set before
        // this is called.
        item_title_name.text = (position + 1).toString() + "/" + imags!!.size
    }

    override fun initView() {
        setStatusColor(R.color.color_000000)
        imags = intent.getSerializableExtra("list") as MutableList<String>
        position = intent.getIntExtra("position", 0)
        isDwonload = intent.getBooleanExtra("isDwonload", false)
        val isDelete = intent.getBooleanExtra("isDelete", false)

        item_title_back_layout.setOnClickListener { finish() }
        if (isDwonload) {
            flDownLoad.visible()
        }
        if (isDelete) {
            item_title_back_right.visible()
        }
        title()
        ivRight.setOnClickListener {
            // The index posted is the one before removal, so listeners learn which entry of the
            // current list was deleted.
            showMsgDialog("您确定删除吗？", confirmOnClick = { _, dialog ->
                val deleted = position
                list.removeAt(position)
                imags?.removeAt(position)
                adapter?.notifyDataSetChanged()
                if (position >= list.size) {
                    // Example: deleting the last of 3 images at position 2 leaves 2 pages,
                    // position drops to 1 and the title reads "2/2". Deleting the only image
                    // finishes the activity.
                    position -= 1
                }
                title()
                mViewPager.currentItem = position

                LiveEventBus.get("delete_image_event", Int::class.java).post(deleted)

                if (list.size == 0) {
                    finish()
                }
                dialog.dismiss()
            })
        }

        if (imags == null) {
            finish()
        } else {
            // GIF loading is chosen when the URL's extension contains "gif".
            for (mAlbum in imags!!) {
                val view = LayoutInflater.from(this).inflate(R.layout.base_image_layout, null);
                val matrixImageView = view.findViewById<TouchImageView>(R.id.matrixImageView)
                ZMImageLoader.build {
                    setTarget(matrixImageView)
                    setUrl(mAlbum)
                    setGif(FileUtils.getExtensionName(mAlbum).contains("gif"))
                }
                list.add(view)
            }
            adapter = AdvAdapter(list)
            mViewPager.adapter = adapter
            // Set after the adapter so the pager can jump straight to the requested start page.
            mViewPager.currentItem = position
        }

        flDownLoad.setOnClickListener {

            // Loads the current URL again as a Bitmap (a GIF yields its first frame) and saves it
            // to the gallery under a timestamped name.
            Glide.with(this)
                    .asBitmap()
                    .load(imags!![position])
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                            BitmapUtils.saveBmp2Gallery(this@LookBigImageActivity, resource,
                                    "home_buy_Image_" + System.currentTimeMillis())
                        }
                    })
        }

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the shared position in step with swipes, so the title, delete and download act
            // on the visible page.
            override fun onPageSelected(page: Int) {
                position = page
                title()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })


    }

    override fun initData() {

    }
}

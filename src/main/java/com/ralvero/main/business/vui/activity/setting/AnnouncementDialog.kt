/*
 * Displays an announcement that arrives as JSON text in the "content" extra. onCreate sets the
 * layout, wires the close button and calls initIntent to fill the title and body. onNewIntent
 * swaps in the new intent and parses again, so a reused instance shows the latest announcement.
 */
package com.ralvero.main.business.vui.activity.setting

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.myin.xsy.R

import org.json.JSONException
import org.json.JSONObject

class AnnouncementDialog : FragmentActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_announcement_layout)

        findViewById<TextView>(com.ralvero.flying.R.id.tvOk).setOnClickListener {
            finish()
        }

        initIntent()

    }

    /**
     * Expects {"data":{"title":…,"body":…}}. A malformed string or a missing key raises
     * JSONException, which is only logged, and the text views keep whatever they showed before.
     */
    private fun initIntent() {
        try {
            val value = intent.getStringExtra("content")
            val json = JSONObject(value)
            val data = json.getJSONObject("data")
            findViewById<TextView>(com.ralvero.flying.R.id.tvTitle).text = data.getString("title")
            findViewById<TextView>(com.ralvero.flying.R.id.tv_content).text = data.getString("body")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must run first because initIntent reads the activity's intent property rather
        // than the parameter.
        setIntent(intent)
        initIntent()
    }



}

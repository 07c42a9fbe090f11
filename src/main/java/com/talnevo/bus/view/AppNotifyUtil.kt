/*
 * Overlays a full-screen consent panel on an activity's content view, with links that open bundled
 * asset pages in a web view. Cancel removes the panel and ends the process; agree stores false
 * under the "first" key, launches the main screen and finishes this activity.
 */
package com.talnevo.bus.view

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.talnevo.bus.R
import com.talnevo.bus.utils.LaunchUtils
import com.talnevo.bus.utils.SPUtils
import kotlin.system.exitProcess

@SuppressLint("InflateParams", "SetTextI18n")
fun showPrivacyPop(activity: Activity) {
    val parent = activity.findViewById<ViewGroup>(android.R.id.content)
    // Inflated without a parent, so its size comes from the params passed to addView below.
    val popView = LayoutInflater.from(activity).inflate(R.layout.notify_layout, null)
    val tvTitle = popView.findViewById<TextView>(R.id.tv_title)
    val tvContent = popView.findViewById<TextView>(R.id.tv_content)
    val tv_cancel = popView.findViewById<TextView>(R.id.tv_cancel)
    val tv_ok = popView.findViewById<TextView>(R.id.tv_ok)

    popView.findViewById<LinearLayout>(R.id.layout_link).visibility = View.VISIBLE

    val tv_register = popView.findViewById<TextView>(R.id.register_protocol)
    val tv_privacy = popView.findViewById<TextView>(R.id.privacy_protocol)

    tv_register.setOnClickListener {
        LaunchUtils.launchWebView(activity, "注册协议", "file:///android_asset/register.html")
    }

    tv_privacy.setOnClickListener {
        LaunchUtils.launchWebView(activity, "隐私政策", "file:///android_asset/privacy.html")
    }

    tvTitle.text = "服务协议和隐私政策提示"
    tvContent.text = Html.fromHtml("为了更好地保护您的权益，同时遵守相关监管要求，《用户协议》和《隐私政策》向您说明我们将如何规范安全地收集、存储、保护、使用以及对外提供您的信息，请您充分了解：为保障APP稳定运行或者为您提供个性化服务体验（例如附近站点），" +
            "南丰城市公交APP需要申请必要的手机权限（例如：定位权限）。当您开启权限后，APP才会收集必要的信息，更多详细信息请阅读完整版。")
    // LinkMovementMethod makes any link spans in the content clickable.
    tvContent.movementMethod = LinkMovementMethod.getInstance()


    tv_cancel.text = "取消"
    tv_cancel.setOnClickListener {
        parent.removeView(popView)
        // exitProcess(0) halts the JVM with status 0, so nothing after this line runs.
        exitProcess(0)
    }

    tv_ok.text = "同意"
    tv_ok.setOnClickListener {

        // The flag is written before the activity finishes and the main screen takes over.
        SPUtils.put("first", false)
        parent.removeView(popView)
        LaunchUtils.launchMain(activity)
        activity.finish()
    }


    val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    // Added last, after all text and listeners are set; MATCH_PARENT on both axes covers the whole
    // content area.
    parent.addView(popView, layoutParams)

}

/*
 * Builds and launches Android intents for system settings screens, APK install, uninstall, app
 * launch, the app store, browser, email, dialer and contact picking. The settings pages come as
 * pairs: a builder returns the Intent and a go-to function passes it to startActivity, so callers
 * can adjust the intent before launching. Only openInAppStore handles a missing handler, so an
 * ActivityNotFoundException from any other startActivity call reaches the caller.
 */
package com.wellador.common.ext

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.provider.Settings
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import java.io.File

/**
 * intent 常用操作集合
 */

fun Context.getAppInfoIntent(packageName: String = this.packageName): Intent {
    // The package URI picks whose details page opens, so any installed packageName works; NEW_TASK
    // lets a non-Activity context start it and CLEAR_TASK clears the task it is started into.
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    return intent
}

/**
 * 跳转到权限设置界面
 */
fun Context.goToAppInfoPage(packageName: String = this.packageName) {
    val intent = this.getAppInfoIntent(packageName)
    this.startActivity(intent)
}

/**
 * 日期和时间
 */
fun Context.getDateAndTimeIntent(): Intent {
    val intent = Intent(Settings.ACTION_DATE_SETTINGS)
    // Assigning flags replaces any earlier ones, leaving only NEW_TASK so the screen opens from
    // any Context.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    intent.putExtra("packageName", this.packageName)
    return intent
}

/**
 * 日期和时间
 */
fun Context.goToDateAndTimePage() {
    val intent = this.getDateAndTimeIntent()
    this.startActivity(intent)
}

/**
 * 语言
 */
fun Context.getLanguageIntent(): Intent {
    val intent = Intent(Settings.ACTION_LOCALE_SETTINGS)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    intent.putExtra("packageName", this.packageName)
    return intent
}

/**
 * 语言
 */
fun Context.goToLanguagePage() {
    val intent = this.getLanguageIntent()
    this.startActivity(intent)
}

fun Context.getInstallIntent(apkFile: File): Intent? {
    // A missing file gives null, which installApk treats as nothing to do.
    if (!apkFile.exists()) {
        return null
    }
    val intent = Intent(Intent.ACTION_VIEW)
    // Before Android N a file URI is used; from N on a FileProvider content URI is used, with read
    // permission granted to the installer.
    val data = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        Uri.fromFile(apkFile)
    } else {
        // This assignment must run before the addFlags below or it would drop NEW_TASK; on N and
        // later both flags end up set.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val authority = this.packageName + ".fileprovider"
        // getUriForFile throws if no FileProvider with this authority covers the file's directory.
        FileProvider.getUriForFile(this, authority, apkFile)
    }
    intent.setDataAndType(data, "application/vnd.android.package-archive")
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return intent
}

fun Context.goToAccessibilitySetting() {
    val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
    startActivity(intent)
}

fun Context.installApk(apkFile: File) {
    val intent = this.getInstallIntent(apkFile)
    if (intent != null) {
        this.startActivity(intent)
    }

}

fun Context.openBrowser(url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    startActivity(intent)
}

fun Context.openInAppStore(packageName: String = this.packageName) {
    val intent = Intent(Intent.ACTION_VIEW)
    try {
        // The market scheme needs a store app; if none handles it, the same intent retries with
        // the web listing, and a failure there propagates.
        intent.data = Uri.parse("market://details?id=$packageName")
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
        startActivity(intent)
    }
}

fun Context.openApp(packageName: String): Unit? {
    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
    // Null when the package has no launch intent; Unit once the activity is started.
    return launchIntent?.let { startActivity(it) }
}

fun Context.uninstallApp(packageName: String) {
    val intent = Intent(Intent.ACTION_DELETE)
    intent.data = Uri.parse("package:$packageName")
    startActivity(intent)
}

fun Context.sendEmail(email: String, subject: String?, text: String?) {
    val data = Uri.parse("mailto:$email")
    val intent = Intent(Intent.ACTION_SENDTO, data)
    subject?.let {
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    }
    text?.let {
        intent.putExtra(Intent.EXTRA_TEXT, text)
    }
    startActivity(intent)
}

// 判断手机中是否安装指定的软件
fun Context.isAvilible(packageName: String): Boolean {
    val packageManager = this.packageManager
    // 获取所有已安装程序的包信息
    val packageInfos = packageManager.getInstalledPackages(0)
    // 用于存储所有已安装程序的包名
    val packageNames = arrayListOf<String>()

    // 从packageInfos中将包名逐一取出，压入packageNames中
    for (i in packageInfos.indices) {
        val packName = packageInfos[i].packageName
        packageNames.add(packName)
    }
    // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    return packageNames.contains(packageName)
}

/**
 *
 * 用法
 *
 *
 * `<uses-permission
 * android:name="android.permission.CALL_PHONE" />`
 *
 * @param phoneNum 电话号码
 */
fun Context.callPhone(phoneNum: String, action: String = Intent.ACTION_DIAL) {
    // The default ACTION_DIAL only fills in the dialer; passing ACTION_CALL places the call and
    // needs the CALL_PHONE permission.
    val uri = Uri.parse("tel:$phoneNum")
    val intent = Intent(action, uri)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}

// 进入系统动态权限申请
fun Context.enterPermSettings() {
    // Same details screen as getAppInfoIntent but with no task flags, so the context should be an
    // Activity.
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
}

fun View?.callContacts(activity: FragmentActivity, requestCode: Int) {
    val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
    activity.startActivityForResult(intent, requestCode)
}

/*
 * Compares a server version code with the installed one and offers an update in a dialog fixed to
 * the bottom of the screen. Confirming either opens a non-".apk" URL in a viewer and exits the
 * app, or downloads the APK on a worker thread with OkHttp. The download thread posts progress and
 * completion to mHandler, which checks signatures, starts the installer and exits. checkUpdateInfo
 * sets apkUrl, and showNoticeDialog sets mProgress; both must run before downloadApk. Every path
 * that does not install reports to the listener through callNoUpdate, which fires it at most once.
 */
package com.ralvero.main.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.myin.xsy.R;
import com.netease.nim.uikit.common.ToastHelper;
import com.ralvero.main.app.APP;
import com.ralvero.main.views.ProgressViewTest;
import com.wellador.base.config.Reporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateManger {
    private String apkUrl;
    private Context mContext;
    /**
     * The default dialog text, used when the server description is null. It is read from the
     * application instance when the object is built.
     */
    private String updateMsg = APP.Companion.getInstance().getString(R.string.new_apk_download);
    private Dialog noticeDialog;
    private ProgressViewTest mProgress;
    private Thread downLoadThread;
    /**
     * A percentage written by the download thread and read on the handler's thread for each
     * DOWN_UPDATE message.
     */
    private int progress;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    /**
     * The APK is written to a fixed file under external storage, and installApk and openAPKFile
     * read the same path back.
     */
    private final String savePath = Environment.getExternalStorageDirectory() + "/updatedemo/";
    private final String saveFileName = savePath + "UpdateDemoRelease.apk";
    /**
     * Set to null after its first noUpdate call, so later callNoUpdate calls do nothing.
     */
    updateListener mUpdateListener;

    /**
     * Returns quietly when the version or URL is empty, and passes an empty listener. Any
     * Throwable, such as the NumberFormatException from a version "12a", is reported and
     * swallowed. exitApp later casts the context to AppCompatActivity, so ctx must be one if the
     * user goes on to update.
     */
    public static void checkUpdate(Activity ctx, String updateUrl, String version, String androidExplain) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(updateUrl)) {
            return;
        }
        try {
            UpdateManger manger = new UpdateManger(ctx, () -> {
            });
            manger.checkUpdateInfo(version, updateUrl, androidExplain);
        } catch (Throwable t) {
            Reporter.post("检查更新失败，", t);
            return;
        }
    }

    /**
     * The listener may be null; callNoUpdate checks for that.
     */
    public UpdateManger(Context context, updateListener updateListener) {
        this.mContext = context;
        mUpdateListener = updateListener;
    }

    public interface updateListener {
        void noUpdate();
    }

    /**
     * 检测软件更新
     */
    public void checkUpdateInfo(String serviceVersionCode, String apkUrls, String androidExplain) {
        // If the package's own info is not found, this is reported and treated as no update.
        PackageManager mPackageManager = mContext.getPackageManager();
        // 获取软件版本号，对应AndroidManifest.xml
        PackageInfo packageInfo;
        try {
            packageInfo = mPackageManager.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Reporter.unreachable(e);
            callNoUpdate();
            return;
        }
        String mCurrentVersionCode = packageInfo.versionName;
        // Dots are stripped from the local versionName ("1.2.3" becomes "123"), and the result is
        // compared to the server code as a number. A server "124" or "1000" shows the dialog;
        // "123" does not. The server code must use the same digit form.
        mCurrentVersionCode = mCurrentVersionCode.replaceAll("\\.", "");
        // Long.parseLong throws on any non-digit left after the dots are removed, for example
        // "1.2.3-beta" becomes "123-beta".
        if (Long.parseLong(mCurrentVersionCode) >= Long.parseLong(serviceVersionCode)) {
            callNoUpdate();
        } else {
            // 提示新版本
            this.apkUrl = apkUrls;
            // apkUrl is stored before the dialog appears because downloadApk and the download
            // thread read it later.
            showNoticeDialog(androidExplain, serviceVersionCode);
        }
    }

    /**
     * Reads a string resource through the application instance instead of mContext.
     */
    private String getStringById(int sid) {
        return APP.Companion.getInstance().getString(sid);
    }

    /**
     * Posts the call to mHandler so the listener runs on the thread that built this object. Error
     * paths may call this twice: a failed download calls it and then dismisses the dialog, whose
     * listener calls it again. The second post finds the listener already null.
     */
    private void callNoUpdate() {
        if (this.mUpdateListener != null) {
            UpdateManger manger = this;
            this.mHandler.post(() -> {
                if (manger.mUpdateListener != null) {
                    manger.mUpdateListener.noUpdate();
                    manger.mUpdateListener = null;
                }
            });
        }
    }

    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog(String desc, String version) {
        // 构造对话框
        this.noticeDialog = new Dialog(mContext, R.style.popupDialog);
        UpdateManger manger = this;
        // Every dismiss, including the ones in exitApp and in the error paths, goes through
        // callNoUpdate.
        this.noticeDialog.setOnDismissListener(dialogInterface -> {
            manger.callNoUpdate();
        });
        // Back and outside taps cannot close the dialog, so the update button is the only way out
        // (a failed download closes it too).
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setCancelable(false);
        Window window = noticeDialog.getWindow();

        // Removes the window padding, stretches the window to full width, height to its content,
        // and gives it a transparent background so only the layout's own shape shows.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(lp);
        // 给下载对话框增加进度条
        View view = LayoutInflater.from(mContext).inflate(R.layout.update_version_layout, null);
        noticeDialog.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        TextView tvVersion = (TextView) view.findViewById(R.id.tvVersion);
        TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
        StringBuffer vs = new StringBuffer("V");
        for (int i = 0; i < version.length(); i++) {
            vs.append(version.charAt(i));
            if (i < version.length() - 1) {
                vs.append(".");
            }
        }
        tvVersion.setText(vs);
        // Only null falls back to updateMsg; an empty description is shown as empty.
        tvContent.setText(desc == null ? updateMsg : desc);
        Button update_btn = (Button) view.findViewById(R.id.update_btn);
        mProgress = (ProgressViewTest) view.findViewById(R.id.mProgress);
        // A failure while starting the update is reported, the listener is told there is no
        // update, and the dialog closes.
        update_btn.setOnClickListener(v -> {
            try {
                manger.downloadApk(update_btn);
            } catch (Throwable t) {
                Reporter.unreachable(t);
                manger.callNoUpdate();
                manger.noticeDialog.dismiss();
            }
        });
        noticeDialog.show();
    }

    /**
     * 下载apk
     *
     */
    private void downloadApk(TextView update_btn) {
        // The ".apk" check is case-sensitive, so any other URL is opened with ACTION_VIEW and the
        // app then exits.
        if (!apkUrl.endsWith(".apk")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(apkUrl);
            intent.setData(content_url);
            mContext.startActivity(intent);
            exitApp();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
                // Without install permission on Android O and later, this shows a toast, opens the
                // settings page and returns. The dialog stays open, so the user can tap the button
                // again after granting permission.
                if (!hasInstallPermission) {
                    ToastHelper.showToast(mContext,R.string.string_install_unknow_apk_note);
                    startInstallPermissionSettingActivity();
                    return;
                }
            }

            // Hides the button so a second tap cannot start another download thread while the
            // progress bar is showing.
            mProgress.setVisibility(View.VISIBLE);
            update_btn.setVisibility(View.GONE);
            downLoadThread = new Thread(mdownApkRunnable);
            downLoadThread.start();
        }
    }

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the manager. DOWN_OVER starts the installer intent before exitApp ends the process, and a
     * Throwable from exitApp is reported.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setCurrentCount(progress);
                    break;
                case DOWN_OVER:
                    installApk();
                    try {
                        exitApp();
                    } catch (Throwable t) {
                        Reporter.unreachable();
                    }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Dismissing the dialog calls the listener. The cast needs mContext to be an
     * AppCompatActivity. System.exit(0) then ends the whole process, not only the activity.
     */
    private void exitApp() {
        noticeDialog.dismiss();
        ((AppCompatActivity) mContext).finish();
        System.exit(0);
    }

    /**
     * When true, the loop stops after writing the current chunk and does not send DOWN_OVER, so
     * nothing is installed.
     */
    private boolean interceptFlag = false;
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                // Following redirects, including ones between HTTP and HTTPS, lets apkUrl point to
                // a link that redirects.
                OkHttpClient client = new OkHttpClient.Builder()
                        .followRedirects(true)
                        .followSslRedirects(true)
                        .build();
                Request request = new Request.Builder().url(apkUrl).build();
                Response response = client.newCall(request).execute();
                // A non-2xx status becomes an IOException, so it takes the same failure path as a
                // network error.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                long length = response.body().contentLength();
                InputStream ins = response.body().byteStream();

                File file = new File(savePath);
                // mkdir creates only the last directory in savePath, not any missing parents.
                if (!file.exists()) {
                    file.mkdir();
                }
                File apkFile = new File(saveFileName);
                FileOutputStream outStream = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buf = new byte[1024];

                // Reads in 1 KB chunks. Progress is count / length × 100, so 512,000 of 2,048,000
                // bytes gives 25, and the end of the file gives 100. A read returning no bytes ends
                // the loop and triggers the install.
                for (; ; ) {
                    int numread = ins.read(buf);
                    // read returns -1 at end of stream. Clamping it to 0 keeps count from being
                    // reduced by 1 on the last pass.
                    count += Math.max(numread, 0);
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // The final DOWN_UPDATE is queued before DOWN_OVER, so the bar shows its last
                    // value before installation starts.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    outStream.write(buf, 0, numread);
                    if (interceptFlag) {
                        break;
                    }

                }
                outStream.close();
                ins.close();
            } catch (Exception e) {
                // This runs on the worker thread, so the dismiss is posted to mHandler instead of
                // being called directly.
                Reporter.unreachable(e);
                callNoUpdate();
                mHandler.post(() -> noticeDialog.dismiss());
                return;
            }
        }
    };

    /**
     * 安装APK文件
     */
    protected void installApk() {
        // An APK whose signing certificates do not match the installed app's is deleted, and the
        // installer is not started.
        if (!matchesInstalledSignature(mContext, saveFileName)) {
            Reporter.unreachable();
            new File(saveFileName).delete();
            return;
        }
        openAPKFile(mContext, saveFileName);
    }

    @SuppressWarnings("deprecation")
    private static boolean matchesInstalledSignature(Context ctx, String apkPath) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // Both sides must have at least one signature. They are compared as sets, so order and
            // duplicates make no difference. Any exception counts as a mismatch.
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Throwable e) {
            Reporter.unreachable(e);
            return false;
        }
    }

    /**
     * On Android N and later, the file is shared through the FileProvider authority
     * "<package>.fileProvider" with read permission granted. setFlags there replaces all flags, so
     * NEW_TASK is added only on the older file-URI path. The intent starts only if some activity
     * can handle it.
     */
    public void openAPKFile(final Context ctx, final String apkPath) {
        if (apkPath != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File apkFile = new File(apkPath);
                if (!apkFile.exists()) {
                    Reporter.unreachable();
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(ctx.getApplicationContext(), ctx.getPackageName() + ".fileProvider", apkFile);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean hasInstallPermission = ctx.getPackageManager().canRequestPackageInstalls();
                        if (!hasInstallPermission) {
                            ToastHelper.showToast(ctx,R.string.string_install_unknow_apk_note);
                            startInstallPermissionSettingActivity();
                            return;
                        }
                    }
                } else {
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Checking that the intent resolves first means startActivity is not called when
                // no installer can handle it.
                List<ResolveInfo> activitys = ctx.getPackageManager().queryIntentActivities(intent, 0);
                if (activitys.size() > 0) {
                    ctx.startActivity(intent);
                }
            } catch (Throwable e) {
                Reporter.unreachable(e);
            }

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // Opens the "install unknown apps" settings page for this package. NEW_TASK lets the
        // intent start even when mContext is not an activity.
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

}

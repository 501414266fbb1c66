/*
 * Checks for a newer app version and offers it. The version request compares the server's
 * newVersion with the installed versionCode. A higher number opens a dialog whose confirm button
 * opens the download address; otherwise a manual check shows a toast that the app is current. One
 * lazily made instance is shared.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * 版本更新检查：S.V.1 给出的 NewVersion 比本应用的 versionCode 新时，提示下载新版本
 */
public class UpdateManager {

    private static UpdateManager instance;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * @param manual true when the user asked: then "up to date" is said too; the start-up check is silent
     */
    public void checkUpdate(final FragmentActivity activity, FragmentManager fm, final boolean manual) {
        UserApi.getVersionInfo(new ResultHandler<VersionInfo>() {
            @Override
            protected void onResult(VersionInfo info) {
                // With versionCode 12, a newVersion of 13 opens the dialog. A newVersion of 12 or
                // lower stays silent unless manual is true.
                if (info.newVersion > getVersionCode(activity)) {
                    showUpdateDialog(activity, info);
                } else if (manual) {
                    ToastUtil.show("已是最新版本");
                }
            }
        });
    }

    private static int getVersionCode(FragmentActivity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives 0, so any positive newVersion then counts as newer.
            return 0;
        }
    }

    private static void showUpdateDialog(final FragmentActivity activity, final VersionInfo info) {
        // The dialog shows the release's version name in its title and its change log as the
        // message.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + info.versionName)
                .setMessage(info.changeLog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // the system downloads the package from the release's address
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}

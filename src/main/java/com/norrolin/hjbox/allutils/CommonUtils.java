/*
 * Static helpers that share no state. They delete a regular file, read the app's version code as
 * text, and request external storage read and write permission through XXPermissions with toast
 * feedback. The last helper builds a random alphanumeric string.
 */
package com.norrolin.hjbox.allutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermission;
import com.norrolin.hjbox.R;

import java.io.File;
import java.util.List;
import java.util.Random;

public class CommonUtils {

    /**
     * Missing paths and directories are skipped, and the result of delete is ignored, so a failed
     * delete goes unnoticed.
     */
    public static void deleteFile(File f) {
        if (f.exists() && f.isFile()) {
            f.delete();
        }
    }

    /**
     * Returns the installed versionCode as a string, e.g. "12", or "0" if the package lookup
     * fails.
     */
    public static String getVersionCode(Context context) {

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            return ""+versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
             return "0";
        }


    }

    /**
     * 申请存储权限
     */

    public static void requestStoragePermission(Activity activity) {

        // Both storage permissions are requested together, and the result arrives in one of the
        // two callbacks below.
        XXPermissions.with(activity)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> permissions, boolean all) {

                        // all is false when only some of the permissions were granted; the user
                        // then gets the permission hint.
                        if (!all) {
                            Toast.makeText(activity, R.string.tips_permission, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void noPermission(List<String> permissions, boolean never) {

                        // Both branches load the same tips_permission text, so the message does
                        // not depend on never. The app settings screen is then opened so the user
                        // can grant access there.
                        String tips = "";
                        if (never) {
                            tips = activity.getResources().getString(R.string.tips_permission);
                        } else {
                            tips = activity.getResources().getString(R.string.tips_permission);
                        }
                        Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
                        XXPermissions.gotoPermissionSettings(activity);

                    }

                });


    }



    /**
     * Each of the length characters is drawn uniformly from the 62 letters and digits; a length of
     * 0 or less returns "".
     */
    public static String randomString(int length)
    {
        String str="abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random=new Random();
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<length;i++){
            int number=random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }


}

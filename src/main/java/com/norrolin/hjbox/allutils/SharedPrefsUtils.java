/*
 * Writes and reads string values in the private SharedPreferences file "hjkkcontext"; both methods
 * open that same file by name.
 */
package com.norrolin.hjbox.allutils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {

    /**
     * 存
     */
    public static void putString(Context context, String key, String value){

        SharedPreferences sp= context.getSharedPreferences("hjkkcontext", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();

        editor.putString(key,value);
        // commit writes to disk synchronously before returning, so the value is stored once the
        // method ends.
        editor.commit();

    }

    /**
     * 取
     */
    public static String getString(Context context, String key, String value){

        SharedPreferences sp= context.getSharedPreferences("hjkkcontext", Context.MODE_PRIVATE);
        // value is the default returned when key has not been stored.
        String result=sp.getString(key,value);

        return result;

    }
}

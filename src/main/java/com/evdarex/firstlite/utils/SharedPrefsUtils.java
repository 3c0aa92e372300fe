/*
 * Stores any Java-serialisable object in a private SharedPreferences file. The object's serialised
 * bytes are kept as a Base64 string under the given key. The three-argument form uses the same
 * text as both the file name and the key.
 */
package com.evdarex.firstlite.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class SharedPrefsUtils {

    /**
     * 保存对象到 SharedPreferences ,可以保存各种自定义的对象
     *
     * @param context 上下文
     * @param object  要保存的对象要实现Serializable
     * @param sp_name sp文件名
     * @param name    具体名称，类似key
     */
    public static <T> void saveObject(Context context, T object, String sp_name, String name) {
        SharedPreferences preferences = context.getSharedPreferences(sp_name,
                Context.MODE_PRIVATE);
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // An object that cannot be serialised throws an IOException here. That exception is
            // only printed, and nothing is stored.
            oos.writeObject(object);

            String value = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(name, value);
            // commit writes synchronously, and its boolean result is ignored, so a failed write
            // goes unreported.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed even after a failure, and an error while closing is
            // only printed.
            try {
                if (oos != null) {
                    oos.flush();
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 保存对象到 SharedPreferences ,可以保存各种自定义的对象
     *
     * @param context   上下文
     * @param myPojoKey 同时用作sp文件名和key
     * @param object    要保存的对象要实现Serializable
     */
    public static <T> void saveObject(Context context, T object, String myPojoKey) {
        saveObject(context, object, myPojoKey, myPojoKey);
    }
}

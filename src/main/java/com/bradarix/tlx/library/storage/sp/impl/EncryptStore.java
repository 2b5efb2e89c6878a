/*
 * Stores values in a private SharedPreferences file and passes both key and value through an
 * IEncrypt, which is DefaultEncrypt unless one is given. Numbers and booleans are saved as their
 * string form and parsed on read. Objects go through Parser as JSON with all their fields, not
 * only the @Expose ones.
 */
package com.bradarix.tlx.library.storage.sp.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.storage.sp.ISharedPreferencesStore;
import com.bradarix.tlx.library.util.encrypt.IEncrypt;
import com.bradarix.tlx.library.util.encrypt.impl.DefaultEncrypt;
import com.bradarix.tlx.library.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class EncryptStore implements ISharedPreferencesStore {

    private SharedPreferences preferences;
    private IEncrypt encrypt;

    public EncryptStore(Context context, String name) {
        this(context, name, new DefaultEncrypt());
    }

    public EncryptStore(Context context, String name, IEncrypt encrypt) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.encrypt = encrypt;
    }

    public void putBoolean(String key, boolean value) {
        putString(key, String.valueOf(value));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Boolean.valueOf yields true only for "true" in any letter case, so any other stored text
        // reads as false.
        return Boolean.valueOf(readValue(key, String.valueOf(defaultValue)));
    }

    public void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    public int getInt(String key, int defaultValue) {
        // Parses the decrypted text, so a value written as a long beyond int range, or as
        // arbitrary text, throws NumberFormatException.
        return Integer.valueOf(readValue(key, String.valueOf(defaultValue)));
    }

    public void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public long getLong(String key, long defaultValue) {
        return Long.valueOf(readValue(key, String.valueOf(defaultValue)));
    }

    public String getString(String key) {
        return readValue(key, null);
    }

    public void putString(String key, String value) {
        if (preferences != null) {
            // The stored name is the encrypted key, and reads find it by encrypting the key again,
            // so encrypt must give equal output for equal input.
            String encryptKey = encrypt.encrypt(key);
            String encryptValue = encrypt.encrypt(value);
            preferences.edit()
                       .putString(encryptKey, encryptValue)
                       .apply();
        }
    }

    /**
     * 从preference中读取内容
     */
    private String readValue(String key, String defaultValue) {
        if (preferences != null) {
            String encryptKey = encrypt.encrypt(key);
            // An empty string marks a missing entry, so a stored value that encrypts to empty also
            // reads back as the default.
            String value = preferences.getString(encryptKey, "");
            if (!StringUtil.isEmpty(value)) {
                return encrypt.decrypt(value);
            }
        }

        return defaultValue;
    }

    /**
     * 存入对象
     */
    public void putObject(String key, Object value) {
        putString(key, Parser.toJson(value, false));
    }

    /**
     * 取出对象
     */
    public <T> T getObject(String key, Class<T> classOfT) {
        // Because the default is empty, a missing key makes Parser.fromJson return null.
        String value = readValue(key, "");
        return Parser.fromJson(value, classOfT, false);
    }

    /**
     * 删除key
     */
    public void remove(String key) {
        preferences.edit()
                   .remove(encrypt.encrypt(key))
                   .apply();
    }

    /**
     * 清除所有key
     */
    public void clear() {
        // Clears every entry in this preferences file, including ones not written through this
        // class.
        preferences.edit()
                   .clear()
                   .apply();
    }

    /**
     * 取得所有keys值
     */
    public List<String> getAllKeys() {
        // The names returned are the encrypted keys as stored, not the keys callers passed in.
        List<String> result = new ArrayList<>();
        try {
            result.addAll(preferences.getAll().keySet());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return result;
    }
}

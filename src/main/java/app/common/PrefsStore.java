/*
 * Wraps MMKV key-value storage as a process-wide singleton whose typed getters and setters all use
 * the default store. init must run first, because it sets the context and initialises MMKV, which
 * getStore relies on. The public fields encrypted, cryptKey and migrateFromSharedPrefs select
 * encryption and whether stores first absorb the matching SharedPreferences. They default to
 * false, null and false.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class PrefsStore {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object, so
     * only one instance is created.
     */
    public static volatile PrefsStore instance;

    public Context context;

    public boolean encrypted;

    public String cryptKey;

    public boolean migrateFromSharedPrefs;

    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return this.getDefaultStore().getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return this.getDefaultStore().getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return this.getDefaultStore().getInt(key, defaultValue);
    }

    public MMKV getDefaultStore() {
        return this.getStore(null);
    }

    public MMKV getStore(String name) {
        MMKV mmkv;
        if (TextUtils.isEmpty(name)) {
            // An empty or null name selects the default store. Multi-process mode lets several
            // processes share the same files.
            mmkv = MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, this.encrypted ? this.cryptKey : null);
        } else if (this.encrypted) {
            mmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE, this.cryptKey);
        } else {
            mmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
        }

        // Migration runs on every getStore call while the flag is set. The first call imports and
        // clears the SharedPreferences, and later calls import an empty set.
        if (this.migrateFromSharedPrefs) {
            SharedPreferences sp;
            if (TextUtils.isEmpty(name)) {
                sp = PreferenceManager.getDefaultSharedPreferences(this.context);
            } else {
                sp = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
            }

            mmkv.importFromSharedPreferences(sp);
            sp.edit().clear().apply();
        }

        return mmkv;
    }

    public <T> T getObject(String key, Class<T> classOfT) {
        String json = this.getDefaultStore().decodeString(key, null);
        // A missing key or an empty string gives null without a Gson parse.
        return !TextUtils.isEmpty(json) ? new com.google.gson.Gson().fromJson(json, classOfT) : null;

    }

    public String getString(String key) {
        // A missing key gives "", not null.
        return this.getDefaultStore().getString(key, "");
    }

    public void init(Context context) {
        this.context = context;
        MMKV.initialize(context);
    }

    public void putBoolean(String key, boolean value) {
        this.getDefaultStore().putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        this.getDefaultStore().putInt(key, value);
    }

    public void putObject(String key, Object object) {
        // Parcelable objects use MMKV's parcel encoding. Everything else is stored as Gson JSON,
        // which is the form getObject reads.
        if (object instanceof Parcelable) {
            this.getDefaultStore().encode(key, (Parcelable) object);
        } else {
            this.getDefaultStore().encode(key, new com.google.gson.Gson().toJson(object));
        }
    }

    public void putString(String key, String value) {
        this.getDefaultStore().putString(key, value);
    }

}

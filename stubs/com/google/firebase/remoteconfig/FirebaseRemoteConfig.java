// Stand-in for Firebase Remote Config, whose server can't be had here. Its server is a file:
// remote_config.properties (key=value lines) in the app's files directory. fetch succeeds with the
// file's values when it is there and fails, as offline, when it isn't; activateFetched makes the
// fetched values active; getString and getLong give the active value, else the default, else ""
// or 0.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class FirebaseRemoteConfig {
    public static final String SERVER_FILE = "remote_config.properties";

    private static FirebaseRemoteConfig sInstance;

    private final Context mContext;
    private final Map<String, String> mDefaults = new HashMap<>();
    private final Map<String, String> mActive = new HashMap<>();
    private Map<String, String> mFetched;

    private FirebaseRemoteConfig(Context context) {
        mContext = context;
    }

    /** One instance for each initialized app. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        final Context context = FirebaseApp.getInstance().getApplicationContext();
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new FirebaseRemoteConfig(context);
        }
        return sInstance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /** Reads a defaults resource: a defaultsMap of entry elements, each with a key and a value. */
    public void setDefaults(int resourceId) {
        final XmlResourceParser parser = mContext.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("entry".equals(parser.getName()) && key != null) {
                        mDefaults.put(key.trim(), value == null ? "" : value.trim());
                        key = null;
                        value = null;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Bad remote config defaults", e);
        } finally {
            parser.close();
        }
    }

    /** The cache expiration is the real server's throttle; the file is read on every fetch. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        final File server = new File(mContext.getFilesDir(), SERVER_FILE);
        final Properties values = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(server), StandardCharsets.UTF_8)) {
            values.load(reader);
        } catch (IOException e) {
            return Tasks.forException(new IOException("Remote config server unreachable", e));
        }
        final Map<String, String> fetched = new HashMap<>();
        for (String name : values.stringPropertyNames()) {
            fetched.put(name, values.getProperty(name));
        }
        synchronized (this) {
            mFetched = fetched;
        }
        return Tasks.forResult(null);
    }

    /** Returns false when there were no fetched values to activate. */
    public synchronized boolean activateFetched() {
        if (mFetched == null) {
            return false;
        }
        mActive.clear();
        mActive.putAll(mFetched);
        mFetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        if (mActive.containsKey(key)) {
            return mActive.get(key);
        }
        return mDefaults.containsKey(key) ? mDefaults.get(key) : "";
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

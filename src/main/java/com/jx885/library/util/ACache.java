/*
 * Stores each value in its own file, named by the MD5 of its key, inside a folder per cache name.
 * Each file starts with a long deadline in milliseconds, followed by the serialized object. Reads
 * check the deadline first and delete a file that has expired, so expiry happens only when an
 * entry is read. Instances are cached per name, so every caller using one name shares one folder.
 */
package com.jx885.library.util;

import com.jx885.library.BaseApp;
import com.jx885.library.http.network.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable objects kept as files in a folder of the app's cache dir, one folder per cache
 * name, each with an optional lifetime.
 */
public class ACache {

    private static final Map<String, ACache> instances = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache getInstance() {
        return getInstance("ACache");
    }

    public static synchronized ACache getInstance(String name) {
        ACache cache = instances.get(name);
        if (cache == null) {
            File dir = new File(BaseApp.getContext().getCacheDir(), name);
            dir.mkdirs();
            cache = new ACache(dir);
            instances.put(name, cache);
        }
        return cache;
    }

    private File file(String key) {
        // Hashing turns any key into a 32-character hex file name, so a key that contains slashes
        // still maps to one file in this folder.
        return new File(dir, HttpUtils.getStringMD5(key));
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * The entry is gone after saveTime seconds; -1 keeps it.
     */
    public void put(String key, Serializable value, int saveTime) {
        // For saveTime 60 at a current time of 1,000,000 ms, the deadline is 1,060,000. The 1000L
        // keeps the multiplication in long.
        long deadline = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(deadline);
            out.writeObject(value);
        } catch (IOException e) {
            NLog.e("ACache", "put " + key + ": " + e);
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long deadline = in.readLong();
            // Checked before readObject, so an expired entry is never deserialized; for example,
            // the entry above read at 1,060,001 is deleted and null is returned. The stream is
            // closed first, so the file is released before it is deleted.
            if (deadline != -1 && System.currentTimeMillis() > deadline) {
                in.close();
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            NLog.e("ACache", "get " + key + ": " + e);
            return null;
        }
    }

    public void remove(String key) {
        file(key).delete();
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}

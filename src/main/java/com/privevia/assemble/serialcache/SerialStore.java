/*
 * Writes one Serializable value to a named file in a directory and reads it back with Java object
 * streams. Both methods report failure through their return value instead of throwing.
 */
package com.privevia.assemble.serialcache;

import com.privevia.assemble.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stores one object per file with Java serialization.
 */
public class SerialStore {

    public static boolean saveObject(String dir, String name, Serializable value) {
        File folder = new File(dir);
        // The mkdirs result is ignored; if the folder cannot be made, opening the file fails and
        // false is returned.
        folder.mkdirs();
        // Each save overwrites the file; try-with-resources closes the stream on success and on
        // failure.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, name)))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            LogUtil.log("saveObject failed: " + e);
            return false;
        }
    }

    /**
     * Returns null when the file is missing or cannot be read back.
     */
    public static Object readObject(String dir, String name) {
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Any failure while deserializing, including a stored class that no longer matches,
            // ends in the catch and returns null.
            return in.readObject();
        } catch (Exception e) {
            LogUtil.log("readObject failed: " + e);
            return null;
        }
    }
}

// Stand-in for the Klevin ad SDK's file helpers.
package com.tencent.klevin.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class h {

    /** The file's text, or null when it can't be read. */
    public static String e(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Makes the file and its folders; true when it exists afterwards. */
    public static boolean a(File file) {
        try {
            file.getParentFile().mkdirs();
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            return false;
        }
    }
}

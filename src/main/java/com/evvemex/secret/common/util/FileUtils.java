/*
 * Small file helpers for reading a file as text or Base64 and writing bytes, plus a path under the
 * external cache directory. Every I/O failure is caught and printed: reads then return an empty
 * string, and writes simply stop.
 */
package com.evvemex.secret.common.util;

import android.util.Base64;

import com.evvemex.secret.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {

    /*
     * Read the content of file
     */
    public static String readText(File f) {
        String result = "";
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            // The whole file is read into one array sized from its length, so the file must fit in
            // memory and in an int.
            byte[] byteContent = new byte[(int) raf.length()];
            raf.readFully(byteContent);
            result = new String(byteContent);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void writeBytes(File file, byte[] bytes) {
        // FileOutputStream truncates, so an existing file is replaced rather than appended to.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readCacheBase64(String filename) {
        return readBase64(cacheFile(filename));
    }

    public static String readBase64(File file) {
        String result = "";
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            byte[] byteContent = new byte[(int) raf.length()];
            raf.readFully(byteContent);

            // Base64.DEFAULT inserts line breaks every 76 characters and ends with a newline, so
            // the result is not one single line.
            result = new String(Base64.encode(byteContent, Base64.DEFAULT));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static File cacheFile(String filename) {
        return new File(App.getAppContext().getExternalCacheDir(), filename);
    }

    public static String base64Decode(String s) {
        byte[] bytes = Base64.decode(s, Base64.DEFAULT);
        // The decoded bytes are turned into a String with the platform default charset.
        return new String(bytes);
    }
}

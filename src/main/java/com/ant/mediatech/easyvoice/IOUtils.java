package com.ant.mediatech.easyvoice;

import com.ant.mediatech.easyvoice.logger.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;

/** String, file and byte helpers of the voice-prompt SDK. */
public class IOUtils {
    private static final String TAG = "IOUtils";

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(short[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean fileIsNotExists(String path) {
        return !fileIsExists(path);
    }

    /** Writes content to the volume config file, appended or in place of what it held. */
    public static void writeVolumeConfigSet(String path, String content, boolean append) {
        if (isEmpty(path)) {
            return;
        }
        try (FileWriter writer = new FileWriter(path, append)) {
            writer.write(content);
        } catch (IOException e) {
            Log.e(TAG, "writeVolumeConfigSet fail", e);
        }
    }

    public static boolean intInArray(int value, int[] array) {
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    public static byte[] byteMerger(byte[] first, byte[] second) {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Size of the file in bytes. */
    public static int getFileSize(String path) throws IOException {
        return (int) java.nio.file.Files.size(new File(path).toPath());
    }

    /** Little-endian value of the bytes (a 2-byte length field of a voice file header). */
    public static int bytesToIntLittle(byte[] bytes) {
        int value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }

    /** Position of the newline before the last line (-1 when there is none); the file is left just after it. */
    public static long getLastLinePos(RandomAccessFile raf) throws IOException {
        long pos = raf.length() - 1;
        while (pos >= 0) {
            raf.seek(pos);
            if (raf.read() == '\n') {
                break;
            }
            pos--;
        }
        raf.seek(pos + 1);
        return pos;
    }
}

/*
 * Byte-level helpers for hashing a string, reading the leading bytes of a file, overwriting a file
 * from its start, and XOR-masking a buffer in place. readFileBytes and writeFileBytes work through
 * a RandomAccessFile positioned at offset zero. On failure they log through FileLogger and return
 * null or false rather than throwing.
 */
package com.quaroza.baselib.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

public class FileCryptoUtils {
    /**
     * 获取给定字符串的MD5值
     *
     * @param str 目标字符串
     * @return MD5字符串，空字符串返回null，失败返回“”
     */
    public static String md5(String str) {
        // 不能对null计算MD5
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        String hashHex = "";
        try {
            StringBuffer md5 = new StringBuffer();
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            digest.update(str.getBytes());
            byte B[] = digest.digest();
            for (int i = 0; i < B.length; i++) {
                // Java bytes are signed; adding 256 maps -128..-1 onto 128..255, e.g. a byte of
                // 0xF0 reads as -16 and becomes 240.
                int v = B[i];
                if (v < 0)
                    v += 256;
                // Pads values below 16 so each byte yields two hex characters, e.g. 10 becomes
                // "0a"; the 16-byte digest therefore gives 32 characters.
                if (v < 16)
                    md5.append(0);
                md5.append(Integer.toHexString(v));
            }
            hashHex = md5.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashHex;
    }

    /**
     * 读取本地文件
     *
     * @param strFile 本地文件
     * @param len     需要读取的长度
     * @return 文件开头的内容，失败返回null
     */
    public static byte[] readFileBytes(String strFile, long len) {
        byte[] byteFile = null;
        RandomAccessFile fis = null;

        try {
            // 文件实际大小
            long realSize = 0;

            File f = new File(strFile);
            // A missing file returns null, and so does an empty one below.
            if (f.exists()) {
                realSize = f.length();
                // Reads min(file length, len) bytes; e.g. a 100-byte file read with len 4096
                // yields 100 bytes, and with len 16 yields 16.
                int intFileLen = 0;
                if (realSize > 0) {
                    if (realSize < len) {
                        // 文件长度不足len
                        intFileLen = (int) realSize;
                    } else {
                        intFileLen = (int) len;
                    }
                } else {
                    // 空文件
                    return byteFile;
                }

                // A negative len reaches this branch, because it is never larger than realSize and
                // its int cast stays negative. So can a len above Integer.MAX_VALUE, whose int
                // cast may wrap.
                if (intFileLen < 0) {
                    FileLogger.log("Crypt", "getFileData error len " + intFileLen);
                    return byteFile;
                }

                fis = new RandomAccessFile(strFile, "r");
                fis.seek(0);
                int nCount = intFileLen;
                byte[] buffer = new byte[nCount];
                fis.read(buffer, 0, nCount);
                fis.close();
                byteFile = buffer;
            }

        } catch (IOException e) {
            FileLogger.log("Crypt", "getFileData exception : " + e.getMessage());
            // Closes the file only when the failure came after it was opened.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        return byteFile;
    }

    /**
     * 将内容从文件开头写入本地文件
     *
     * @param strFile   本地文件
     * @param byteFlags 要写入的内容
     * @return 写入成功与否
     */
    public static boolean writeFileBytes(String strFile,
                                         byte[] byteFlags) {
        boolean result = false;
        // An empty path or null content returns false without touching the disk.
        if (TextUtils.isEmpty(strFile) || byteFlags == null) {
            return result;
        }

        RandomAccessFile fos = null;
        try {
            // Mode "rw" creates the file if it is absent and writes from offset 0 without
            // truncating, so bytes past the new content's length keep their old values.
            fos = new RandomAccessFile(strFile, "rw");
            fos.seek(0);
            fos.write(byteFlags, 0, byteFlags.length);
            fos.close();

            result = true;
        } catch (IOException e) {
            FileLogger.log("Crypt", "setFileData error " + e.toString());
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 通过简单的xor算法进行编码
     */
    public static byte[] xorBytes(byte[] buffer, char xorChar) {
        // Mutates and returns the same array, and a null buffer comes back as null. The byte cast
        // keeps only the low 8 bits of the XOR, so only the key's low byte affects the result.
        // Applying the same key twice restores the input.
        int size;
        if (buffer != null) {
            size = buffer.length;
            for (int i = 0; i < size; i++) {
                buffer[i] = (byte) (buffer[i] ^ xorChar);
            }
        }
        return buffer;
    }
}

package com.quaroza.baselib.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class FileUtils2 {


    /**
     * Returns null for an empty file or when reading fails. The returned line excludes its
     * terminator.
     */
    public static String readFirstLine(File path) {
        String firstLine = null;
        BufferedReader br = null;
        FileReader fr = null;
        try {
            fr = new FileReader(path);
            br = new BufferedReader(fr);
            firstLine = br.readLine();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                fr.close();
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return firstLine;
    }

    public static boolean writeLine(String data, File path) {
        boolean writeOk = true;
        PrintWriter out = null;
        try {
            if (path != null) {
                if (!path.exists())
                    path.createNewFile();
                // An existing file is truncated, so its whole content is replaced by data plus one
                // line separator. A null data value is written as "null".
                out = new PrintWriter(path);
                // PrintWriter does not throw on write errors. Only failures to create or open the
                // file make this method return false.
                out.println(data);
            } else
                writeOk = false;
        } catch (IOException e) {
            e.printStackTrace();
            writeOk = false;
        } finally {
            if (out != null)
                out.close();
        }

        return writeOk;
    }
}

/*
 * Wraps java.io calls for line-based text files: appending one CRLF-terminated line, reading all
 * lines, emptying a file, and creating a file along with its parent folders. Every method catches
 * its own I/O exceptions and reports the outcome only through its return value, or not at all, so
 * no checked exception reaches callers. getFileData creates a throwaway instance only to reach the
 * private line reader.
 */
package com.bw.jni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

    private static String emptyText = "";
    private FileOutputStream outputStream = null;

    /**
     * Opens the file in append mode so earlier content is kept, then writes the text followed by
     * CRLF. It returns -1 only when the file cannot be opened. A write error after opening is
     * printed and also returns 0, the same as success.
     */
    public static int AddItemToFile(String log, String sFileName) {
        FileWriter out = null;
        try {
            out = new FileWriter(sFileName, true);
            out.write(log + "\r\n");
            return 0;
        } catch (FileNotFoundException e) {
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean FileIsExit(String sFilePath) {
        File file = new File(sFilePath);

        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the file cannot be opened, but returns the lines read so far when a later
     * read fails. Each line comes without its terminator. The finally block closes the reader on
     * the exception paths that skip the explicit close; closing an already closed BufferedReader
     * again has no effect.
     */
    private ArrayList<String> readLines(String fileName) {
        ArrayList<String> strings = new ArrayList<>();
        BufferedReader bufferedReader = null;
        try {
            File serialFile = new File(fileName);
            bufferedReader = new BufferedReader(new FileReader(serialFile));
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                strings.add(line);
            }

            bufferedReader.close();

            return strings;

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return strings;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public static void clearInfoForFile(String fileName) {
        File file = new File(fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // A FileWriter opened without append truncates the file to zero length, so writing the
            // empty string leaves the file empty. Any I/O error is printed and swallowed.
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * 创建一个文件 。如果文件已经存在，则不会创建
     *
     * @param destFileName 文件全路径名，如:/sdcard/aa.txt
     */
    public static boolean createFile(String destFileName) {

        File file = new File(destFileName);

        // Returns true only when this call created the file. An existing file, a path ending in
        // the separator, a failed mkdirs, or a createNewFile that returns false or throws all give
        // false.
        if(file.exists()) {
            System.out.println("" + destFileName + "");

            return false;
        }
        if (destFileName.endsWith(File.separator)) {
            System.out.println("" + destFileName + "");
            return false;
        }

        if (!file.getParentFile().exists()) {
            System.out.println("");

            // Missing parent folders are created first; if that fails, the file itself is never
            // attempted.
            if (!file.getParentFile().mkdirs()) {
                System.out.println("");
                return false;
            }
        }

        try {
            if (file.createNewFile()) {
                System.out.println("" + destFileName + "");
                return true;
            } else {
                System.out.println("" + destFileName + "");
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();

            System.out.println("" + destFileName + "" + e.getMessage());

            return false;
        }

    }


    public static List<String> getFileData(String fileName) {
        FileUtil fu = new FileUtil();

        // Null from readLines is passed on unchanged; otherwise the caller gets the lines, which
        // may be partial if reading failed midway.
        ArrayList<String> arr = fu.readLines(fileName);

        if(arr == null) {
            return null;
        } else {
            return arr;
        }
    }
}

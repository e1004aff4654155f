/*
 * Reads, appends to and deletes small text files in an AppmPOS folder. The two instance methods
 * append text to ReversalFileCheck.txt and ReversalFileDeleteStatus.txt under the external storage
 * directory, and getInstance lazily creates the single object that reaches them. The static reader
 * and deleter work on the path "sdcard/AppmPOS/ReversalFileDeleteStatus.txt". Every method catches
 * exceptions and prints them instead of throwing, so callers see failure only as false, "" or
 * nothing.
 */
package com.selneno.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class ReversalFileManager  {
    private static ReversalFileManager instance;
    private ReversalFileManager() {
    }

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public  static ReversalFileManager getInstance(){
        if(instance==null){
            instance = new ReversalFileManager();
        }
        return instance;
    }

    /**
     * Tries up to three deletions, and the result comes from the last one tried. A plain delete,
     * then a delete through the canonical path, then Context.deleteFile with just the name, which
     * acts on the app's private files directory. mContext is only used in that last step.
     */
    public  static Boolean deleteFileforReversalFileDeleteStatus(Context mContext){
        Boolean deleted = false;
        try{
            File file = new File("sdcard/AppmPOS/ReversalFileDeleteStatus.txt");
            deleted = file.delete();
            if (file.exists()){
                deleted = file.getCanonicalFile().delete();
                if (file.exists()){
                    deleted = mContext.deleteFile(file.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            deleted = false;
        }
        return deleted;
    }

    /**
     * Returns "" both when the file is missing and when reading fails, so an empty file can't be
     * told apart from an error.
     */
    public static String getReversalFileDeleteStatusData(){
        File logFile = new File("sdcard/AppmPOS/ReversalFileDeleteStatus.txt");
        StringBuilder text;
        text = new StringBuilder();
        String line;
        if (logFile.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(logFile));
                // readLine drops line endings and a '\n' is added after each line, so "a\r\nb"
                // comes back as "a\nb\n".
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

            return text.toString();
        }
        return "";
    }
    public void writeToFileReversalFileCheck(String data) {

        try {
            String nama_manufaktur = Build.MODEL;
            String merk_model;
            if (!nama_manufaktur.startsWith(Build.MANUFACTURER)) {
                merk_model = Build.MANUFACTURER;
            }
            String fileName = "ReversalFileCheck.txt";
            String filePath = Environment.getExternalStorageDirectory()+"/AppmPOS/";

            File file = new File(filePath);
            // mkdir creates only the last folder, and its result is ignored; a failure shows up
            // later as an exception that is caught.
            file.mkdir();

            filePath += fileName;
            String root = Environment.getExternalStorageDirectory().getPath();
            File f = new File(filePath);

            if(!f.exists()) {
                f.createNewFile();
            }
            // Append mode adds data to the end on every call; no separator is added, so the caller
            // supplies any newline.
            FileWriter fWriter = new FileWriter(f, true);
            BufferedWriter bWriter =  new BufferedWriter(fWriter);
            bWriter.write(data);
            // Closing the BufferedWriter flushes it and closes the FileWriter under it.
            bWriter.close();
            fWriter.close();

        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as writeToFileReversalFileCheck, but appends to ReversalFileDeleteStatus.txt.
     */
    public void writeToFileReversalFileDeleteStatus(String data) {

        try {
            String nama_manufaktur = Build.MODEL;
            String merk_model;
            if (!nama_manufaktur.startsWith(Build.MANUFACTURER)) {
                merk_model = Build.MANUFACTURER;
            }
            String fileName = "ReversalFileDeleteStatus.txt";
            String filePath = Environment.getExternalStorageDirectory()+"/AppmPOS/";

            File file = new File(filePath);
            file.mkdir();

            filePath += fileName;
            String root = Environment.getExternalStorageDirectory().getPath();
            File f = new File(filePath);

            if(!f.exists()) {
                f.createNewFile();
            }
            FileWriter fWriter = new FileWriter(f, true);
            BufferedWriter bWriter =  new BufferedWriter(fWriter);
            bWriter.write(data);
            bWriter.close();
            fWriter.close();

        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}

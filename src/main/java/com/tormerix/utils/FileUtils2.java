/*
 * Creates directories and empty files, copies an app asset to a storage path, and moves the
 * top-level entries of one folder into another. createFile and copyFileToSD join path and name by
 * plain concatenation, while MoveFolder puts File.separator between them.
 */
package com.tormerix.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2 {

	/**
	 * Makes the directory first, then creates the file only when absent, so an existing file keeps
	 * its content.
	 */
	public static void createFile(String path, String name) throws IOException {

		File f;

		createPath(path);
		f = new File(path + name);
		if (!f.exists())
			f.createNewFile();
	}

	public static void createPath(String path) {
		File s = new File(path);
		if (!s.exists())
			s.mkdirs();
	}

	public static void copyFileToSD(Context context, String fileName,
			String path, String name) throws IOException {
		FileOutputStream fos;
		InputStream is;
		byte[] buff = new byte[1024];

		// The file and its parent directories must exist before the stream opens; FileOutputStream
		// then truncates any old content.
		createFile(path, name);
		fos = new FileOutputStream(path + name);
		is = context.getAssets().open(fileName);
		// read returns -1 at end of stream, so the loop copies 1024-byte chunks until then.
		while (true) {
			int len = is.read(buff);
			if (len <= 0) {
				break;
			}
			fos.write(buff, 0, len);
		}
		fos.flush();
		is.close();
		fos.close();
	}

	/**
	 * Returns 0 on success, -1 for a null argument, -2 when the source is not a directory and -3
	 * when the target is not one; e.g. an absent target gives -3 before anything is copied.
	 */
	public static int MoveFolder(String in, String out) throws IOException {
		if (in == null || out == null)
			return -1;

		File subdir = new File(in);

		if (!subdir.isDirectory())
			return -2;

		subdir = new File(out);

		if (!subdir.isDirectory()) {
			return -3;
		}

		// Points back at the source so the deletes below act on the source entries and then the
		// source folder.
		subdir = new File(in);

		String[] files = subdir.list();

		for (String name : files) {
			InputStream inputStream = new FileInputStream(in + File.separator
					+ name);
			createFile(out, name);
			OutputStream outputStream = new FileOutputStream(out
					+ File.separator + name);
			byte[] buf = new byte[1024];
			int length;
			while ((length = inputStream.read(buf)) > 0) {
				outputStream.write(buf, 0, length);
			}
			outputStream.flush();
			inputStream.close();
			outputStream.close();
		}

		File[] oldfiles = subdir.listFiles();

		for (File oldfile : oldfiles) {
			oldfile.delete();
		}

		// File.delete removes a directory only if it is empty, so this depends on every entry
		// having been deleted.
		subdir.delete();

		return 0;

	}

}

/*
 * File read and write helpers for plain paths, app-private storage and external storage. On
 * failure, reads return an empty string and writes return false or simply return; no method passes
 * a checked exception to its caller. FavoritePhotos and FavoriteUsers use the private-file and
 * plain-path methods to keep their ID lists.
 */
package com.lanrimex.lepai.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

/**
 * 文件读写工具类
 *
 */
public final class FileUtil {

	/**
	 * 读取文件
	 * @param fileName 文件全名
	 * @return 文件内容
	 */
	public static String readFile(String fileName) {
		StringBuilder result = new StringBuilder();
		
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(fileName));
			
			String temp = null;
			while ((temp = reader.readLine()) != null) {
				// Each line gets CRLF appended and the final trim removes the last one, so line
				// breaks inside the content become CRLF; a missing file gives an empty string.
				result.append(temp + "\r\n");
			}
			
			reader.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		
		return result.toString().trim();
	}
	
	/**
	 * 记录文件
	 * @param fileName 文件全名
	 * @param content 文件内容	
	 */
	public static void writeFile(String fileName, String content) {
		FileWriter writer = null;
		try {
			// false opens the file for overwrite, not append; errors are ignored and the writer is
			// still closed in finally.
			writer = new FileWriter(fileName, false);
			writer.write(content);
			writer.flush();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 把string写入到私有目录文件
	 * @param ct
	 * @param fileName
	 * @param content
	 * @return
	 */
	public static boolean writePrivateFile(Context ct, String fileName, String content){
		boolean result=false;
		if(content!=null){
			try {
				// MODE_PRIVATE replaces any earlier content, while null content skips the write
				// and returns false.
				FileOutputStream out = ct.openFileOutput(fileName, Context.MODE_PRIVATE);
				out.write(content.getBytes("UTF-8"));
				out.close();
				result=true;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	// deletes the folder with everything in it
	private static boolean deleteRecursively(File file) {
		File list[] = file.listFiles();
		if (list != null) {
			for (File f : list) {
				// Subdirectories are emptied first because File.delete only removes empty
				// directories; the result is true even if deletes fail.
				if (f.isDirectory()) {
					deleteRecursively(f);
				}
				f.delete();
			}
		}

		file.delete();
		return true;
	}
	
	/**
	 * write a string to a file
	 * @param path
	 * @param data
	 * @param charset
	 * @return
	 */
	public static boolean writeExternalFile(String path,String data,String charset){
		boolean success=false;		
		
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && data!=null) {
			File file = new File(path);
			// A directory at the target path is removed with all its contents so that the file can
			// be created in its place.
			if(file.isDirectory()){
				deleteRecursively(file);
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				out.write(data.getBytes(charset));
				out.close();
				success=true;
			} catch (IOException e) {
				success=false;
			}
		}
		
		return success;
	}
	
	/**
	 * 从私有目录读文件
	 * @param ct
	 * @param path
	 * @param encoding
	 * @return
	 */
	public static String readPrivateFile(Context ct,String path,String encoding){

		String res="";
		try {
			FileInputStream fin = ct.openFileInput(path);
			// The whole file is read into a buffer sized by available(); a missing file throws
			// FileNotFoundException, which is an IOException, so the method returns an empty
			// string.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, encoding);
			fin.close();
		}
		catch (IOException e) {
		}
		return res;
	}
	/**
	 * read content from a file in external storage
	 * @param path
	 * @param charSet
	 * @return
	 */
	public static String readExternalFile(String path,String charSet){
		String data="";
		
		File file = new File(path);
		// Returns an empty string unless external storage is mounted and path names an existing
		// regular file.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) &&
				file.exists() && !file.isDirectory()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				int length = in.available();
				byte[] buffer = new byte[length];
				in.read(buffer);
				data = EncodingUtils.getString(buffer, charSet);
				in.close();
			} catch (IOException e) {
			}
		}
		return data;
	}
}

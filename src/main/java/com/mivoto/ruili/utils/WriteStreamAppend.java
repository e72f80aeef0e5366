/*
 * Appends timestamped text lines to a per-day log file in a "readfitlog" folder under external
 * storage. Both writers return silently when there is no application context or the
 * write-external-storage permission is lacking. They then get today's path from getFileName, which
 * also overwrites the shared mConnfileName field, create the file if absent and append one line.
 * The writers are synchronized on the class, so callers take turns on that field, and errors are
 * printed rather than thrown.
 */
package com.mivoto.ruili.utils;

import android.Manifest;
import android.os.Environment;

import com.mivoto.ruili.common.MyApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WriteStreamAppend {
	/**
	 * Replaced by the dated log path on the first getFileName call.
	 */
	public static String mConnfileName = Environment.getExternalStorageDirectory() + "/ReadConn.txt";
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ENGLISH);
	
	private static String getFileName() {
		SimpleDateFormat dateFormatFile = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		// The yyyy-MM-dd pattern gives each calendar day its own ".log" file.
		mConnfileName = dateFormatFile.format(new Date());
		
		String sCurBaseFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		File dirApplication = new File(sCurBaseFileName + "/readfitlog");
		if (!dirApplication.exists() && !dirApplication.isDirectory()) {
			// mkdir creates only this last folder, and its result is ignored.
			dirApplication.mkdir();
		}
		sCurBaseFileName += "/readfitlog/";
		mConnfileName = sCurBaseFileName + mConnfileName + ".log";
		
		return mConnfileName;
	}

	/**
	 * Returns the current time to the millisecond, using the shared dateFormat.
	 */
	static String getTime() {
		long timeMillis = System.currentTimeMillis();
		Date date = new Date(timeMillis);
		return dateFormat.format(date);

	}

	public static void deleteLatestFiveDayFile(){
	}

	public static void main(String[] a) {
		System.out.println("start");

		System.out.println("end");
	}

	public synchronized static void writeLog(String info) {

		if (MyApplication.getAppContext() == null){
			return;
		}

		if (Utils.lacksPermissions(MyApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return;
		}
		BufferedWriter bw = null;
		try {
			File f1 = new File(getFileName());
			// 文件不存在，则创建文件
			if (!f1.exists()) {
				f1.createNewFile();
			}
			// The line reads as the timestamp, the " --->   " marker, the text, then a newline.
			info = getTime()+" --->   " + info + "\n";
			// The true flag appends rather than truncates; mConnfileName holds the same path as f1
			// here.
			bw = new BufferedWriter(new FileWriter(mConnfileName, true));
			bw.write(info);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public synchronized static void writeTaggedLog(String tag,String msg) {
		if (MyApplication.getAppContext() == null){
			return;
		}

		if (Utils.lacksPermissions(MyApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return;
		}
		BufferedWriter bw = null;
		try {
			// Same as writeLog, except the message is prefixed with "tag: ".
			String info = tag + ": " + msg;

			File f1 = new File(getFileName());
			// 文件不存在，则创建文件
			if (!f1.exists()) {
				f1.createNewFile();
			}
			info = getTime()+" --->   " + info + "\n";

			bw = new BufferedWriter(new FileWriter(mConnfileName, true));
			bw.write(info);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}



}

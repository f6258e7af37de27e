/*
 * Appends text lines to a log file named from a tag plus a timestamp in the cache directory, but
 * only when an SD card is present; otherwise log calls do nothing. logFile is static, so creating
 * a new instance switches every instance to the newest file.
 */
package com.sylavik.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 记录日志到文件的工具类
 */
public class YunLogger {

	private static final boolean isLog = true;
	private static File logFile;

	public YunLogger(String tagName) {

		try {
			if (FileUtil.hasSDCard()) { // 检查是否有SDCard
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy_MM_dd_hh_mm_ss");

				logFile = new File(FileUtil.createCacheDir() + File.separator
						+ tagName + dateFormat.format(new Date()) + ".log");
				logFile.createNewFile(); // 如果找不到就自动创建一个
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void log(String log) {
		if (isLog) {
			if (logFile == null) { // 没有SDCard时不写文件
				return;
			}
			try {

				Log.e("logFile", logFile.getAbsolutePath());
				// Reopens the file in append mode and closes it on every call, so each line is on
				// disk once the call returns.
				BufferedWriter bw = new BufferedWriter(new FileWriter(logFile,
						true));
				bw.write(log);
				bw.write("\n");
				bw.close();
			} catch (IOException e) { // 打印异常
				e.printStackTrace();
			}
		}
	}
}

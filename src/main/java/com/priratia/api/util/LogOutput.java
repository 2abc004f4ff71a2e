/*
 * Writes timestamped text lines to per-day log files under an app storage root obtained from
 * FileManager. The constructor resolves the root and calls init, which creates a Crash/ folder,
 * stores it in the static PATH_LOGCAT and builds one LogDumper; outText and the LogDumper then
 * append into that folder. start saves a message in the shared content field and runs the
 * LogDumper on a new thread, which writes that message. The two GPS methods create their own
 * gpslog/ and gpsWithGsmlog/ folders under the root, append one line per call and swallow any
 * exception.
 */
package com.priratia.api.util;

import android.location.Location;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogOutput {
	/**
	 * Static switch read by start; when false, no LogDumper thread is launched.
	 */
	public static boolean debug = true;
	private LogDumper mLogDumper = null;
	private DateFormat formatter = new SimpleDateFormat("MM-dd");
	private SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private FileOutputStream outFile = null;

	private String fileName;
	private int mPId;

	/**
	 * Static, so every instance shares the folder set by the most recent init.
	 */
	private static String PATH_LOGCAT;

	String folderAppRoot ="";

	public LogOutput(String APP_NAME) {
		folderAppRoot = FileManager.GetStorageRootPath(APP_NAME);
		init(APP_NAME);
	}

	public void outText(String content) {
		try {
			try {

				// Each call reopens the day's file in append mode and closes it in finally, so no
				// stream stays open between calls; on 5 March, for example, the line goes to
				// log_03-05.log.
				String time = formatter.format(new Date());
				fileName = "log_" + time + ".log";

				outFile = new FileOutputStream(new File(PATH_LOGCAT, fileName),
						true);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (outFile != null && content != null) {
				String commandL = simpleDateFormat2.format(new Date())
						+ "  " + content + "\n";
				outFile.write(commandL.getBytes());
			}

		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			if (outFile != null) {
				try {
					outFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				outFile = null;
			}
		}

	}

	public void close() {
		if (outFile != null) {
			try {
				outFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			outFile = null;
		}
	}

	public void init(String APP_NAME) {
		String folderAppRoot = FileManager.GetStorageRootPath(APP_NAME);

		// An empty root skips the whole setup and leaves PATH_LOGCAT and mLogDumper unchanged.
		if (!folderAppRoot.equals("")) {
			String folderLoggerRoot = folderAppRoot + "/" + "Crash/";
			File folderLoggerRootFile = new File(folderLoggerRoot);
			if (!folderLoggerRootFile.exists()) {
				folderLoggerRootFile.mkdirs();
			}
			// If mkdirs fails or the path is an existing file, the check fails here and the
			// exception propagates out of the constructor.
			if(!folderLoggerRootFile.isDirectory()){
				throw new IllegalArgumentException(
						"The logcat folder path is not a directory: "
								+ folderLoggerRoot);
			}
			if (!folderLoggerRoot.endsWith("/")) {
				folderLoggerRoot += "/";
			}
			PATH_LOGCAT = folderLoggerRoot;

			// Only the first successful init creates the dumper; it reads the content field when
			// it runs, not at construction.
			if (mLogDumper == null) {
				mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT,
						content);
			}
		}

	}
	private String content = null;
	/**
	 * Each call starts a new thread on the same LogDumper, which writes whatever value content
	 * holds when that thread reads it.
	 */
	public void start(String ERROR) {
		this.content = ERROR;
		if (debug) {
			if (mLogDumper != null) {
				new Thread(mLogDumper).start();

			}
		}
	}


	/**
	 * Returns the gps-MM-dd.log name whenever no exception occurs, even when the root is empty and
	 * nothing is written; any failure returns null.
	 */
	public String saveGpsInfo2File(String sb) {
		try {
			String fileName = null;
			String today = formatter.format(new Date());
			String commandL = simpleDateFormat2.format(new Date());
			fileName = "gps-" + today + ".log";
			if (!folderAppRoot.equals("")) {
				String folderGPSLogLoggerRootFile = folderAppRoot + "/" + "gpslog/";
				File fGPSLogFile = new File(folderGPSLogLoggerRootFile);
				if (!fGPSLogFile.exists())
					fGPSLogFile.mkdirs();

				FileOutputStream fGPSLog = new FileOutputStream(
						folderGPSLogLoggerRootFile + fileName, true);
		    	// Each line is the date-time, a colon, then sb, as in yyyy-MM-dd HH:mm:ss:payload.
		    	fGPSLog.write((commandL + ":" + sb  + "\n").getBytes());
				fGPSLog.close();
			}
			return fileName;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 保存定位信息和基站信息到文件中
	 * @param allGsm   1代表全部基站信息，0代表其中的一个基站
	 * @param idx 表示全部基站信息中1个基站
	 */
	public void saveGpsWithGsm2File(Location location, int lac, int cellId,boolean allGsm,int idx) {
		try {
			String fileName = null;
			String today = formatter.format(new Date());
			String commandL = simpleDateFormat2.format(new Date());
			// allGsm selects a separate file, for example 03-05_ALL.log rather than 03-05.log.
			fileName = today + (allGsm ? "_ALL" : "")+ ".log";
			if (!folderAppRoot.equals("")) {
				String folderGPSLogLoggerRootFile = folderAppRoot + "/" + "gpsWithGsmlog/";
				File fGPSLogFile = new File(folderGPSLogLoggerRootFile);
				if (!fGPSLogFile.exists())
					fGPSLogFile.mkdirs();

				FileOutputStream fGPSLog = new FileOutputStream(
						folderGPSLogLoggerRootFile + fileName, true);
		    	// The NO:idx part appears only for allGsm entries; a null location throws here,
		    	// and the catch below swallows it.
		    	fGPSLog.write((commandL + ":" + (allGsm ? (" NO:" + idx) : "") +" lon:" + location.getLongitude() + " lat:" + location.getLatitude() + " lac:" + lac + " cellId:" + cellId + "\n").getBytes());
				fGPSLog.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runnable launched by start; it appends one timestamped entry, with no trailing newline, to
	 * log_locationMM-dd.log in the folder given at construction.
	 */
	private class LogDumper implements Runnable {
		private Process logcatProc;
		private BufferedReader mReader = null;
		private boolean mRunning = true;
		String cmds = null;
		private FileOutputStream out = null;
		private String mPID;
		private String fileName;
		private String dir;

		public LogDumper(String pid, String dir, String content) {
			mPID = pid;
			this.dir = dir; 
			cmds = "logcat";
		}

		public void stopLogs() {
			mRunning = false;
		}

		@Override
		public void run() {
			try {
				try {
					String time = formatter.format(new Date());
					fileName = "log_location" + time + ".log";
	
					out = new FileOutputStream(new File(this.dir, fileName),
							true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (out != null) {
					synchronized (out) {
						// content here is the enclosing LogOutput field set by start.
						if (out != null && content != null) {
							String commandL = simpleDateFormat2.format(new Date())
									+ "  " + content;
							out.write(commandL.getBytes());
						}
					}
				}
						

			} catch (IOException e) {
				e.printStackTrace();

			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					out = null;
				}
			}

		}
	}
}

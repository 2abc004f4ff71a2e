/*
 * Downloads a zip archive over HTTP into a fixed file under CommonVar.FilePath, resumes a partial
 * download with a byte Range request, and unpacks the archive into that same directory. A single
 * background DownLoadThread does the network and disk work, while onStart, onPause and onResume
 * steer it through the isDownLoad flag and mPauseLock, on which the thread waits while paused.
 * Progress is saved as JSON in a log file by updateLog. initDownloadInfo reads that log back, so
 * it must run before onStart to set logJson, downLoadLogFile and the resume offset completeSize.
 * Status changes reach the UI as Messages carrying the DOWNLOAD_ codes, sent to the registered
 * Handler only while enableSendMessage is true.
 */
package com.priratia.naviapp.mine.carmodecheck;

import android.os.Handler;
import android.os.Message;

import com.priratia.api.util.CommonVar;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.Util_APP;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 蓝改图下载管理类
 */
public class DownLoadMannager {

	/**
	 * Created lazily; getInstance builds it on the first call and returns the same object
	 * afterwards.
	 */
	private static DownLoadMannager downLoad;
	/**
	 * Total size of the archive in bytes, taken from Content-Length on a fresh start or from the
	 * logged totalSize when resuming; it is also the end value of the Range header.
	 */
	private long fileLength;

	public static DownLoadMannager getInstance() {
		if (downLoad == null) {
			downLoad = new DownLoadMannager();
		}
		return downLoad;
	}

	/**
	 * 设置 hanlder
	 * 
	 * @param h
	 */
	public void setHandler(Handler h) {
		// Registering a handler turns messages back on, undoing an earlier stopSendMessage.
		enableSendMessage = true;
		handler = h;
	}

	/**
	 * Clearing the flag ends the copy loop before the next buffer is read; the thread then waits
	 * on mPauseLock at the top of its next pass, and completeSize keeps the offset to resume from.
	 */
	public void onPause() {
		synchronized (mPauseLock) {
			Util_APP.Log("==========", "onPause");
			isDownLoad = false;

		}
	}

	/**
	 * 开始下载线程
	 */
	public void onStart() {
		// Only one download thread is created at a time; calling onStart again while paused wakes
		// the existing thread instead. The field is set back to null when the stream ends or
		// unzipping fails, so a later onStart builds a new thread.
		if (this.downLoadThread == null) {
			isDownLoad = true;
			this.downLoadThread = new DownLoadThread();
			this.downLoadThread.start();
		} else {
			onResume();
		}

	}

	/**
	 * Only the UI messages stop; the download goes on, and sendEmptyMessage drops its messages
	 * until setHandler is called again.
	 */
	public void stopSendMessage() {
		enableSendMessage = false;
	}

	/**
	 * notifyAll wakes the download thread blocked in mPauseLock.wait at the top of its loop.
	 */
	private void onResume() {
		synchronized (mPauseLock) {
			Util_APP.Log("==========", "onResume");
			isDownLoad = true;
			mPauseLock.notifyAll();
		}
	}

	/**
	 * 是否在下载状态
	 * 
	 * @return
	 */
	public boolean isDownLoading() {
		return isDownLoad;
	}

	/**
	 * 开始解压
	 */
	public void unZip() {
		// Unzips the archive already on disk on a separate thread and reports DOWNLOAD_UNZIPWRONG
		// on an exception, otherwise DOWNLOAD_UNZIPDONE.
		Thread mThread = new Thread() {
			public void run() {
				try {
					upZipFile(new File(savePathString), CommonVar.FilePath);
				} catch (ZipException e) {
					
					e.printStackTrace();
					Message m = new Message();
					m.what = DOWNLOAD_UNZIPWRONG;
					sendEmptyMessage(m);
					return;
				} catch (IOException e) {
					
					e.printStackTrace();
					Message m = new Message();
					m.what = DOWNLOAD_UNZIPWRONG;
					sendEmptyMessage(m);
					return;
				}
				Message mm = new Message();
				mm.what = DOWNLOAD_UNZIPDONE;
				sendEmptyMessage(mm);
			}
		};
		mThread.start();
	}

	/**
	 * 下载线程
	 */
	class DownLoadThread extends Thread {

		@Override
		public void run() {
			super.run();
			
			
			// Old CarRs1 and CarRs2 directories are removed once per thread, before the first
			// connection; later passes of the loop do not repeat this.
			deleteCarRsFile();
			// On a failure, a pass clears isDownLoad and continues, so the next pass waits on
			// mPauseLock until onResume. The loop is left only when the stream ends (len == -1) or
			// unzipping fails.
			while (true) {
				synchronized (mPauseLock) {
					if (!isDownLoad) {
						try {
							mPauseLock.wait();
						} catch (InterruptedException e) {
							
							e.printStackTrace();
						}
					}
				}
				
				Util_APP.Log("==========", "THREAD START" + "this.getId()="
						+ this.getId());
				InputStream is = null;
				Message message = null;
				try {
					// 通过资源定位符创建url对象
					URL url = new URL(urlString);
					// 获得连接对象，注意此时并没有真正连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// 设置访问超时时间
					conn.setConnectTimeout(15000);
					// 设置访问方式
					conn.setRequestMethod("POST");
					// 设置读取超时时间
					conn.setReadTimeout(15000);
					// 根据实际的文件字节数设置HTTP请求头的Range
					
					Util_APP.Log("completeSizecompleteSizecompleteSize==",
							"" + completeSize);
					// With bytes already on disk, only the rest is requested; for example,
					// completeSize 4096 and fileLength 10000 give "bytes=4096-10000". fileLength
					// keeps its restored value rather than the length of the partial response.
					if (completeSize > 0) {
						conn.setRequestProperty("Range", "bytes=" + completeSize
								+ "-" + fileLength);
					} else {

						fileLength = conn.getContentLength();

					}
					// A zero length goes to the IOException handler below, which reports it as
					// DOWNLOAD_NETWRONG.
					if (fileLength == 0) {
						
						throw new IOException();
					}
					
					Util_APP.Log("fileLengthfileLengthfileLength==", "" + fileLength);
					// 判断 手机可用空间
					if (Util_APP.getAvailableExternalMemorySize() < fileLength) {
						isDownLoad = false;
						Message mMessage = Message.obtain();
						mMessage.what = DOWNLOAD_NOINTERNAL;
						mMessage.obj = fileLength;
						sendEmptyMessage(mMessage);
						continue;
					}

					// 通过连接对象获取网络数据的输入流对象
					is = conn.getInputStream();
					// 设置界面显示 文件大小
					message = Message.obtain();
					// The DOWNLOAD_START message carries the total length. updateLog("start")
					// writes completeSize 0 to the log, and the first "loading" write replaces it.
					message.what = DOWNLOAD_START;
					message.obj = fileLength;
					updateLog("start");
					Util_APP.Log("sendStartMessage", "fileLength="+fileLength);
					sendEmptyMessage(message);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					isDownLoad = false;
					Util_APP.Log("22222222", "MalformedURLException");
					// 出现网络异常
					Message mMessage = Message.obtain();
					mMessage.what = DOWNLOAD_NETWRONG;
					sendEmptyMessage(mMessage);
					continue;
				} catch (IOException e) {
					e.printStackTrace();
					// A timeout is recognised by the exception's string form and reported as
					// NETWORK_Timeout instead of DOWNLOAD_NETWRONG.
					if (e.toString().startsWith(
							"java.net.SocketTimeoutException")) {
						Message msg = Message.obtain();
						msg.what = NETWORK_Timeout;
						sendEmptyMessage(msg);
					} else {
						message = Message.obtain();
						message.what = DOWNLOAD_NETWRONG;
						sendEmptyMessage(message);
					}

					Util_APP.Log("22222222", "IOException");
					isDownLoad = false;
					continue;
				} catch (Exception e) {
					e.printStackTrace();
					Util_APP.Log("22222222", "Exception");
					isDownLoad = false;
					Message m = Message.obtain();
					m.what = DOWNLOAD_NETWRONG;
					sendEmptyMessage(m);
					continue;
				}

				// A missing archive file is created empty; if that fails, DOWNLOAD_NOREADWRFILE is
				// sent and the thread pauses.
				File file = new File(savePathString);
				if (!file.exists()) {
					// 不存在则 创建 空文件
					try {
						file.createNewFile();
					} catch (IOException e) {
						Message m = Message.obtain();
						m.what = DOWNLOAD_NOREADWRFILE;
						sendEmptyMessage(m);
						e.printStackTrace();
						isDownLoad = false;
						continue;
					}

				}
				RandomAccessFile raf;
				// -2 means the end of the stream was not reached; only is.read returning -1 sets
				// len to -1, which later decides whether the download finished.
				int len = -2;
				try {
					// "rwd" mode writes each buffer's content to storage synchronously, and
					// seeking to completeSize places new bytes after those already saved.
					raf = new RandomAccessFile(savePathString, "rwd");
					// 将指针移动到 开始位置
					raf.seek(completeSize);
					byte[] buffer = new byte[1024 * 4];
					int i = 0;
					// The pause flag is checked before each 4 KB read, so onPause takes effect
					// within one buffer. Each chunk advances completeSize and rewrites the log.
					while (isDownLoad && ((len = is.read(buffer)) != -1)) {
						raf.write(buffer, 0, len);
						completeSize += len;
						Util_APP.Log("completeSize----------->",
								completeSize + "this.getId()=" + this.getId());
						updateLog("loading");
						i++;
						// 每5次通知一次进度
						if ((i % 5) == 0) {
							Util_APP.Log("while", i + "");
							message = new Message();
							message.what = DOWNLOAD_LOADING;
							message.obj = completeSize;
							sendEmptyMessage(message);
						}

					}
					// 发送最终进度
					message = new Message();
					message.what = DOWNLOAD_LOADING;
					message.obj = completeSize;
					sendEmptyMessage(message);
					
					// At the end of the stream, completeSize is reset so the next download starts
					// from zero. The archive is then unzipped on this thread before
					// DOWNLOAD_UNZIPDONE is sent; if unzipping fails, the field is cleared and the
					// loop is left.
					if (len == -1) {
						updateLog("complete");
						completeSize = 0L;
						Message m = new Message();
						m.what = DOWNLOAD_DOWNLOADDONE;
						sendEmptyMessage(m);
						try {
							upZipFile(new File(savePathString), CommonVar.FilePath);
						} catch (ZipException e) {
							e.printStackTrace();
							Message mm = new Message();
							mm.what = DOWNLOAD_UNZIPWRONG;
							sendEmptyMessage(mm);
							downLoadThread = null;
							break;
						} catch (IOException e) {
							e.printStackTrace();
							Message mm = new Message();
							mm.what = DOWNLOAD_UNZIPWRONG;
							sendEmptyMessage(mm);
							downLoadThread = null;
							break;
						}
						Message mm = new Message();
						mm.what = DOWNLOAD_UNZIPDONE;
						sendEmptyMessage(mm);
					}

					raf.close();
					is.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					isDownLoad = false;
					Message msg = Message.obtain();
					msg.what = DOWNLOAD_NOREADWRFILE;
					sendEmptyMessage(msg);
					e.printStackTrace();
				} catch (IOException e) {
					// Any other read or write error is reported as DOWNLOAD_NOREADWRFILE.
					if ("java.net.SocketTimeoutException".equals(e.toString())) {
						Message msg = Message.obtain();
						msg.what = NETWORK_Timeout;
						sendEmptyMessage(msg);
					} else {
						Message msg = Message.obtain();
						msg.what = DOWNLOAD_NOREADWRFILE;
						sendEmptyMessage(msg);
					}
					isDownLoad = false;
					e.printStackTrace();
				}
				// A finished stream ends the thread and clears the field so that onStart builds a
				// new one.
				if (len == -1) {
					downLoadThread = null;
					break;
				}
			}
			isDownLoad = false;
			Util_APP.Log("==========", "THREAD END" + "this.getId()=" + this.getId());
		}
	}

	/**
	 * Overwrites the log file with one JSON object holding totalSize, completeSize, version and
	 * status. "start" stores completeSize 0, and every other status stores the current count.
	 * logJson and downLoadLogFile must already be set by initDownloadInfo.
	 */
	private void updateLog(String status) {

		try {
			if ("start".equals(status)) {
				logJson.put("totalSize", fileLength);
				logJson.put("version", dataVer);
				logJson.put("completeSize", 0);
				logJson.put("status", status);
			} else {
				logJson.put("totalSize", fileLength);
				logJson.put("completeSize", completeSize);
				logJson.put("version", dataVer);
				logJson.put("status", status);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String strLog = logJson.toString();
		OutputStream outStream;
		try {
			outStream = new FileOutputStream(downLoadLogFile);
			outStream.write(strLog.getBytes(), 0, strLog.getBytes().length);
			outStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	/**
	 * 读取下载日志，初始化下载信息
	 * 
	 * @return
	 */
	public DownloadInfoBean initDownloadInfo() {
		// null is returned when there is nothing to show, for example when the log is missing or
		// empty, its version differs from dataVer, or it says complete but the archive is gone.
		DownloadInfoBean downloadInfoBean = null;
		try {
			// Starting from the blank template gives updateLog an object even when the log file is
			// new or cannot be parsed.
			logJson = (JSONObject) new JSONTokener(logInitString).nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		downLoadLogFile = new File(downLoadLogFilePath);
		if (!downLoadLogFile.exists()) {
			try {
				downLoadLogFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			completeSize = 0L;
		} else {
			StringBuffer sb = new StringBuffer();

			BufferedReader br = null;

			try {
				br = new BufferedReader(new FileReader(downLoadLogFile));
				String line = null;
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (br != null) {
						br.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			// updateLog writes JSONObject.toString(), which has no line breaks, so joining the
			// lines gives back the object.
			if (sb.toString().length() != 0) {
				try {
					logJson = (JSONObject) new JSONTokener(sb.toString())
							.nextValue();
					String version = logJson.getString("version");
					// A log written for another data version is ignored and null is returned.
					if (dataVer.equals(version)) {
						String status = logJson.getString("status");
						if (!"complete".equals(status)) {
							downloadInfoBean = new DownloadInfoBean();
							// The archive's real size on disk replaces the logged completeSize and
							// becomes the resume offset; for example, a log saying 8192 with a
							// 12288-byte file resumes at 12288.
							completeSize = logJson.getLong("completeSize");
							fileLength = logJson.getLong("totalSize");
							File file = new File(savePathString);
							if (!file.exists()) {
								completeSize = 0;
							} else {
								completeSize = file.length();
							}
							downloadInfoBean.setCompleteSize(completeSize);
							downloadInfoBean.setTotalSize(fileLength);
							// Equal nonzero sizes mean every byte is present even if the logged
							// status is not yet "complete", for example 10000 of 10000.
							if (fileLength == completeSize && fileLength != 0
									&& completeSize != 0) {
								downloadInfoBean.setStatus("complete");
							} else {
								downloadInfoBean.setStatus(status);
							}
							downloadInfoBean.setVersion(version);
						} else {
							// For a "complete" log, a bean is built only while the archive still
							// exists, and its status and version are set only when the two sizes
							// match.
							File file = new File(savePathString);
							if (file.exists()) {
								completeSize = file.length();
								fileLength = logJson.getLong("totalSize");
								if (completeSize != 0 || fileLength != 0) {
									downloadInfoBean = new DownloadInfoBean();
									downloadInfoBean.setCompleteSize(completeSize);
									downloadInfoBean.setTotalSize(fileLength);
									if (fileLength == completeSize) {
										downloadInfoBean.setStatus("complete");
										downloadInfoBean.setVersion(version);
									}
								}

							}

						}

					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		}
		return downloadInfoBean;
	}

	/**
	 * The message is dropped while sending is disabled; otherwise a Handler must already have been
	 * passed to setHandler.
	 */
	private void sendEmptyMessage(Message message) {

		if (enableSendMessage) {
			handler.sendMessage(message);
		}

	}

	/**
	 * 解压错误提示
	 */
	private static final int DOWNLOAD_UNZIPWRONG = 7;
	/**
	 * 解压完成
	 */
	private static final int DOWNLOAD_UNZIPDONE = 6;
	/**
	 * 下载完成
	 */
	private static final int DOWNLOAD_DOWNLOADDONE = 2;
	/**
	 * 下载中
	 */
	private static final int DOWNLOAD_LOADING = 1;
	/**
	 * 开始下载 msg.obj代表文件大小毕节
	 */
	private static final int DOWNLOAD_START = 0;
	/**
	 * 出现网络异常
	 */
	private static final int DOWNLOAD_NETWRONG = 4;
	/**
	 * 没有内存空间提示
	 */
	private static final int DOWNLOAD_NOINTERNAL = 3;

	/**
	 * 不能读写文件
	 */
	private static final int DOWNLOAD_NOREADWRFILE = 5;

	/**
	 * Sent instead of DOWNLOAD_NETWRONG when connecting or reading times out.
	 */
	private static final int NETWORK_Timeout = 8;

	/**
	 * 蓝图下载路径
	 */
	String urlString = "http://auth.example:8181/auth/download_data_resource?product_id=40200&user_id="
			+ Const.USER_ID + "&resource_id=40200.0.3.0";
	/**
	 * 蓝图 版本号
	 */
	String dataVer = Const.VERSION_NAME;

	Handler handler;

	/**
	 * Fixed archive path, written by the download thread and read by both unzip paths.
	 */
	String savePathString = CommonVar.FilePath + "/CarRs.zip";

	DownLoadThread downLoadThread;

	File downLoadLogFile;
	/**
	 * Progress log, read by initDownloadInfo and rewritten by updateLog.
	 */
	String downLoadLogFilePath = CommonVar.FilePath + "/download.txt";
	/**
	 * Blank log template used until a saved log has been read.
	 */
	String logInitString = "{\"status\":\"\",\"totalSize\":0,\"completeSize\":0,\"version\":\"\"}";
	JSONObject logJson;
	// 文件(已下载)长度
	long completeSize = 0;

	/**
	 * 标志是否在下载中
	 */
	boolean isDownLoad = false;

	/**
	 * 标志是否能改变UI
	 */
	boolean enableSendMessage = true;

	/**
	 * Guards the flag changes in onPause and onResume; the download thread waits on it while
	 * paused.
	 */
	private Object mPauseLock = new Object();

	/**
	 * Always returns 0; failures arrive only as exceptions thrown by unZipFiles.
	 */
	public int upZipFile(File zipFileName, File outputDir) throws ZipException,
			IOException {
		unZipFiles(zipFileName, outputDir);
		return 0;
	}

	/**
	 * zipFileName 需要解压的原文件
	 * 
	 * descDir 解压目标文件夹
	 */
	public void unZipFiles(File zipFileName, File descDir) throws IOException {
		File pathFile = descDir;
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}

		ZipFile zip = new ZipFile(zipFileName);
		for (Enumeration entries = zip.entries(); entries.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) entries.nextElement();
			String zipEntryName = entry.getName();
			InputStream in = zip.getInputStream(entry);
			// Each asterisk in an entry name becomes a path separator.
			String outPath = (descDir + "/" + zipEntryName).replaceAll("\\*",
					"/");
			// An entry such as "../x" whose canonical path leaves descDir closes the streams and
			// aborts the whole extraction, so nothing is written outside the target.
			if (!isInsideDir(descDir, new File(outPath))) {
				in.close();
				zip.close();
				throw new ZipException("Entry is outside of the target dir: "
						+ zipEntryName);
			}
			// 判断路径是否存在,不存在则创建文件路径
			Util_APP.Log(outPath.substring(0, outPath.lastIndexOf('/')));
			// The part of outPath before its last '/' is created as a directory. For a directory
			// entry "a/b/" this is ".../a/b" itself, so the isDirectory check below skips it.
			File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
			if (!file.exists()) {
				file.mkdirs();
			}
			// 判断文件全路径是否为文件夹,如果是上面已经创建,不需要解压
			if (new File(outPath).isDirectory()) {
				continue;
			}
			// 输出文件路径信息
			Util_APP.Log(outPath);

			OutputStream out = new FileOutputStream(outPath);
			byte[] buf1 = new byte[1024];
			int len;
			// Copies the entry in 1 KB chunks until read reports no more bytes.
			while ((len = in.read(buf1)) > 0) {
				out.write(buf1, 0, len);
			}
			in.close();
			out.close();
		}

		zip.close();

		Util_APP.Log("******************解压完毕********************");
	}

	/**
	 * Canonical paths resolve "..", "." and symbolic links. The added separator keeps "/data/dir2"
	 * from counting as inside "/data/dir".
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String basePath = dir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath)
				|| targetPath.startsWith(basePath.endsWith(File.separator)
						? basePath : basePath + File.separator);
	}

	/**
	 * Splits the name on "/" and re-decodes each segment from its ISO-8859-1 bytes as GB2312,
	 * creating the parent directories. A name with no "/" returns baseDir unchanged.
	 */
	public static File getRealFileName(String baseDir, String absFileName) {
		String[] dirs = absFileName.split("/");
		File ret = new File(baseDir);
		String substr = null;
		if (dirs.length > 1) {
			for (int i = 0; i < dirs.length - 1; i++) {
				substr = dirs[i];
				try {
					substr = new String(substr.getBytes("8859_1"), "GB2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				ret = new File(ret, substr);

			}
			Util_APP.Log("upZipFile","1ret = " + ret);
			if (!ret.exists())
				ret.mkdirs();
			substr = dirs[dirs.length - 1];
			try {
				substr = new String(substr.getBytes("8859_1"), "GB2312");
				Util_APP.Log("upZipFile","substr = " + substr);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ret = new File(ret, substr);
			Util_APP.Log("upZipFile","2ret = " + ret);
		}
		return ret;
	}

	/**
	 * 删除 导航相关文件
	 * 		规则：如果CarRs1，CarRs2存在，则改名再做删除
	 */
	public void deleteCarRsFile(){
		
		// Each existing directory is first renamed with the current millisecond count appended,
		// then deleted under that new name.
		File CarRs1 = new File(CommonVar.FilePath+"/CarRs1");
		File CarRs2 = new File(CommonVar.FilePath+"/CarRs2");

		if(CarRs1.exists()){
			File to = new File(CarRs1.getAbsolutePath() + System.currentTimeMillis());
			CarRs1.renameTo(to);
			delete(to);
		}

		if(CarRs2.exists()){
			File to = new File(CarRs2.getAbsolutePath() + System.currentTimeMillis());
			CarRs2.renameTo(to);
			delete(to);
		}

	}

	/**
	 * 递归删除文件夹
	 */
	public static void delete(File file) {
		// Works depth-first, deleting a directory only after its children. When listFiles returns
		// null or an empty array, the directory is deleted directly. A path that is neither a file
		// nor a directory is left alone.
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}
}

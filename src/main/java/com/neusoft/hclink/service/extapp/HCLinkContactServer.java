/*
 * Runs a local-socket server that receives length-prefixed image frames from another app and hands
 * them to a listener on the thread that built the server. The constructor binds the socket,
 * registers a broadcast receiver for connection requests and creates the Handler. start launches a
 * ServiceThread that accepts one client at a time, reads a 128-byte LsHead header and then the
 * frame body, and posts each complete frame or client-stop notice to that Handler. Connection
 * handshakes use broadcasts that carry an app name and an op code. close tears down the receiver,
 * the listener and the server socket. The frame array is shared between the reader thread and the
 * Handler under framelock.
 */
package com.neusoft.hclink.service.extapp;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class HCLinkContactServer {

	public static final int STATUS_START = 1;
	public static final int STATUS_CLOSE = -1;
	public static final byte STATUS_CLIENT_SOTP = -2;
	public static final int STATUS_ACCEPT = 2;

	private static final String TAG = "HCLinkContactServer";
	boolean sendToVehico;
	private Context appContext;
	private Handler mainHandler;
	/**
	 * Zero-length array used only as the monitor that guards swaps of, and copies into, frame.
	 */
	private byte[] framelock = new byte[0];
	private HCLinkContactListener hccListener;
	private boolean running;

	private static final int MSG_CLIENT_STOP = 4;
	private static final int MSG_FRAME = 2;
	private static final int MSG_ACCEPT = 8;

	private static final int ACTION_CONNECT_ACCEPT = 1;
	private static final int ACTION_CONNECT_CANCEL = 4;
	private static final int ACTION_SOCKET_SERVER_CLOSE = 128;

	private static final String SOCKET_ADDRESS = "com.neusoft.hclink.Local_Socket";
	private static final String KEY_WIDTH = "width";
	private static final String KEY_HEIGHT = "height";
	private static final String KEY_FORMATE = "formate";

	private static final String SOCKET_ACTION_CONNECT = "com.neusoft.hclink.localsocket.connect";
	private static final String SOCKET_ACTION_ACCEPT = "com.neusoft.hclink.localsocket.accept";
	private static final String APP_NAME = "name";
	private static final String ACTION_KEY = "op";
	private LocalServerSocket server;
	LocalSocket sender, receiver;
	private BroadcastReceiver serverReceiver;
	private boolean readHead;
	private byte[] head;
	private LsHead lsHead;
	private byte[] frame;
	private byte[] data;
	/**
	 * Set by the reader thread when a client is accepted. Cleared on end of stream, a read error,
	 * a client stop or closeCurAccept; the inner read loop runs only while it is true.
	 */
	private boolean isConnection = false;
	private String curAppName;

	@SuppressLint("HandlerLeak")
	public HCLinkContactServer(Context context) {
		appContext = context;
		try {
			// If binding fails, server stays null and the service thread's accept loop exits at
			// once.
			server = new LocalServerSocket(SOCKET_ADDRESS);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "local socket server start err!");
		}

		this.register(context);

		// The no-argument Handler constructor binds to the looper of the constructing thread,
		// which must have one; frame and client-stop callbacks run on that thread.
		mainHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (hccListener != null) {
					switch (msg.what) {
					case MSG_FRAME:
						Bundle extData = msg.getData();
						int width = extData.getInt(KEY_WIDTH);
						int height = extData.getInt(KEY_HEIGHT);
						int formate = extData.getInt(KEY_FORMATE);
						// The lock keeps the reader thread from replacing or overwriting frame
						// while the listener uses it. The same array is reused for later frames,
						// so a listener that needs the pixels afterwards must copy them inside the
						// callback.
						synchronized (framelock) {
							hccListener.onSnapFrame(frame, width, height,
									formate);
						}
						break;
					case MSG_CLIENT_STOP:
						hccListener.onStatusChange(STATUS_CLIENT_SOTP);
						break;
					}
				}
			}
		};

	}

	private void register(Context context) {

		serverReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle b = intent.getExtras();
				String name = "";
				if (b != null) {
					name = b.getString("name");
				}

				// A request that arrives while a client is connected is not accepted, but onAccept
				// is still reported with the requested name.
				if (!isConnection) {
					acceptConnection(name);
				}

				if (hccListener != null) {
					hccListener.onAccept(name);
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(SOCKET_ACTION_ACCEPT);
		filter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(serverReceiver, filter);
	}

	protected void registerHCLinkReceiver() {
		this.register(appContext);
	}

	protected void unregisterHCLinkReceiver() {
		if (serverReceiver != null) {
			appContext.unregisterReceiver(serverReceiver);
		}
	}

	/**
	 * If a connection is active and the same app asks again, nothing is sent. A different app
	 * causes the current one to get a cancel broadcast before the new one gets an accept. name
	 * must be non-null while a connection is active, since compareTo is called on it.
	 */
	public void acceptConnection(String name) {

		if (isConnection) {
			if (name.compareTo(curAppName) == 0) {
				return;
			}
			this.closeCurAccept();
			sendBroadcast(curAppName, ACTION_CONNECT_CANCEL);
		}
		curAppName = name;
		sendBroadcast(name, ACTION_CONNECT_ACCEPT);
	}

	private void sendBroadcast(String app, int action) {
		Intent in = new Intent();
		in.setAction(SOCKET_ACTION_CONNECT);
		in.putExtra(APP_NAME, app);
		in.putExtra(ACTION_KEY, action);
		appContext.sendBroadcast(in);
	}

	/**
	 * A null listener keeps any previously set one, and each call starts another ServiceThread.
	 */
	public void start(HCLinkContactListener listener) {
		if (listener != null) {
			this.hccListener = listener;
		}
		running = true;
		new Thread(new ServiceThread()).start();
		if (hccListener != null) {
			hccListener.onStatusChange(STATUS_START);
		}
	}

	/**
	 * Clearing running and isConnection makes the reader loops stop at their next check; the
	 * server socket is closed last.
	 */
	public void close() {
		sendBroadcast(curAppName, ACTION_SOCKET_SERVER_CLOSE);

		unregisterHCLinkReceiver();

		if (hccListener != null) {
			hccListener.onStatusChange(STATUS_CLOSE);
			hccListener = null;
		}
		running = false;
		this.closeCurAccept();

		try {
			if (this.server != null) {
				this.server.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only clears the flag. The reader thread notices it at the top of its loop and then closes
	 * the client stream and socket.
	 */
	public void closeCurAccept() {
		if (isConnection) {
			isConnection = false;
		}

	}

	private class ServiceThread implements Runnable {

		byte[] bytes;
		private static final String TAG = "ServiceThread";
		InputStream is;
		int size, dataLen, readed, total, readLen;

		@Override
		public void run() {

			isConnection = false;

			while (running && server != null) {
				try {
					receiver = server.accept();
					if (receiver != null) {
						is = receiver.getInputStream();
						// The client's receive buffer size becomes the chunk size for body reads.
						size = receiver.getReceiveBufferSize();
						isConnection = true;
					}
					Log.i(TAG, "localsocket receiver accept");
				} catch (IOException e) {
					e.printStackTrace();
				}

				// head is shared with lsHead, so each header read into head is parsed in place.
				head = new byte[LsHead.HEAD_LEN];
				lsHead = new LsHead(head);
				readHead = true;
				total = 0;

				while (isConnection) {

					if (readHead) {
						try {
							readed = 0;
							// Loops until all 128 header bytes arrive, since a single read may
							// return fewer; end of stream ends the connection.
							while (readed < LsHead.HEAD_LEN) {
								int n = is.read(head, readed, LsHead.HEAD_LEN - readed);
								if (n == -1) {
									readed = -1;
									break;
								}
								readed += n;
							}
							if (readed == -1) {
								isConnection = false;
								continue;
							}
							// wait and retry until a valid header arrives
							if (!LsHead.isHead(head)) {
								Thread.sleep(1000);
								continue;
							}

							dataLen = lsHead.getDataLen();

							// A length whose top byte has its high bit set decodes as negative and
							// is skipped after a one-second pause, like an invalid header.
							if (dataLen < 0) {
								Thread.sleep(1000);
								continue;
							}

							// A zero-length header carrying END_CONNECT status is the client's
							// stop signal.
							if (dataLen == 0
									&& lsHead.getStatus() == LsHead.END_CONNECT) {

								mainHandler.sendEmptyMessage(MSG_CLIENT_STOP);

								isConnection = false;
								continue;
							}

							// Buffers are reallocated only when the length changes, and frame is
							// swapped under the lock so the swap cannot happen during a listener
							// callback.
							if (data == null || data.length != dataLen) {
								byte[] newData, newFrame;
								try {
									newData = new byte[dataLen];
									newFrame = new byte[dataLen];
								} catch (OutOfMemoryError e) {
									Log.e(TAG, "frame length too large: " + dataLen);
									// On allocation failure readHead stays true, so the next 128
									// bytes read are checked as a header.
									continue;
								}
								data = newData;
								synchronized (framelock) {
									frame = newFrame;
								}
							}

							readHead = false;
							total = 0;
						} catch (IOException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// Allocated once per thread, at the first accepted client's buffer size.
					if (bytes == null) {
						bytes = new byte[size];
					}

					do {
						try {
							// Each read asks for at most size bytes and never past dataLen. With
							// dataLen 10000 and size 4096 the requests are 4096, 4096 and 1808,
							// with more requests if the stream returns short reads.
							if (total + size > dataLen) {
								readLen = dataLen - total;
							} else {
								readLen = size;
							}

							readed = is.read(bytes, 0, readLen);

							// End of stream partway through the body drops the partial frame; the
							// next header read then also sees end of stream and ends the
							// connection.
							if (readed == -1) {
								readHead = true;
								break;
							}
							System.arraycopy(bytes, 0, data, total, readed);
							total += readed;

						} catch (Exception ex) {
							ex.printStackTrace();
							isConnection = false;
							break;
						}

					} while (total < dataLen);

					// A header with dataLen 0 and no END_CONNECT status reaches here with total 0
					// and posts an empty frame.
					if (total == dataLen) {

						synchronized (framelock) {
							System.arraycopy(data, 0, frame, 0, dataLen);
						}

						Message msg = new Message();
						Bundle bundle = new Bundle();
						// Dimensions are copied into the Bundle now, because the next header read
						// overwrites head.
						bundle.putInt(KEY_WIDTH, lsHead.getWidth());
						bundle.putInt(KEY_HEIGHT, lsHead.getHeight());
						bundle.putInt(KEY_FORMATE, lsHead.getFormate());

						msg.what = MSG_FRAME;
						msg.setData(bundle);
						mainHandler.sendMessage(msg);
						readHead = true;
					}

				}

				// After the client ends, its stream and socket are closed before the loop accepts
				// again.
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				try {
					if (is != null) {
						is.close();
					}
					if (receiver != null) {
						receiver.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * onSnapFrame and the client-stop status arrive through the Handler. The start and close
	 * statuses arrive on the caller's thread, and onAccept comes from the broadcast receiver.
	 */
	public interface HCLinkContactListener {
		void onStatusChange(int status);

		void onAccept(String name);

		void onSnapFrame(byte[] frame, int width, int height, int match);
	}

}

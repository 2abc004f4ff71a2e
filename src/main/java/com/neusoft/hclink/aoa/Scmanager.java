/*
 * Mirrors the phone screen to an accessory. A receiver thread requests frames from a local capture
 * server over a socket and stores each 512-byte header and its body in one of three slots. A
 * sender thread writes finished slots to the accessory through AccessoryManager.Write. The two
 * threads share the ScreenBuffer, whose slot status moves from free to receiving to received to
 * sending and back to free, and the mRunning flag that ends both of them. SetSceenCapArgs fills
 * the request headers the receiver sends. Pause, continue and stop reach the receiver as command
 * flags that it checks once per pass.
 */
package com.neusoft.hclink.aoa;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Build;

import com.neusoft.hclink.aoa.message.AppMessage;
import com.neusoft.hclink.aoa.message.Appstatus;
import com.neusoft.hclink.aoa.message.BluetoothAddr;
import com.neusoft.hclink.aoa.message.DriveMode;
import com.neusoft.hclink.aoa.message.HeartBeatMsg;
import com.neusoft.hclink.aoa.message.LandMode;
import com.neusoft.hclink.aoa.message.License;
import com.neusoft.hclink.aoa.message.LockScreen;
import com.neusoft.hclink.aoa.message.PkgNameInfo;
import com.neusoft.hclink.aoa.message.PlayStatus;
import com.neusoft.hclink.aoa.message.ResetCapture;
import com.neusoft.hclink.aoa.message.SourceSwitch;
import com.neusoft.hclink.aoa.message.StartApp;
import com.neusoft.hclink.aoa.message.Upgrade;
import com.neusoft.hclink.aoa.message.UpgradeData;
import com.neusoft.hclink.aoa.message.UsbAudio;
import com.neusoft.hclink.aoa.message.Version;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Scmanager
{
	private String m_bf;
	private AccessoryManager am;
	private InputControl myinputControl;
	public Activity activity;
	protected Appstatus myappstatus;
	protected Version androidVersion;
	protected BluetoothAddr bluetoothAddr;
	protected LandMode landMode;
	protected ResetCapture resetCapture;
	protected UsbAudio usbAudio;
	protected DriveMode driveMode;
	protected AppMessage appMessage;
	protected HeartBeatMsg heartBeatMsg;
	protected LockScreen lockScreen;
	protected PlayStatus playStatus;
	protected License license;
	protected PkgNameInfo pkgNameInfo;
	protected Upgrade upgrade;
	protected UpgradeData upgradeData;
	protected StartApp startApp;
	protected SourceSwitch sourceSwitch;
	private AccessoryManager.UpgradeMsgCallback callback;
	/**
	 * Static, so it is shared by every Scmanager, and each new instance resets it to 0. 0 means
	 * mirroring has not started. start sets it to 1, and from then on start and stop only resume
	 * or pause.
	 */
	public static int linkStatus = 0;
	
	byte[] headerBuffer;
	byte[] mark;
	
	public Forbidden forbiddenImg = new Forbidden();
	
	public HCLinkApplication hcLinkApplication = null;
	/**
	 * Creates one AccessoryManager and hands it to every message object, so all of them send over
	 * the same accessory link. The manager also gets this instance and the input controller back.
	 */
	public  Scmanager()
	{
		am = new AccessoryManager();
		myinputControl = new InputControl();
		myappstatus = new Appstatus();
		androidVersion = new Version();
		bluetoothAddr = new BluetoothAddr();
		landMode = new LandMode();
		resetCapture = new ResetCapture();
		usbAudio = new UsbAudio();
		driveMode = new DriveMode();
		appMessage = new AppMessage();
		heartBeatMsg = new HeartBeatMsg();
		lockScreen = new LockScreen();
		playStatus = new PlayStatus();
		license = new License();
		pkgNameInfo = new PkgNameInfo();
		upgrade = new Upgrade();
		upgradeData = new UpgradeData();
		startApp = new StartApp();
		sourceSwitch = new SourceSwitch();
		
		linkStatus = 0;
		// Field initializers run before this body, so mHeaderSize is already 512 here and buffer
		// becomes the 512-byte array the receiver reads headers into.
		BUFFER_SIZE = 8294400;
		buffer = new byte[mHeaderSize];
		
		am.SetScmanager(this);
		am.SetInputControl(myinputControl);
		myappstatus.setAccessoryManager(am);
		androidVersion.setAccessoryManager(am);
		bluetoothAddr.setAccessoryManager(am);
		landMode.setAccessoryManager(am);
		resetCapture.setAccessoryManager(am);
		usbAudio.setAccessoryManager(am);
		driveMode.setAccessoryManager(am);
		appMessage.setAccessoryManager(am);
		heartBeatMsg.setAccessoryManager(am);
		lockScreen.setAccessoryManager(am);
		playStatus.setAccessoryManager(am);
		license.setAccessoryManager(am);
		pkgNameInfo.setAccessoryManager(am);
		upgrade.setAccessoryManager(am);
		upgradeData.setAccessoryManager(am);
		startApp.setAccessoryManager(am);
		sourceSwitch.setAccessoryManager(am);
	}

	public void setActivity(Activity act)
	{
		am.SetActivity(act);
		this.activity = act;
	}
	
	public void setService(Service s)
	{
		am.setService(s);
	}
	
	public void setApplication(HCLinkApplication application)
	{
		am.SetApplication(application);
		hcLinkApplication = application;
	}
	
	public void setCallback(AccessoryManager.UpgradeMsgCallback callback)
	{
		this.callback = callback;
		am.setCallback(callback);
	}
	
	
	/**
	 * Forwards to another setCallback overload on the manager; unlike setCallback, nothing is kept
	 * here.
	 */
	public void setSourceSwicthCallback(AccessoryManager.SourceSwicthListener sourceSwicthCallback)
	{
		
		am.setCallback(sourceSwicthCallback);
	}
	
	/**
	 * The receiver copies these into the request header just before each frame request, so a
	 * change reaches the capture server with the next frame.
	 */
	public void SetDeviceOrientation(int data, int screenDirect)
	{
		mDeviceOrientation = data;
		mScreenDirect = screenDirect;
	}
	
	/**
	 * Used in the response header on each request, for the Forbidden image size and for the screen
	 * size in SetViewArgs.
	 */
	public void SetPixels(int width, int height)
	{
		widthPixels = width;
		heightPixels = height;
	}
	
	public void SetAccessoryInput(FileInputStream f)
	{
		am.SetAccessoryInput(f);
	}
	
	public void SetAccessoryOutput(FileOutputStream f)
	{
		am.SetAccessoryOutput(f);
	}
	

	private Lock myLock = new ReentrantLock();
	/**
	 * Held only around each body read in the receiver loop.
	 */
	private Lock readlock = new ReentrantLock();

	/**
	 * Keeps both mirroring loops running. It is cleared by stop, by a failed accessory write, and
	 * by the receiver when its connection ends.
	 */
	private boolean mRunning = true;   
	/**
	 * Controls only the Forbidden image loop, separate from mirroring.
	 */
	private boolean myRunning = true;
	/**
	 * Set false after the fifth failed connect attempt, which keeps the receiver's main loop from
	 * running.
	 */
	private boolean conStatus = true;
	/**
	 * Receiver commands: pause is sent once and cleared, continue stays set and requests a frame
	 * on every pass, and stop sends the stop header once and then closes the streams.
	 */
	private boolean m_pause_cmd = false;
	private boolean m_continue_cmd = false;
	private boolean m_stop_cmd = false;
	
	private byte [] requst = new byte[512];
	private byte [] buffer = null;
	private int mHeaderSize = 512;
	
	private int m_mNo = 0;
	/**
	 * Bytes of the last stored frame, header included; reported by getInfo.
	 */
	private int m_mRevLen = 0;
	private int m_mSendLen = 0;
	InputStream m_Rece = null;
	OutputStream m_Send = null;
	
	private ScreenHeader activityViewHeader = new ScreenHeader(); 
	/**
	 * Sent on every continue pass. Its action 1 and its capture settings come from
	 * SetSceenCapArgs.
	 */
	private ScreenHeader mRequestScreenHeader = new ScreenHeader(); 
	/**
	 * Parsed header of the latest frame from the server; its totalsize gives the body length to
	 * read.
	 */
	private ScreenHeader mResponseScreenHeader = new ScreenHeader(); 
	/**
	 * Pause header, action 4, and stop header below, action 8; SetSceenCapArgs copies the
	 * request's sizes into both.
	 */
	private ScreenHeader mRequestScreenHeader_pause = new ScreenHeader(); 
	private ScreenHeader mRequestScreenHeader_stop = new ScreenHeader(); 
	private ScreenBuffer mScreenBuffer = new ScreenBuffer();
	
	/**
	 * Set to 1 when a loop's run begins, so a second run of the same loop returns at once.
	 */
	private int local_send_only = 0;
	private int local_receiver_only = 0;
	
	private int mDeviceOrientation = 0;
	private int mScreenDirect = 0;
	private int widthPixels = 0;
	private int heightPixels = 0;
	
	int BUFFER_SIZE = 0;
	byte[]receiveBuffer = new byte[512];
	
	/**
	 * Pause in milliseconds after each stored frame, which limits how fast the receiver requests
	 * frames.
	 */
	public long sleepTime = 10;
	public long captureTime = 0;
	public long sendTime = 0;
	
	/**
	 * True while each loop runs; whichever loop ends last resets the three slots.
	 */
	private boolean sendThread = false;
	private boolean receiveThread = false;
	
	/**
	 * start uses this object only as a Runnable inside a new Thread, so run executes on that new
	 * thread.
	 */
	Thread local_send=new Thread()
	{
		public void run()
		{
			HCLinkLog.v("time=========", "start_local_send");
			if (local_send_only == 1)
				return;
			sendThread = true;
			local_send_only = 1;
			HCLinkLog.v("time=========", "start_local_send_ok");
			
			//上次发送的帧序号
			int b_write_No = -1;
					
			while(true == mRunning) 
			{
				HCLinkLog.v("time=========mRunning", mRunning + "");
				
				//查找发送缓冲区id
				int buf_id = mScreenBuffer.GetWriteBufferID();
				// -1 means no frame is ready, and the 50 ms wait keeps this loop from spinning.
				if ((buf_id < 0) || (buf_id > 2))
				{
					HCLinkLog.v("time=========", "id < 0 || id > 2");
					
					//休眠，释放CPU
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				
				//获取发送缓存块
				screenBuffer_t bWbuffer = mScreenBuffer.GetWriteData(buf_id);
				if (null == bWbuffer) 
				{
					HCLinkLog.v("time=========", "sendData == null");
					continue;
				}
				
				
				
				// Frames go out only in rising oNo order. A slot whose number is not above the
				// last one sent, for example oNo 4 after 5, is released without being written.
				if (bWbuffer.screenHeader.oNo > b_write_No) 
				{
					b_write_No = bWbuffer.screenHeader.oNo;
					// Writes header and body in one call; totalsize, taken from the server's
					// header, counts both.
					int tempLen = am.Write(bWbuffer.buffer, bWbuffer.screenHeader.totalsize);
					
					// -1 means the accessory write failed. The accessory reader is stopped and
					// mRunning is cleared, so the receiver loop also ends.
					if (-1 == tempLen) 
					{
						receiveStop();
						mRunning = false;
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}	
						HCLinkLog.v("time======send", tempLen + "|" + "exit");
						break;
					}
					HCLinkLog.v("time======send", tempLen + "");
				}
				// Returns the slot to status 0 whether or not it was written, so the receiver can
				// reuse it.
				mScreenBuffer.SetWriteBufferFinish(buf_id);
						
				//休眠
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			//线程退出标志
			sendThread = false;
			// Slots are cleared and their arrays dropped only when the receiver has also ended, so
			// the first frame after a restart reallocates them at its own size.
			if ((sendThread == false) && (receiveThread == false))
			{
				mScreenBuffer.screen_buffer[0].status = 0;
				mScreenBuffer.screen_buffer[0].buffer = null;
				mScreenBuffer.screen_buffer[1].status = 0;
				mScreenBuffer.screen_buffer[1].buffer = null;
				mScreenBuffer.screen_buffer[2].status = 0;
				mScreenBuffer.screen_buffer[2].buffer = null;
				HCLinkLog.v("thread======send", "end");
			}
			
			return;
		}
	};
	
	/**
	 * Connects to the local capture server. On each pass it sends the command chosen by the flags
	 * and, under continue, reads one frame into a slot.
	 */
	Thread local_receiver = new Thread()
	{
		
		public void run()
		{
			if (local_receiver_only == 1)
			{
				return;
			}
			
			receiveThread = true;
			local_receiver_only = 1;
			
			final String RECEIVER_ADDRESS = "127.0.0.1";
			final String LOCAL_SOCKET_ADDRESS = "KORAL_20140613_OOOMSERVER";
			
			int tcounter = 0;
			LocalSocket screceiver = new LocalSocket();
			Socket socketScreceiver = null;
			int sdk = Build.VERSION.SDK_INT; 
			// Above SDK level 20 the server is reached by TCP on the loopback address, port 1236;
			// otherwise by a LocalSocket with the given name.
			if (sdk > 20)
			{
				while (true) 
				{
					try 
					{
						HCLinkLog.v("time======connect(Socket)Start", System.currentTimeMillis() + "");
						socketScreceiver = new Socket(RECEIVER_ADDRESS, 1236);
						// A large receive buffer for frame bodies; the send side only ever carries
						// 512-byte headers.
						socketScreceiver.setReceiveBufferSize(8294400);
						socketScreceiver.setSendBufferSize(mHeaderSize);
						HCLinkLog.v("time======connect(Socket)end", System.currentTimeMillis() + "");
					} 
					catch (UnknownHostException e)
					{
						e.printStackTrace();
						tcounter++;
						HCLinkLog.v("time========counter", tcounter + "");
						// Failed attempts 1 to 4 are retried after 50 ms. The fifth failure sets
						// conStatus false and gives up, so at most five attempts are made.
						if (tcounter <= 4) 
						{
							try 
							{
								Thread.sleep(50);
							} catch (InterruptedException e1) 
							{
								e1.printStackTrace();
							}
							continue;
						} 
						else 
						{
							conStatus = false;
							break;
						}
					} catch (IOException e) 
					{
						e.printStackTrace();
						tcounter++;
						HCLinkLog.v("time========counter", tcounter + "");
						if (tcounter <= 4) 
						{
							try 
							{
								Thread.sleep(50);
							} catch (InterruptedException e1) 
							{
								e1.printStackTrace();
							}
							continue;
						} 
						else 
						{
							conStatus = false;
							break;
						}
					}
					try {
						m_Send = socketScreceiver.getOutputStream();
						m_Rece = socketScreceiver.getInputStream();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
			}
			else
			{
				LocalSocketAddress ln = new LocalSocketAddress(LOCAL_SOCKET_ADDRESS);
				while (true) 
				{
					try 
					{
						HCLinkLog.v("time======connect(localSocketAddress)Start", System.currentTimeMillis()  + "");
						screceiver.connect(ln);
						HCLinkLog.v("time======connect(localSocketAddress)end", System.currentTimeMillis()  + "");
						screceiver.setReceiveBufferSize(8294400);
						screceiver.setSendBufferSize(mHeaderSize);
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						tcounter++;
						HCLinkLog.v("time========counter", tcounter + "");
						if (tcounter <= 4) 
						{
							try 
							{
								Thread.sleep(50);
							} catch (InterruptedException e1) 
							{
								e1.printStackTrace();
							}
							continue;
						} 
						else 
						{
							conStatus = false;
						}
					}
					try {
						m_Send = screceiver.getOutputStream();
						m_Rece = screceiver.getInputStream();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				}
			}
			// Starts in continue mode, so the first pass requests a frame right away.
			m_pause_cmd = false;
			m_continue_cmd = true;
			m_stop_cmd = false;
			while (mRunning && conStatus)
			{				
				try{					
					// Pause writes one pause header and clears itself. With no flag set, the loop
					// then only sleeps 50 ms per pass until mycontinue sets a flag.
					if (m_pause_cmd) 
					{							
						m_Send.write(mRequestScreenHeader_pause.getBuffer());
						m_Send.flush();
						
						m_pause_cmd = false;
						continue;
					}
					else if (m_continue_cmd) 
					{
						// Orientation and pixel size are copied in on every request, not once, so
						// later SetDeviceOrientation and SetPixels calls take effect.
						mRequestScreenHeader.mScreenOrientation = mDeviceOrientation;
						mRequestScreenHeader.mScreenDirect = mScreenDirect;
						mResponseScreenHeader.widthPixels = widthPixels;
						mResponseScreenHeader.heightPixels = heightPixels;
						//发送
						m_Send.write(mRequestScreenHeader.getBuffer());
						HCLinkLog.v("time======write", System.currentTimeMillis()  + "");
						m_Send.flush();							
					}
					else if(m_stop_cmd)
					{
						// The stop header goes out once. The streams are then closed and set to
						// null, and with no flag left set the loop idles in the sleep branch until
						// mRunning clears.
						m_Send.write(mRequestScreenHeader_stop.getBuffer());
						m_Send.flush();		
						
						HCLinkLog.v("stop==", mRequestScreenHeader_stop.action + "");
						m_stop_cmd = false;
						try 
						{
							Thread.sleep(100);
						}
						catch (InterruptedException e1) 
						{
							e1.printStackTrace();
						}
						m_Send.close();
						m_Send = null;
						m_Rece.close();
						m_Rece = null;
						continue;
					}
					else
					{
						try {
							Thread.sleep(50);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						continue;
					}					
				}
				catch (IOException e)
				{
					e.printStackTrace();
					break;
				}
				
				//接收首次循环512个字节头信息
				int tempLen = 0;
				try {													
					// The first read may return fewer than 512 bytes, and -1 means the server
					// closed the stream.
					tempLen = m_Rece.read(buffer, 0, mHeaderSize);
					HCLinkLog.v("time======afterread", System.currentTimeMillis()  + "");
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					HCLinkLog.v("time======readerror", System.currentTimeMillis()  + e.toString());
					break;
				}
				
				if (tempLen == -1) 
				{
					HCLinkLog.v("time======Len", tempLen + "");			
					break;
				} 
				//接收512字节头文件必须保证完整，否则会出现错位
				while (tempLen < mHeaderSize)
				{
					try {													
						int 	templen1 = m_Rece.read(buffer, tempLen, mHeaderSize - tempLen);						
						if (templen1 == -1)
						{
							break;
						}
						tempLen += templen1;
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						break;
					}
				}		
				
				// A header cut short by end of stream or an error ends the loop, since the next
				// read would not start on a header.
				if (tempLen < mHeaderSize)
				{
					break;
				}
				//分析首次接收数据
				mResponseScreenHeader.setValueByBuffer(buffer);
				// totalsize counts header and body, so the body still to read is totalsize minus
				// the 512 header bytes.
				int dataSize = mResponseScreenHeader.totalsize;
				
				// The parsed header is serialized again and copied back over buffer, so the slot
				// stores the bytes getBuffer produces from the parsed fields.
				byte[] buff = mResponseScreenHeader.getBuffer();
				for (int i = 0; i < mHeaderSize; i++) 
				{
					buffer[i] = buff[i];
				}
				
				//保存头文件
		
				int mScreenWrtieBufferID = mScreenBuffer.SetScreenHeader(buffer, mHeaderSize);
				// SetScreenHeader picks a slot, sets it to status 1 and copies the header into it.
				// It returns -1 when no slot can take the frame or the slot array cannot hold the
				// header.
				if(mScreenWrtieBufferID == -1)
				{
					// No slot took this frame: its body is skipped so the next read starts at a header.
					long skipLeft = (long) dataSize - tempLen;
					// skipped starts at 1 so the loop runs at least once, and a skip of 0 stops
					// it. Example: totalsize 1000 with 512 header bytes read leaves 488 bytes to
					// skip; any bytes left unskipped end the loop.
					long skipped = 1;
					try {
						while (skipLeft > 0 && skipped > 0)
						{
							skipped = m_Rece.skip(skipLeft);
							skipLeft -= skipped;
						}
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					if (skipLeft > 0)
					{
						break;
					}
					continue;
				}
				if(mScreenWrtieBufferID != -1)
				{
					screenBuffer_t sWbuffer = mScreenBuffer.GetReadData(mScreenWrtieBufferID);
					if (null != sWbuffer)
					{
						// The frame must be at least as long as its header, the slot must have an
						// array, and totalsize must fit that array. Otherwise the slot is freed
						// and the loop ends.
						if (dataSize < tempLen || null == sWbuffer.buffer || dataSize > sWbuffer.buffer.length)
						{
							mScreenBuffer.SetWriteBufferFinish(mScreenWrtieBufferID);
							HCLinkLog.v("time======totalsize", dataSize + "");
							break;
						}
						// The header already fills the start of the slot, so the body is read in
						// after it, starting at offset 512, until totalsize bytes are present.
						int total = tempLen;
						int m_sScreenLen = dataSize - tempLen;
						//再次读取剩下数据
						while (total < dataSize)
						{	
							try	
							{
								readlock.lock();
								tempLen = m_Rece.read(sWbuffer.buffer, total, m_sScreenLen);							
								readlock.unlock();
							} 
							catch (IOException e) 
							{
								e.printStackTrace();
								HCLinkLog.v("null==================", "" + e.toString());	
								break;
							}
							
							if (tempLen == -1) 
							{
								break;
							}
							else 
							{
								total += tempLen;
								m_sScreenLen -= tempLen;	
							}
						}	
						//设置容器为可Send状态
						mScreenBuffer.SetReadBufferFinish(mScreenWrtieBufferID);
						// The call just above sets the slot to status 2, which makes it visible to
						// GetWriteBufferID.
						m_mRevLen = total;
						
						// 休眠
						try {						
							Thread.sleep(sleepTime);									

						} catch (InterruptedException e) {
							e.printStackTrace();
						}		
					}
				}
			}
			
			
			// Half-closes the socket before closing the streams; nothing is closed unless both
			// streams were obtained.
			if (sdk > 20)
			{
				try						
				{						
					if(m_Send != null && m_Rece != null && null != socketScreceiver)
					{
						socketScreceiver.shutdownInput();
						socketScreceiver.shutdownOutput();
						m_Send.close();						
						m_Rece.close();
						screceiver.close();	
					}
															
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
			else
			{
				try						
				{						
					if(m_Send != null && m_Rece != null && screceiver != null)
					{
						screceiver.shutdownInput();
						screceiver.shutdownOutput();
						
						m_Send.close();						
						m_Rece.close();
						screceiver.close();														
					}						
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
						
			
			// Clearing both "only" flags lets a later start run both loops again on new threads.
			local_receiver_only = 0;
			local_send_only = 0;
			receiveThread = false;
			// Whichever loop ends last clears the slots, in the same way as at the end of the
			// sender.
			if ((sendThread == false) && (receiveThread == false))
			{
				mScreenBuffer.screen_buffer[0].status = 0;
				mScreenBuffer.screen_buffer[0].buffer = null;
				mScreenBuffer.screen_buffer[1].status = 0;
				mScreenBuffer.screen_buffer[1].buffer = null;
				mScreenBuffer.screen_buffer[2].status = 0;
				mScreenBuffer.screen_buffer[2].buffer = null;
				HCLinkLog.v("thread======receive", "end");
			}
			
			// mRunning still true means the loop ended on a connection or read error rather than
			// through stop. The lost server link is reported to the accessory, input control
			// stops, and am.monitor.statServerReq is called.
			if(true == mRunning)
			{
				mRunning = false;
				
				sendOoomserverStatus(2);
				am.mInputControl.stop();
				am.monitor.statServerReq();
			}
		}
	};
	
	/**
	 * 循环发送Forbidden图片数据，直到停止或写入失败
	 */
	Thread sendForbiddenImg=new Thread()
	{
		
		// Builds the image bytes once from the activity and the current pixel size, then writes
		// those same bytes every 40 ms while myRunning holds.
		public void run()
		{
			forbiddenImg.setActivity(activity);
			forbiddenImg.setPixel(widthPixels, heightPixels);
			byte[] temp = forbiddenImg.setSendBuffer();
			String headerText = null;
			// Logs the first 512 bytes, so the image buffer must be at least that long.
			for (int i = 0; i < 512; i++) {
				headerText += temp[i] + ",";
			}
			HCLinkLog.v("header===========================", headerText);
			while(true == myRunning)
			{
				int tempLen1 = am.Write(temp, temp.length);
				HCLinkLog.v("header===========================", "header");
				// On a failed write both running flags clear, the accessory reader stops, and an
				// intent with the detach action is started from activity.
				if (-1 == tempLen1) 
				{
					receiveStop();
					mRunning = false;
					myRunning = false;	
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}	
					HCLinkLog.v("time======send", tempLen1 + "|" + "exit");
					
					Intent intent = new Intent("com.neusoft.hclink.USB_ACCESSORY_DETACHED");  
            		activity.startActivity(intent);//通知Activity  
					break;
				}
				else 
				{
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	
	/**
	 * Frame number for view frames; sendActivityView stores the value returned by SetViewArgs
	 * here, so it rises by one per call.
	 */
	int no = 0;
	
	/**
	 * Fills the frame request with action 1 and the capture size, format, encoding and
	 * orientation, then derives the pause (action 4) and stop (action 8) headers. All three have
	 * totalsize equal to the 512-byte header because they carry no body. scType must hold at least
	 * 32 bytes.
	 */
	public void SetSceenCapArgs(int w,int h, int format, int pixel_size, int raw_or_rle, int hvr,  byte[] scType)
	{		
		mRequestScreenHeader.totalsize = mHeaderSize;
		mRequestScreenHeader.headersize = mHeaderSize;
		mRequestScreenHeader.action =  1;
		mRequestScreenHeader.mCaptureWidth = w;
		mRequestScreenHeader.mCaptureHeight = h;
		mRequestScreenHeader.mPixelFormat = format;
		mRequestScreenHeader.mPixelSize = pixel_size;
		mRequestScreenHeader.mEncodingType = raw_or_rle;
		mRequestScreenHeader.mScreenOrientation = hvr;
		for(int i = 0; i < 32; i++)  mRequestScreenHeader.mark[i] = scType[i];
		
		mRequestScreenHeader_pause.totalsize = mRequestScreenHeader.totalsize;
		mRequestScreenHeader_pause.headersize = mRequestScreenHeader.headersize;
		mRequestScreenHeader_pause.action = 4;
		
		mRequestScreenHeader_stop.totalsize = mRequestScreenHeader.totalsize;
		mRequestScreenHeader_stop.headersize = mRequestScreenHeader.headersize;
		mRequestScreenHeader_stop.action = 8;		
	}
	/**
	 * Same result from a prepared header: SeScreenHeader copies sc into the request, and the pause
	 * and stop headers take its sizes.
	 */
	public void SetSceenCapArgs(ScreenHeader sc)
	{	
		mRequestScreenHeader.SeScreenHeader(sc);
		mRequestScreenHeader_pause.totalsize = mRequestScreenHeader.totalsize;
		mRequestScreenHeader_pause.headersize = mRequestScreenHeader.headersize;
		mRequestScreenHeader_pause.action = 4;
		
		mRequestScreenHeader_stop.totalsize = mRequestScreenHeader.totalsize;
		mRequestScreenHeader_stop.headersize = mRequestScreenHeader.headersize;
		mRequestScreenHeader_stop.action = 8;		
	}
	
	public String getInfo()
	{
		String ret =  "mAccessoryOutput=" + " mNo=" + String.valueOf(m_mNo) 
												+ " mRevLen=" + String.valueOf(m_mRevLen)
												+ " mSndLen=" + String.valueOf(m_mSendLen)
												+ " mf=" + m_bf;
		return ret;
	}

	
	public void pauseEvent()
	{
		myinputControl.pauseEvent();
	}
	
	public void continueEvent()
	{
		myinputControl.continueEvent();
	}
	
	/**
	 * While linkStatus is 0, starts both loops and input control at thread priority 10, the
	 * highest Java priority. Once linkStatus is nonzero, start only resumes mirroring through
	 * mirrorOn.
	 */
	public void start(){
		if(linkStatus == 0)
		{
			linkStatus = 1;	
			mRunning = true;
			conStatus = true;	
			m_continue_cmd = true;
			m_stop_cmd = false;
			Thread receiver = new Thread(local_receiver), sender = new Thread(local_send);
			receiver.start();
			receiver.setPriority(10);
			sender.start();sender.setPriority(10);
			myinputControl.start();
		}
		else{
			mirrorOn();
		}
		
	}
	
	/**
	 * A full stop happens only while linkStatus is 0. After start has set it to 1, stop only
	 * pauses frame requests and input events.
	 */
	public void stop(){
		HCLinkLog.v("exit=================", "scmanagerStop");
		if(linkStatus == 0)
		{
			myinputControl.stop();
			m_continue_cmd = false;	
			mRunning = false;
			myRunning = false;
		}
		else{
			mirrorOff();
		}
		
	}
	
	public void stopOoomserverMonitor(){
		am.monitor.disConnectMonitor();
	}

	public void mypause()
	{
		// Exactly one flag is left set, so the receiver acts on this command alone on its next
		// pass.
		m_pause_cmd = true;
		m_continue_cmd = false;
		m_stop_cmd = false;
	}
	
	public void mycontinue()
	{
		m_pause_cmd = false;
		m_continue_cmd = true;
		m_stop_cmd = false;
	}

	public void mirrorOn()
	{
		// Resumes frame requests and input events together; mirrorOff below pauses both.
		mycontinue();
		continueEvent();
	}
	public void mirrorOff()
	{
		mypause();
		pauseEvent();
	}
	public void sendBluetoothInfo()
	{
		bluetoothAddr.sendBluetoothAddr();
	}
	public int sendAppMessage( byte[] buffer, int len)
	{
		return appMessage.sendAppMessage(buffer, len);
	}
	
	public int sendUpgradeData( byte[] buffer, int len)
	{
		return upgradeData.sendUpgradePkg(buffer, len);
	}
	
	public int sendUpgradeMD5( byte[] buffer, int len)
	{
		return upgradeData.sendUpgradeMD5(buffer, len);
	}
	
	/**
	 * 发送应用程序状态
	 * @param status
	*/
	public void sendAppStatus(int status)
	{
		myappstatus.setAppstatus(status);
		myappstatus.sendAppstatus();
	}
	public void sendLockScreen(int status)
	{
		lockScreen.setLockScreen(status);
		lockScreen.sendLockScreen();
	}
	public void sendUpgradeMsg(int newVersion)
	{
		upgrade.sendUpgradeMsg(newVersion);
	}
	
	public void sendMD(byte[] MD5)
	{
		upgrade.sendMD(MD5);
	}
	
	
	
	/**
	 * 发送应用程序状态
	 * status 2 ：与ooomServer的连接断开
	 * @param status
	*/
	public void sendOoomserverStatus(int status)
	{
		myappstatus.setAppstatus(status);
		myappstatus.sendAppstatus();
		HCLinkLog.v("ooo=====", "sendok");
	}
	

	public void receiveInfo()
	{
		am.Start();
	}
	
	public void receiveStop()
	{
		am.Stop();
	}
	
	/**
	 * 给server发送停止截屏的头信息
	 */
	public void  stopServer()
	{
		// Needs the receiver connected, because m_Send is null before it connects and after its
		// stop branch closes the stream.
		try {
			m_Send.write(mRequestScreenHeader_stop.getBuffer());
			m_Send.flush();
		} catch (IOException e) {
			e.printStackTrace();
			HCLinkLog.v("dongjl===", "stopServer");
			HCLinkLog.v("dongjl===", e.toString());
		}	
	}
	/**
	 * 开始循环发送Forbidden图片
	 */
	protected void startForbidden()
	{
		// Sets myRunning first so the loop's first check passes; each call starts one more thread
		// running the same loop.
		myRunning = true;
		new Thread(sendForbiddenImg).start();	
	}
	
	protected void stopForbidden()
	{
		myRunning = false;
	}
	
	/**
	 * 获得当前前台程序的包名
	 * @return 包名
	 */
	public String getAppPkg()
	{
		// Needs setActivity first; reads the top activity of the first task returned by
		// getRunningTasks(1).
		ActivityManager manager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE); 
		ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        
        return cn.getPackageName();
	}
	
	/**
	 * 发送视图树
	 * @param viewBuffer 需要发送的viewTree
	 */
	public void sendActivityView(byte[] viewBuffer,int w,int h)
	{
		mark = new byte[32];
		// The mark bytes are 32 to 63 in order and become the view header's 32-byte mark.
		for(byte i = 0; i < 32; i++)  mark[i] = (byte)(i + 32);
		
		HCLinkLog.v("view===================", activityViewHeader.mScreenDirect +"|" + activityViewHeader.mScreenOrientation );
		HCLinkLog.v("view1===================", activityViewHeader.widthPixels +"|" + activityViewHeader.heightPixels );
		
		// Capture fields are fixed at 480x800, format 4 and pixel size 2 with encoding 0; w and h
		// become the capture size reported in the header.
		this.no =  this.SetViewArgs(480, 800,  4, 2, 0,0, mark, this.no,w,h);
		
		activityViewHeader.headersize = mHeaderSize;
		// totalsize covers header and view, for example 512 + 3000 = 3512 for a 3000-byte view.
		activityViewHeader.totalsize = activityViewHeader.headersize + viewBuffer.length;
		
		byte[] buffer = concat(activityViewHeader.getBuffer(), viewBuffer);
		
		am.Write(buffer,buffer.length);
	}
	/**
	 * Returns a new array holding a followed by b, its length the sum of both.
	 */
	public byte[] concat(byte[] a, byte[] b) {  
	      int aLen = a.length;  
	      int bLen = b.length;  
	      byte[] c= new byte[aLen+bLen];  
	      System.arraycopy(a, 0, c, 0, aLen);  
	      System.arraycopy(b, 0, c, aLen, bLen);  
	      return c;  
	 }
	
	/**
	 * Writes a full app-screen header into activityViewHeader and returns no + 1 for the next
	 * call; totalsize is left 0 for the caller to set.
	 */
	public int SetViewArgs(int w,int h, int format, int pixel_size, int raw_or_rle, int hvr,  byte[] scType,int no,int ScreenWidth,int ScreenHeight)
	{		
		activityViewHeader.dataType = DataType.appScreen;
		activityViewHeader.totalsize = 0;
		activityViewHeader.headersize = 512;
		activityViewHeader.commonHeaderSize = 64;
		activityViewHeader.requestHeaderSize = 28;
		activityViewHeader.responseHeaderSize = 88;
		activityViewHeader.action = 1;
		for(int i = 0; i < 32; i++)  activityViewHeader.mark[i] = scType[i];
		activityViewHeader.mCaptureWidth = w;
		activityViewHeader.mCaptureHeight = h;
		activityViewHeader.mPixelFormat = format;
		activityViewHeader.mPixelSize = pixel_size;
		activityViewHeader.mEncodingType = raw_or_rle;
		activityViewHeader.mScreenOrientation = 0;
		activityViewHeader.mScreenDirect = 0;
		activityViewHeader.widthPixels = widthPixels;
		activityViewHeader.heightPixels = heightPixels;
		
		activityViewHeader.oCaptureDataSize = 0;
		activityViewHeader.oNo = no;//自增长
		
		int tempWidth = 0;
		int tempHeight = 0;
		// The larger dimension is always reported as the width: 1080 by 1920 pixels gives
		// oScreenWidth 1920 and oScreenHeight 1080.
		if(widthPixels > heightPixels)
		{
			tempWidth = widthPixels;
			tempHeight = heightPixels;
		}
		else
		{
			tempWidth = heightPixels;
			tempHeight = widthPixels;
		}
		
		activityViewHeader.oScreenWidth = tempWidth; //手机当前分辨率
		activityViewHeader.oScreenHeight = tempHeight; //手机当前分辨率
		activityViewHeader.oScreenPixelFormat = format;
		activityViewHeader.oScreenPixelSize = pixel_size;
		//截屏实际大小
		activityViewHeader.oCaptureWidth = ScreenWidth;
		activityViewHeader.oCaptureHeight = ScreenHeight;		
		activityViewHeader.oCapturePixelFormat = format;
		activityViewHeader.oCapturePixelSize = pixel_size;
		activityViewHeader.oCaptureEncodingType = raw_or_rle;
		activityViewHeader.oScreenOrientation = 0;
		activityViewHeader.oScreenDirect = 0;	
		activityViewHeader.oCaptureDisplayCount = 1;	
		
		no++;	
		
		return no;
	}
	
	/**
	 * Three frame slots shared by both threads; myLock guards slot choice and status changes,
	 * while GetReadData and GetWriteData read status without it.
	 */
	class ScreenBuffer
	{
		screenBuffer_t[] screen_buffer = null; 
		private Lock myLock = new ReentrantLock();
		
		ScreenBuffer()
		{
			screen_buffer = new screenBuffer_t[3];
			screen_buffer[0] = new screenBuffer_t();
			screen_buffer[1] = new screenBuffer_t();
			screen_buffer[2] = new screenBuffer_t();
		}
		
		
		/**
		 * 获取一个缓存块并保存头信息
		 * @return 缓存块id(0-2)，没有可用缓存块时返回-1
		 */
		public int SetScreenHeader(byte[] buffer, int size)
		{
			// Held through the whole search and setup, so the sender cannot reserve or free a slot
			// meanwhile; every return path unlocks.
			myLock.lock();
			int id = -1;
			int first_buff_id = 0;
			int second_buff_id = 1;
			//查找空闲缓存块
			int m_buff_no;
			// Takes the lowest-index free slot first.
			for(m_buff_no = 0; m_buff_no < 3; m_buff_no++)
			{
				if(screen_buffer[m_buff_no].status == 0)
				{
					break;
				}
			}
			if(m_buff_no < 3)
			{
				id = m_buff_no;
			}
			// With no free slot, a received but unsent frame is overwritten. The first pair among
			// (0,1), (1,2) and (2,0) with both slots in status 2 gives up the lower oNo; for
			// example, slots 0 and 1 with oNo 7 and 9 lose slot 0. If no pair is fully ready, id
			// stays -1.
			if(id == -1)
			{
				//没有空闲缓存块时覆盖oNo较小的已接收缓存块
				if((screen_buffer[first_buff_id].status == 2) 
						&& (screen_buffer[second_buff_id].status == 2) )
				{
					if(screen_buffer[first_buff_id].screenHeader.oNo 
							< screen_buffer[second_buff_id].screenHeader.oNo)
					{
						id = first_buff_id;
					}
					else
					{
						id = second_buff_id;
					}
				}
				else if((screen_buffer[1].status == 2) 
						&& (screen_buffer[2].status == 2) )
				{
					if(screen_buffer[1].screenHeader.oNo 
							< screen_buffer[2].screenHeader.oNo)
					{
						id = 1;
					}
					else
					{
						id = 2;
					}
				}
				else if((screen_buffer[2].status == 2) 
						&& (screen_buffer[0].status == 2) )
				{
					if(screen_buffer[2].screenHeader.oNo 
							< screen_buffer[0].screenHeader.oNo)
					{
						id = 2;
					}
					else
					{
						id = 0;
					}
				}
			}
			
			if(id != -1)
			{
						
				screen_buffer[id].status = 1;
				screen_buffer[id].screenHeader.setValueByBuffer(buffer);//头信息
				
				// Slot 0 without an array means the slots were cleared, so all three are allocated
				// at one size from this header. Example: headersize 512, pixel size 4 and 800x480
				// raw gives 512 + 4*800*480 = 1,536,512 bytes.
				if(null == screen_buffer[0].buffer)
				{
					long len = 0;
					// Encoding 0 uses the header's pixel size and encoding 2 a fixed 3 bytes per
					// pixel; any other encoding leaves len at 0, which fails the size check below.
					if(screen_buffer[id].screenHeader.oCaptureEncodingType == 0)
					{
						len = bufferLength(screen_buffer[id].screenHeader.headersize,
								screen_buffer[id].screenHeader.oCapturePixelSize,
								screen_buffer[id].screenHeader.oCaptureWidth,
								screen_buffer[id].screenHeader.oCaptureHeight);
					}
					if(screen_buffer[id].screenHeader.oCaptureEncodingType == 2)
					{
						len = bufferLength(screen_buffer[id].screenHeader.headersize,
								3,
								screen_buffer[id].screenHeader.oCaptureWidth,
								screen_buffer[id].screenHeader.oCaptureHeight);
					}
					// Rejects a length that cannot hold the header, including -1 from
					// bufferLength, or that is too large for an int-sized array, and frees the
					// slot again.
					if(len < size || len > Integer.MAX_VALUE)
					{
						screen_buffer[id].status = 0;
						myLock.unlock();
						return -1;
					}
					screen_buffer[first_buff_id].buffer = new byte[(int) len];
					screen_buffer[second_buff_id].buffer = new byte[(int) len];
					screen_buffer[2].buffer = new byte[(int) len];
					
				}
				// Slots keep their first allocation, so each later frame only needs its slot to
				// hold the header here; the receiver checks the body against the array length.
				if(null == screen_buffer[id].buffer || screen_buffer[id].buffer.length < size)
				{
					screen_buffer[id].status = 0;
					myLock.unlock();
					return -1;
				}
				for (int i = 0; i < size; i++) 
				{
					screen_buffer[id].buffer[i] = buffer[i];
				}
			}
			myLock.unlock();
			return id;
		}
		/**
		 * 获取状态为1(接收中)的缓存块
		 * @return 缓存块，状态不为1时返回null
		 */
		public screenBuffer_t GetReadData(int id)
		{
			if(screen_buffer[id].status == 1 )
			{
				return screen_buffer[id];
			}

		 return null;
		}
		

		/**
		 * 保留数据进行发送 将该Buffer的状态改为2
		 * @param id
		 */
		public void SetReadBufferFinish(int id)
		{
			myLock.lock();
			screen_buffer[id].status = 2;
			myLock.unlock();
		}
		
		/**
		 * 获取发送ID
		 * @return id
		 */
		public int GetWriteBufferID()
		{
			// Among slots in status 2, takes the last index whose oNo is greater than that of some
			// other ready slot; with two ready slots that is the newer one. If none qualifies, as
			// with a single ready slot or equal numbers, the last ready index is used.
			myLock.lock();
			int id = -1;
			//查找oNo较大的已接收缓存块
			for(int i = 0; i < 3; i++)
			{
				for(int j = 0; j < 3; j++)
				{
					if((screen_buffer[i].status == 2)&&(screen_buffer[j].status == 2)&&( i != j))
					{
						if(screen_buffer[i].screenHeader.oNo
								> screen_buffer[j].screenHeader.oNo)
						{
							id = i;
						}
					}
				}
			}
			//否则取任一已接收缓存块
			if(id == -1)
			{
				for(int i = 0; i < 3; i++)
				{
					if(screen_buffer[i].status == 2)
					{
						id = i;
					}
				}
			}
			
			if(id != -1)
			{
				// Status 3 reserves the slot, so SetScreenHeader cannot overwrite it while it is
				// being written.
				screen_buffer[id].status = 3;
			}
			myLock.unlock();
			return id;
		}
		
			public screenBuffer_t GetWriteData(int id)
			{
				// Returns the slot only while it is reserved for sending.
				if(id < 0 || id > 2) return null;
						
				if((screen_buffer[id].status == 3))
				{
						return screen_buffer[id];
				}

				 return null;
			}
			
			public void SetWriteBufferFinish(int id)
			{
				if(id < 0 || id > 2) return;
				
				myLock.lock();
				// Frees the slot for the receiver; used both after sending and when the receiver
				// rejects a frame.
				screen_buffer[id].status = 0;
				myLock.unlock();
			}
	}
	
	/**
	 * Returns headerSize + unitSize*width*height in long arithmetic, or -1 for any negative input
	 * or a row longer than Integer.MAX_VALUE. Example: 512, 3, 1280, 720 gives 512 + 3840*720 =
	 * 2,765,312.
	 */
	private static long bufferLength(int headerSize, int unitSize, int width, int height)
	{
		if (headerSize < 0 || unitSize < 0 || width < 0 || height < 0)
		{
			return -1;
		}
		long rowLen = (long) unitSize * width;
		if (rowLen > Integer.MAX_VALUE)
		{
			return -1;
		}
		// A row of at most Integer.MAX_VALUE times a height of at most Integer.MAX_VALUE stays
		// within long, so only the caller's size check is needed.
		return headerSize + rowLen * height;
	}
	
	/**
	 * One frame slot: screenHeader is parsed from the frame's first bytes and drives the oNo
	 * ordering and the array size, and buffer holds the header followed by the body.
	 */
	class screenBuffer_t 
	{
		public ScreenHeader screenHeader = new ScreenHeader();
		public int status = 0; //0:空闲 1:接收中 2:接收完成 3:发送中
		public byte[] buffer = null;
	}
}

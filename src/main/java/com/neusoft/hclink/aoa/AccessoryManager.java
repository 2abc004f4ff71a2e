/*
 * Reads framed messages from an Android accessory stream on a background thread and acts on them:
 * screen-capture control, touch and key input, head-unit commands, vehicle license data and
 * upgrade replies. Start launches the reader thread, which loops over Read until Stop clears
 * mRunning, and hands each chunk tagged "!BIN" to ResolveFormatBinary. That method chooses a
 * branch by the integer data type and mostly delegates to the Scmanager, its message sub-objects
 * and the HCLinkApplication. Read and Write each hold their own lock, and each drops its stream on
 * an IOException. The stream, activity, service, application and callback setters must be called
 * before matching messages arrive, because the handlers use those references directly.
 */
package com.neusoft.hclink.aoa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为处理所有数据管理类，实现数据解析，发送处理。
 */
public class AccessoryManager {

    /**
     * Separate write and read locks let the reader thread block in Read while other threads still
     * send replies through Write.
     */
    private Lock myWriteLock = new ReentrantLock();
    private Lock myReadLock = new ReentrantLock();
    /**
     * Checked once per reader loop pass; after Stop clears it, the thread exits only when the
     * current Read returns.
     */
    private boolean mRunning = true;
    /**
     * Given the Scmanager and started when a screen-capture start message arrives on API level 14
     * or higher.
     */
    public Monitor monitor = new Monitor();

    private Scmanager mScmanager = null;
    public InputControl mInputControl = null;

    /**
     * A single header object reused for every screen-capture message; setValueByBuffer refills it
     * from each incoming buffer.
     */
    private ScreenHeader mScreenHeader = new ScreenHeader();
    private ControlSignal oControlSignal = new ControlSignal();

    /**
     * Read sets this to null on an IOException, so Read returns -1 until SetAccessoryInput
     * supplies a new stream.
     */
    private FileInputStream mAccessoryInput = null;
    private FileOutputStream mAccessoryOutput = null;
    private Activity activity = null;
    private Service service = null;
    private HCLinkApplication hcApplication = null;
    private PkgManager pkgManager;
    /**
     * Overwritten by DriveMode messages with value 1 or 2: half the distance between the reported
     * time3 and its target.
     */
    private int sleepStep = 5;
    /**
     * One JSON object reused for every license message, so each message overwrites the same eight
     * keys before it is handed to the application.
     */
    private JSONObject licenseInfo = new JSONObject();
    private ArrayList<String> appList = new ArrayList<>();
    /**
     * Upgrade status codes: they are compared with the status word of Upgrade replies, and all but
     * READY and BUSY are passed on to UpgradeMsgCallback.onResult.
     */
    public static final int UPGRADE_HU_READY = 0x00;
    public static final int UPGRADE_HU_BUSY = 0x01;
    public static final int UPGRADE_CHECK_SUCCESS = 0x02;
    public static final int UPGRADE_CHECK_FAIL = 0x03;
    public static final int UPGRADE_TIMEOUT = 0x04;
    public static final int UPGRADE_STORAGE_ERROR = 0x05;
    /**
     * Called from the upgradeMsg command and Upgrade reply branches, so it must be set before
     * those messages arrive.
     */
    UpgradeMsgCallback unUpgradeMsgCallback;

    /**
     * Replacing the stream lets Read work again after a failure has cleared it.
     */
    public void SetAccessoryInput(FileInputStream f) {
        mAccessoryInput = f;
    }

    public void SetAccessoryOutput(FileOutputStream f) {
        mAccessoryOutput = f;
    }

    /**
     * 回调接口.
     */
    public interface UpgradeMsgCallback {
        /**
         * 回调方法.
         *
         * @param result result
         */
        void onResult(int result);

        /**
         * 回调方法.
         */
        void onAgree();
    }

    /**
     * Overload of setCallback for upgrade events; the other overload takes a SourceSwicthListener.
     */
    public void setCallback(UpgradeMsgCallback callback) {
        unUpgradeMsgCallback = callback;
    }

    /**
     * 回调接口.
     */
    public interface SourceSwicthListener {
        /**
         * 回调方法.
         */
        void sourceStop();
    }

    /**
     * When this is null, a SourceSwitch request with value 1 is answered with 2 instead of 1.
     */
    SourceSwicthListener sourceSwicth = null;

    public void setCallback(SourceSwicthListener sourceSwicthCallback) {
        sourceSwicth = sourceSwicthCallback;
    }

    public void SetScmanager(Scmanager sc) {
        mScmanager = sc;
    }

    public void SetInputControl(InputControl sc) {
        mInputControl = sc;
    }

    public void SetActivity(Activity act) {
        activity = act;
    }

    /**
     * Also builds the PkgManager that StartApp commands use, so a service must be set before any
     * StartApp message.
     */
    public void setService(Service s) {
        service = s;
        pkgManager = new PkgManager(service);
    }

    public void SetApplication(HCLinkApplication application) {
        hcApplication = application;
    }

    /**
     * One toast is kept and its text replaced, so a new message updates the visible toast rather
     * than queueing another.
     */
    private Toast toast = null;

    /**
     * 消息处理器.
     */
    @SuppressLint({"HandlerLeak", "ShowToast"})
    private Handler mainHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    if (toast == null) {
                        toast = Toast.makeText(
                                activity.getApplicationContext(),
                                "Receive Touch Event", Toast.LENGTH_SHORT);
                    } else {
                        toast.setText("Receive Touch Event");
                    }
                    toast.show();
                    break;

                case 3:
                    if (toast == null) {
                        toast = Toast.makeText(
                                activity.getApplicationContext(),
                                "您的手机版本低于4.0，暂不支持",
                                Toast.LENGTH_LONG);
                    } else {
                        toast.setText("您的手机版本低于4.0，暂不支持");
                    }
                    toast.show();
                    break;

                case 4:
                    if (toast == null) {
                        toast = Toast.makeText(activity.getApplicationContext(),
                                msg.obj.toString(), Toast.LENGTH_LONG);
                    } else {
                        toast.setText(msg.obj.toString());
                    }
                    toast.show();
                    break;
            }
        }
    };

    /**
     * A terminated Thread cannot be restarted, so the old one is wrapped as the Runnable of a new
     * Thread. The new thread is then started if it is in the NEW state. If the thread is already
     * running, only its priority is set again.
     */
    public void Start() {
        mRunning = true;
        if (local_accessory.getState() == Thread.State.TERMINATED) {
            local_accessory = new Thread(local_accessory);
        }
        if (local_accessory.getState() == Thread.State.NEW) {
            local_accessory.start();
        }
        local_accessory.setPriority(Thread.MAX_PRIORITY);
    }

    /**
     * Only clears the flag; it does not interrupt a Read that is blocked.
     */
    public void Stop() {
        mRunning = false;
    }

    /**
     * 发送数据.
     *
     * @param buffer buffer
     * @param size   size
     * @return size
     */
    public int Write(byte[] buffer, int size) {
        // Returns size after writing all bytes, or -1 when there is no stream or the write fails.
        int len = -1;
        myWriteLock.lock();
        if (mAccessoryOutput != null) {
            try {
                mAccessoryOutput.write(buffer, 0, size);
                len = size;
            } catch (IOException e) {
                HCLinkLog.v("time=========write_fail", "write_fail");
                len = -1;
                e.printStackTrace();
                // Dropping the stream makes every later Write return -1 at once, until
                // SetAccessoryOutput sets a new one.
                mAccessoryOutput = null;
            }
        }
        myWriteLock.unlock();
        return len;
    }

    /**
     * 接受数据.
     *
     * @param buffer buffer
     * @param offset offset
     * @param size   size
     * @return len
     */
    public int Read(byte[] buffer, int offset, int size) {
        // Returns the byte count from FileInputStream.read, or -1 when there is no stream, the
        // read fails or the stream has ended; callers treat -1 as "nothing read".
        int len = -1;
        myReadLock.lock();
        if (mAccessoryInput != null) {
            try {
                len = mAccessoryInput.read(buffer, offset, size);
            } catch (IOException e) {
                e.printStackTrace();
                mAccessoryInput = null;
            }
        }
        myReadLock.unlock();
        return len;
    }

    Thread local_accessory = new Thread() {
        public void run() {
            // The 512-byte buffer is reused on every pass, so each message header must arrive in
            // one read; bytes past len keep data from earlier reads.
            byte[] buffer = new byte[512];
            while (mRunning) {
                HCLinkLog.v("receive====1", "|" + System.currentTimeMillis());
                int len = Read(buffer, 0, 512);
                HCLinkLog.v("receive====2", len + "|" + System.currentTimeMillis());
                // Sleeping 50 ms on -1 keeps the loop from spinning while the stream is missing or
                // closed.
                if (len == -1) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // The first four bytes form the format tag, decoded with the platform charset, so
                // ASCII tags compare as written.
                byte fileTag[] = new byte[4];
                fileTag[0] = buffer[0];
                fileTag[1] = buffer[1];
                fileTag[2] = buffer[2];
                fileTag[3] = buffer[3];
                String formatstr = new String(fileTag);
                //!BIN
                if (formatstr.equals("!BIN")) {
                    // Only the "!BIN" path does any work; the JSON and XML resolvers return 0
                    // without reading the buffer.
                    ResolveFormatBinary(buffer, len);
                }
                //JSON
                if (formatstr.equals("JSON")) {
                    ResolveFormatJSON(buffer, len);
                }
                //!XML
                if (formatstr.equals("!XML")) {
                    ResolveFormatXML(buffer, len);
                }
            }
        }
    };
    /**
     * Incremented for each HuMsg broadcast and each UPGRADE_HU_READY reply; it is only written to
     * the log.
     */
    int counter = 0;

    /**
     * Reads the data type from bytes 4 to 7 and runs every if-block whose type matches. Some
     * branches read more payload from the stream, so they run on the reader thread before the next
     * loop pass. It returns 0 in every case, and the reader loop ignores the result.
     */
    private int ResolveFormatBinary(byte buf[], int size) {
        int len = 0;

        int datatype = Utilities.byteArrayToInt(buf, 4);
        if (datatype == DataType.SreenCapture) {
            mScreenHeader.setValueByBuffer(buf);
            // Action 1 configures and starts capture, 2 pauses it, 4 resumes it and 8 stops it;
            // other values do nothing.
            switch (mScreenHeader.action) {
                case 1:
                    HCLinkLog.v("time=========getmsgscreen", System.currentTimeMillis() + "");
                    int width = mScreenHeader.mCaptureWidth;
                    int height = mScreenHeader.mCaptureHeight;
                    // Normalizes to portrait: the smaller side becomes the width. For example,
                    // 1280x720 becomes width 720 and height 1280, and 720x1280 stays as it is.
                    mScreenHeader.mCaptureWidth = width > height ? height : width;
                    mScreenHeader.mCaptureHeight = width > height ? width : height;
                    HCLinkLog.v("receive===========", mScreenHeader.mCaptureWidth + "|" + mScreenHeader.mCaptureHeight);
                    mScmanager.SetSceenCapArgs(mScreenHeader);
                    int currentapiVersion = Build.VERSION.SDK_INT;
                    Intent binaryintent = new Intent();
                    binaryintent.setAction("HCLink.action.connected");
                    binaryintent.putExtra("HeadUnit.screen.type", 0);
                    activity.sendBroadcast(binaryintent);

                    // API level 14 is Android 4.0; older devices get the what-3 toast and the
                    // monitor is not started.
                    if (currentapiVersion >= 14) {
                        monitor.SetScmanager(mScmanager);
                        monitor.start();
                    } else {
                        Message msg = mainHandler.obtainMessage();
                        msg.what = 3;
                        mainHandler.sendMessage(msg);
                    }
                    break;
                case 2:
                    mScmanager.mypause();
                    break;
                case 4:
                    mScmanager.mycontinue();
                    break;
                case 8:
                    mScmanager.stop();
                    break;
            }
        }
        if (datatype == DataType.AppKeyEvent) {

            // Logs all 512 bytes of the buffer, not only the len bytes just read.
            String bufferString = "";
            for (int i = 0; i < buf.length; i++) {
                bufferString += buf[i] + ",";
            }
            HCLinkLog.v("event======", bufferString);
            // Event type, x and y are 16-bit values at offsets 66, 68 and 70; they are toasted and
            // broadcast as a three-element short array.
            short type = Utilities.byteArrayToShort(buf, 66);
            short x = Utilities.byteArrayToShort(buf, 68);
            short y = Utilities.byteArrayToShort(buf, 70);
            HCLinkLog.v("event======", type + "|" + x + "|" + y);
            Message msg = mainHandler.obtainMessage();
            msg.what = 4;
            msg.obj = type + "|" + x + "|" + y;
            mainHandler.sendMessage(msg);
            Intent eventintent = new Intent();
            eventintent.setAction("com.neusoft.hclink.event");
            short event[] = new short[3];
            event[0] = type;
            event[1] = x;
            event[2] = y;
            eventintent.putExtra("com.neusoft.hclink.event.touch", event);
            activity.sendBroadcast(eventintent);
        }
        if (datatype == DataType.KeyEvent) {
            // Key events pass the raw buffer and its length unparsed to InputControl.
            mInputControl.sendEvent(buf, size);
        }

        if (datatype == DataType.command) {

            // The action at offset 28 selects the direction: 1 dispatches requests by the command
            // id at offset 68, and 2 handles only the upgradeMsg reply.
            int action = Utilities.byteArrayToInt(buf, 28);
            int dataType = Utilities.byteArrayToInt(buf, 68);
            if (action == 1) {
                switch (dataType) {
                    //step 1 获取版本号信息
                    case CommandType.Version:

                        HCLinkLog.v("time=========getmsgversion", System.currentTimeMillis() + "");
                        // Marks the head unit as having sent a message, then parses its version
                        // data, sets the local version and sends it back.
                        hcApplication.sethuMsg(1);
                        HCLinkLog.v("receive====Version", "sendVersion");
                        mScmanager.androidVersion.setValueByBuffer(buf);
                        mScmanager.androidVersion.setVersion();
                        mScmanager.androidVersion.sendVersion();
                        break;
                    //step2 横竖屏信息
                    case CommandType.LandMode:
                        // Value 1 opens landscape mode and 2 closes it; each is acknowledged with
                        // the same value, and other values get no reply.
                        mScmanager.landMode.setValueByBuffer(buf);
                        if (mScmanager.landMode.value == 1) {
                            HCLinkLog.v("receive====openLandMode", "openLandMode");
                            hcApplication.openLandMode();
                            mScmanager.landMode.setCallback(1);
                            mScmanager.landMode.sendCallback();
                            HCLinkLog.v("receive====openLandMode1", "openLandMode");
                        }
                        if (mScmanager.landMode.value == 2) {
                            HCLinkLog.v("receive====closeLandMode", "closeLandMode");
                            hcApplication.closeLandMode();
                            mScmanager.landMode.setCallback(2);
                            mScmanager.landMode.sendCallback();
                            HCLinkLog.v("receive====closeLandMode1", "closeLandMode");
                        }
                        break;
                    case CommandType.ResetCapture:
                        mScmanager.resetCapture.setValueByBuffer(buf);
                        HCLinkLog.v("receive========ResetCapture", mScmanager.resetCapture.value + "");
                        // Value 1 restarts capture through Scmanager.start; value 2 takes no
                        // action.
                        if (mScmanager.resetCapture.value == 1) {
                            HCLinkLog.v("receive========ResetCapture", "restart");
                            mScmanager.start();
                        }
                        if (mScmanager.resetCapture.value == 2) {
                        }
                        break;
                    case CommandType.DriveMode:
                        mScmanager.driveMode.setValueByBuffer(buf);
                        HCLinkLog.v("receive========DriveMode", mScmanager.driveMode.value + "");
                        // Tunes the capture sleep time. Value 0 resets it to 10. Value 1 moves it
                        // by 1 toward a time3 of 67. Value 2 moves it by half the distance from
                        // 100. For example, time3 80 gives sleepStep 10 and adds 10; time3 130
                        // gives 15 and subtracts 15 only if sleepTime is above 15.
                        if (mScmanager.driveMode.value == 0) {
                            mScmanager.sleepTime = 10L;
                        }
                        if (mScmanager.driveMode.value == 1) {
                            int time3 = mScmanager.driveMode.time3;
                            HCLinkLog.v("time3===========", time3 + "");
                            // With value 1 the step is stored but the adjustment stays at 1.
                            sleepStep = Math.abs(67 - time3) / 2;
                            if (time3 < 67) {
                                mScmanager.sleepTime += 1;
                            } else if (time3 > 67 && mScmanager.sleepTime > 0) {
                                mScmanager.sleepTime -= 1;
                            }
                        }
                        if (mScmanager.driveMode.value == 2) {
                            int time3 = mScmanager.driveMode.time3;
                            HCLinkLog.v("time3===========", mScmanager.driveMode.time1 + "|" + mScmanager.driveMode.time2 + "|" + time3);
                            sleepStep = Math.abs(100 - time3) / 2;
                            if (time3 < 100) {
                                mScmanager.sleepTime += sleepStep;
                            } else if (time3 > 100 && mScmanager.sleepTime > sleepStep) {
                                mScmanager.sleepTime -= sleepStep;
                            }
                            HCLinkLog.v("time3===========mScmanager.sleepTime", mScmanager.sleepTime + "");
                        }
                        break;
                    case CommandType.BluetoothMode:
                        if (oControlSignal.cmdValue == 1) {
                        }
                        if (oControlSignal.cmdValue == 2) {
                        }
                        break;
                    case CommandType.UsbAudio:
                        mScmanager.usbAudio.setValueByBuffer(buf);
                        // Value 1 is acknowledged with 1. Value 2 needs the activity to be set
                        // before getUsbAudio, and replies with whatever that call returns.
                        if (mScmanager.usbAudio.value == 1) {
                            mScmanager.usbAudio.setCallback(1);
                            mScmanager.usbAudio.sendCallback();
                        }

                        if (mScmanager.usbAudio.value == 2) {
                            mScmanager.usbAudio.setActivity(activity);
                            int result = mScmanager.usbAudio.getUsbAudio();
                            mScmanager.usbAudio.setCallback(result);
                            mScmanager.usbAudio.sendCallback();
                        }
                        break;
                    case CommandType.HeartBeatMsg:
                        mScmanager.heartBeatMsg.setValueByBuffer(buf);
                        // Each heartbeat with value 1 is echoed with 1, and other values get no
                        // reply.
                        if (mScmanager.heartBeatMsg.value == 1) {
                            mScmanager.heartBeatMsg.setCallback(1);
                            mScmanager.heartBeatMsg.sendCallback();
                            HCLinkLog.v("receive====heartBeatMsg", "heartBeatMsg");
                        }
                        break;
                    case CommandType.PlayStatus:
                        mScmanager.playStatus.setValueByBuffer(buf);
                        // Acts only when the state changes. A pause stops capture only if the
                        // application was playing. A play restarts capture only if the application
                        // was paused and getOoomserverStatus returns 1. Repeated messages with the
                        // same state do nothing.
                        if (mScmanager.playStatus.value == 0) {
                            HCLinkLog.v("receive====pause", "pause");
                            if (hcApplication.getPlayStatus() == 1) {
                                hcApplication.setPlayStatus(0);
                                mScmanager.stop();
                            }
                        }
                        if (mScmanager.playStatus.value == 1) {
                            HCLinkLog.v("receive====play", "play");
                            if (hcApplication.getPlayStatus() == 0) {
                                hcApplication.setPlayStatus(1);
                                if (hcApplication.getOoomserverStatus() == 1) {
                                    mScmanager.start();
                                }
                            }
                        }
                        break;
                    case CommandType.StartApp:
                        HCLinkLog.v("receive====StartApp", "StartApp");
                        mScmanager.startApp.setValueByBuffer(buf);
                        HCLinkLog.v("receive====pkgNameLength", mScmanager.startApp.pkgNameLength + "");
                        HCLinkLog.v("receive====pkgname", mScmanager.startApp.pkgName);
                        // A null name is ignored; this app's own package is brought to the front,
                        // and any other name is launched.
                        String AppName = mScmanager.startApp.pkgName;
                        HCLinkLog.v("receive====pkgName", AppName);
                        if (AppName != null) {
                            if (AppName.equals(activity.getPackageName())) {
                                pkgManager.takeAppToFront();
                            } else {
                                pkgManager.launchApp(AppName);
                            }
                        }
                        break;
                    case CommandType.SourceSwitch:
                        mScmanager.sourceSwitch.setValueByBuffer(buf);
                        // With a listener set, sourceStop runs before reply 1 is sent; without
                        // one, reply 2 is sent.
                        if (mScmanager.sourceSwitch.value == 1) {
                            if (sourceSwicth != null) {
                                sourceSwicth.sourceStop();
                                mScmanager.sourceSwitch.sendCallback(1);
                            } else {
                                mScmanager.sourceSwitch.sendCallback(2);
                            }
                        }
                        if (mScmanager.landMode.value == 1) {

                        }

                        break;
                    default:
                        break;
                }
            } else if (action == 2) {
                switch (dataType) {
                    case CommandType.upgradeMsg:
                        HCLinkLog.v("upgrade====upgradeMsgRespouce", "upgradeMsg");
                        mScmanager.upgrade.setValueByBuffer(buf);
                        HCLinkLog.v("upgrade====upgradeMsgRespouce", mScmanager.upgrade.ret + "");
                        // Reply 1 calls onAgree and reply 2 reports UPGRADE_HU_READY; both require
                        // the upgrade callback to be set.
                        if (mScmanager.upgrade.ret == 1) {
                            HCLinkLog.v("upgrade====yes", "yes");
                            unUpgradeMsgCallback.onAgree();
                        }
                        if (mScmanager.upgrade.ret == 2) {
                            HCLinkLog.v("upgrade====no", "no");
                            unUpgradeMsgCallback.onResult(UPGRADE_HU_READY);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // The header in the first chunk gives total size at offset 8, header size at 12, action at
        // 28 and payload size at 64. The payload block follows on the stream and is read here by
        // further Read calls.
        if (datatype == DataType.HuMsg) {
            HCLinkLog.v("humsg=======receTime", System.currentTimeMillis() + "");
            int action = Utilities.byteArrayToInt(buf, 28);
            HCLinkLog.v("humsg======action", action + "");
            int dwTotalSize = Utilities.byteArrayToInt(buf, 8);
            int dwHeaderSize = Utilities.byteArrayToInt(buf, 12);
            int dataSize = Utilities.byteArrayToInt(buf, 64);
            // For example, total 1024, header 128 and data 800 reads an 896-byte block and
            // broadcasts its first 800 bytes. Data 900 fails the check, since 900 is more than
            // 896, so no payload is read.
            if (action == 1 && isValidBlock(dwTotalSize, dwHeaderSize, dataSize)) {
                int dataBlockSize = dwTotalSize - dwHeaderSize;
                HCLinkLog.v("humsg======", "dataBlockSize" + dataBlockSize);
                HCLinkLog.v("humsg======", "dataSize" + dataSize);
                byte[] allDataBuffer = new byte[dataSize];
                byte[] dataBlockBuffer = new byte[dataBlockSize];
                int offset = 0;
                int nLen = dataBlockSize;

                // Stops early when Read returns -1. The unread tail stays zeroed, and the partly
                // filled buffer is still broadcast.
                while (offset < dataBlockSize) {
                    int recLen = Read(dataBlockBuffer, offset, nLen);
                    HCLinkLog.v("humsg======", "receiveLen" + recLen);
                    if (recLen == -1) {
                        break;
                    }
                    offset += recLen;
                    nLen -= recLen;
                    HCLinkLog.v("humsg======", "offset" + offset);
                }
                // Only dataSize bytes are kept, so any extra bytes in the block are dropped.
                System.arraycopy(dataBlockBuffer, 0, allDataBuffer, 0, dataSize);
                if (allDataBuffer.length > 0) {
                    HCLinkLog.v("humsg======buffer", allDataBuffer[0] + "|" + allDataBuffer[allDataBuffer.length - 1]);
                }
                HCLinkLog.v("humsg======counter", (counter++) + "");
                Intent humsgintent = new Intent();
                humsgintent.setAction("com.neusoft.hclink.humsg");
                humsgintent.putExtra("com.neusoft.hclink.humsg.datasize", dataSize);
                humsgintent.putExtra("com.neusoft.hclink.humsg.databuffer", allDataBuffer);
                activity.sendBroadcast(humsgintent);
            } else if (action == 2) {
                // An action-2 HuMsg carries a response status at offset 68 that is stored in the
                // application.
                int ResponseStatus = Utilities.byteArrayToInt(buf, 68);
                hcApplication.setHuStatus(ResponseStatus);
            }
        }
        // 接收license信息
        if (datatype == DataType.VehicleDeviceInfo) {
            // License sub-object parses the sizes and message type. Type 0 with valid sizes reads
            // the payload block from the stream, using the same loop as HuMsg.
            mScmanager.license.setValueByBuffer(buf);
            if (mScmanager.license.MSGType == 0
                    && isValidBlock(mScmanager.license.totalsize,
                    mScmanager.license.headersize, mScmanager.license.dataSize)) {
                int licenseTotalSize = mScmanager.license.totalsize;
                int licenseDataSize = mScmanager.license.dataSize;
                int licenseHeaderSize = mScmanager.license.headersize;
                HCLinkLog.v("license====licenseTotalSize", licenseTotalSize + "");
                HCLinkLog.v("license====licenseDataSize", licenseDataSize + "");
                HCLinkLog.v("license====licenseHeaderSize", licenseHeaderSize + "");
                int licenseDataBlockSize = licenseTotalSize - licenseHeaderSize;
                byte[] licenseBuffer = new byte[licenseDataSize];
                byte[] licensBlockBuffer = new byte[licenseDataBlockSize];
                int offset0 = 0;
                int nLen0 = licenseDataBlockSize;
                while (offset0 < licenseDataBlockSize) {
                    int recLen0 = Read(licensBlockBuffer, offset0, nLen0);
                    if (recLen0 == -1) {
                        break;
                    }
                    offset0 += recLen0;
                    nLen0 -= recLen0;
                }
                System.arraycopy(licensBlockBuffer, 0, licenseBuffer, 0, licenseDataSize);

                // Fixed-width fields are read in order at offsets 0 (64 bytes), 64 (32), 96 (64),
                // 160 (64), 224 (4), 228 (32), 260 (32) and 292 (16), so the layout spans 308
                // bytes of the payload.
                int offset = 0;
                int length = 0x40;
                mScmanager.license.licenseInfo.vehicleFactoryName = Utilities
                        .byteArray2String(licenseBuffer, length, offset);
                HCLinkLog.v("license=======vehicleFactoryName",
                        mScmanager.license.licenseInfo.vehicleFactoryName);

                offset += 0x40;
                length = 0x20;
                mScmanager.license.licenseInfo.vehicleType = Utilities
                        .byteArray2String(licenseBuffer, length, offset);
                HCLinkLog.v("license=======vehicleType",
                        mScmanager.license.licenseInfo.vehicleType);

                offset += 0x20;
                length = 0x40;
                mScmanager.license.licenseInfo.headUnitFactoryName = Utilities
                        .byteArray2String(licenseBuffer, length, offset);
                HCLinkLog.v("license=======headUnitFactoryName",
                        mScmanager.license.licenseInfo.headUnitFactoryName);

                offset += 0x40;
                length = 0x40;
                mScmanager.license.licenseInfo.headUnitModel = Utilities
                        .byteArray2String(licenseBuffer, length, offset);
                HCLinkLog.v("license=======headUnitModel",
                        mScmanager.license.licenseInfo.headUnitModel);

                offset += 0x40;
                length = 0x04;
                mScmanager.license.licenseInfo.headunitType = Utilities
                        .byteArray2String(licenseBuffer, length, offset);
                HCLinkLog.v("license=======headunitType",
                        mScmanager.license.licenseInfo.headunitType);

                offset += 0x04;
                length = 0x20;
                mScmanager.license.licenseInfo.productID = Utilities
                        .byteArray2String(licenseBuffer, length, offset);
                HCLinkLog.v("license=======productID",
                        mScmanager.license.licenseInfo.productID);

                offset += 0x20;
                length = 0x20;
                mScmanager.license.licenseInfo.license = Utilities
                        .byteArray2String(licenseBuffer, length, offset);
                HCLinkLog.v("license=======license",
                        mScmanager.license.licenseInfo.license);

                offset += 0x20;
                length = 0x10;
                mScmanager.license.licenseInfo.vehicleVersion = Utilities
                        .byteArray2String(licenseBuffer, length, offset);
                HCLinkLog.v("license=======vehicleVersion",
                        mScmanager.license.licenseInfo.vehicleVersion);

                // The activity must be set on the license before storeVehicleInfo runs; the values
                // are then copied into the shared JSON object.
                mScmanager.license.setActivity(activity);
                mScmanager.license.licenseInfo.storeVehicleInfo();
                try {
                    licenseInfo.put("vehicleFactoryName", mScmanager.license.licenseInfo.vehicleFactoryName);
                    licenseInfo.put("vehicleType", mScmanager.license.licenseInfo.vehicleType);
                    licenseInfo.put("headUnitFactoryName", mScmanager.license.licenseInfo.headUnitFactoryName);
                    licenseInfo.put("headUnitModel", mScmanager.license.licenseInfo.headUnitModel);
                    licenseInfo.put("headunitType", mScmanager.license.licenseInfo.headunitType);
                    licenseInfo.put("productID", mScmanager.license.licenseInfo.productID);
                    licenseInfo.put("license", mScmanager.license.licenseInfo.license);
                    licenseInfo.put("vehicleVersion", mScmanager.license.licenseInfo.vehicleVersion);
                    hcApplication.setLicenseInfo(licenseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        //车机
        if (datatype == DataType.appPkgName) {
            // Type 0 adds the parsed package name to the application's list; other types are only
            // logged.
            mScmanager.pkgNameInfo.setValueByBuffer(buf);
            HCLinkLog.v("pkname=======dataType", datatype + "");
            String pkgName = mScmanager.pkgNameInfo.pkgName;
            HCLinkLog.v("pkname=======type", mScmanager.pkgNameInfo.type + "");
            HCLinkLog.v("pkname=======len", mScmanager.pkgNameInfo.pkgNameLength + "");
            HCLinkLog.v("pkname=======name", "name:" + pkgName);
            if (mScmanager.pkgNameInfo.type == 0) {
                hcApplication.addPkgNameToList(pkgName);
            }
        }

        if (datatype == DataType.Upgrade) {

            HCLinkLog.v("upgrade=======receTime", System.currentTimeMillis() + "");
            // Only action-2 replies are handled, with the status at offset 68. READY is stored in
            // the application, BUSY is ignored, and the check-success, check-fail, timeout and
            // storage-error codes go to the callback.
            int action = Utilities.byteArrayToInt(buf, 28);
            HCLinkLog.v("upgrade======action", action + "");
            if (action == 2) {
                int upgradeStatus = Utilities.byteArrayToInt(buf, 68);
                HCLinkLog.v("upgrade======upgradeStatus", upgradeStatus + "");
                switch (upgradeStatus) {
                    case UPGRADE_HU_READY:
                        hcApplication.setUpgradeStatus(upgradeStatus);
                        counter++;
                        HCLinkLog.v("upgrade======counter", counter + "");
                        break;

                    case UPGRADE_HU_BUSY:

                        break;

                    case UPGRADE_CHECK_SUCCESS:
                        unUpgradeMsgCallback.onResult(UPGRADE_CHECK_SUCCESS);
                        break;

                    case UPGRADE_CHECK_FAIL:
                        unUpgradeMsgCallback.onResult(UPGRADE_CHECK_FAIL);
                        break;

                    case UPGRADE_TIMEOUT:
                        unUpgradeMsgCallback.onResult(UPGRADE_TIMEOUT);
                        break;

                    case UPGRADE_STORAGE_ERROR:
                        unUpgradeMsgCallback.onResult(UPGRADE_STORAGE_ERROR);
                        break;
                }
            }
        }
        return len;
    }

    /**
     * Ensures both array sizes are non-negative and that dataSize bytes fit in the block. For
     * example, (300, 100, 200) passes, (300, 100, 201) fails and (50, 100, 0) fails.
     */
    private static boolean isValidBlock(int totalSize, int headerSize, int dataSize) {
        return headerSize >= 0 && totalSize >= headerSize
                && dataSize >= 0 && dataSize <= totalSize - headerSize;
    }

    private int ResolveFormatXML(byte buf[], int size) {
        return 0;
    }

    private int ResolveFormatJSON(byte buf[], int size) {
        return 0;
    }

    /**
     * 方法描述.
     *
     * @param activity activity
     * @param x        x
     * @param y        y
     */
    public void myClickEvent(Activity activity, float x, float y) {

        // Builds a tap at (x, y): a down event and an up event stamped 30 ms later, both
        // dispatched straight to the given activity.
        long downTime = SystemClock.uptimeMillis();
        MotionEvent downEvent = MotionEvent.obtain(downTime, downTime,
                MotionEvent.ACTION_DOWN, x, y, 0);
        downTime += 30;
        MotionEvent upEvent = MotionEvent.obtain(downTime, downTime,
                MotionEvent.ACTION_UP, x, y, 0);

        activity.dispatchTouchEvent(downEvent);
        activity.dispatchTouchEvent(upEvent);
    }

    /**
     * Writes the system brightness setting, reads it back and scales it from 0-255 to 0-1 for the
     * window. For example, 128 gives about 0.502. A read-back of 0 leaves the window brightness
     * unchanged, although setAttributes is still called.
     */
    public void setLight(int tmpInt) {

        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, tmpInt);

        int value = Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
        WindowManager.LayoutParams wlp = activity.getWindow().getAttributes();
        float tmpFloat = (float) value / 255;
        if (tmpFloat > 0 && tmpFloat <= 1) {
            wlp.screenBrightness = tmpFloat;
        }
        activity.getWindow().setAttributes(wlp);

    }

}

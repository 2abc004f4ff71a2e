/*
 * Runs as a timer task that tries to reconnect to a remembered HUD over Bluetooth. Each run checks
 * that no connection attempt is active and that an A2DP or headset profile is connected. It then
 * starts a ConnectThread to the bonded device whose name matches the one saved in preferences. If
 * the adapter reports off, the task asks BluetoothManager to end auto-connecting.
 */
package com.priratia.naviapp.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.priratia.api.util.LogOutput;

import java.util.Set;
import java.util.TimerTask;

public class AutoConnectHUD extends TimerTask {
	// BluetoothAdapter对象
	private final BluetoothAdapter m_oBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	
    /**
     * Static, so every instance sees the same attempt, and a new task will not start a second
     * thread while one is alive.
     */
    private static Thread connectThread; 
    
    private Context m_context;

    public AutoConnectHUD(Context context) {
    	this.m_context=context;
    }

    @Override
    public void run() {
        if ((connectThread == null || !connectThread.isAlive()) && !ConnectThread.isConnectingWithHUD()) {
            // isA2DPConnected returns false when the adapter is null or disabled, which keeps the
            // getState calls below from running on a device without Bluetooth.
            if (isA2DPConnected()) {
                if (m_oBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    autoConnectHUD();
                }
                if (m_oBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                	BluetoothManager.getInstance(m_context).endTaskAutoConnectHUD();
                }
            }
        }
    }


    // 自动连接HUD
    private void autoConnectHUD() {
        String sBluetoothDeviceName = m_context.getSharedPreferences("HUD_IMG",
				Context.MODE_PRIVATE).getString("hasHudBluetoothName", null);
        // A null name means no HUD was saved, so the run does nothing.
        if (sBluetoothDeviceName != null) {
            Set<BluetoothDevice> pairedDevices = m_oBluetoothAdapter.getBondedDevices();
            for (BluetoothDevice oBluetoothDevice : pairedDevices) {
                if (sBluetoothDeviceName.equals(oBluetoothDevice.getName())) {
                    ConnectThread ct = new ConnectThread(oBluetoothDevice,m_context);
                    connectThread = ct;
                    connectThread.start();

                    // Only the first bonded device with a matching name is used.
                    break;
                }
            }
        }
    }

    /***
	 * 判断是否连接A2DP或耳机协议
	 * 
	 * @return 连接上A2DP或耳机协议返回true，否则返回false
	 */
	public boolean isA2DPConnected() {
		if (m_oBluetoothAdapter != null && m_oBluetoothAdapter.isEnabled()) {
			int a2dpStatus = m_oBluetoothAdapter
					.getProfileConnectionState(BluetoothProfile.A2DP);
			int headsetStatus = m_oBluetoothAdapter
					.getProfileConnectionState(BluetoothProfile.HEADSET);
			new LogOutput("PriraTia-sdk").outText(" a2dp:"+a2dpStatus+" headset:"+headsetStatus);
			if (a2dpStatus == BluetoothProfile.STATE_CONNECTED || headsetStatus == BluetoothHeadset.STATE_CONNECTED) {
				return true;
			}
		}
		return false;
	}
}

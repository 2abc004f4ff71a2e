package com.priratia.naviapp.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.priratia.naviapp.utils.Const;

import java.io.IOException;
import java.util.UUID;

/**
 * @file   ConnectThread.java
 * @brief  蓝牙连接线程: opens the serial (SPP) link to a HUD and hands the connected socket to
 *         HUDConnectThread, which does the handshake and the data exchange
 */
public class ConnectThread extends Thread
{
	private static final String TAG = "ConnectThread";
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Static, so one flag covers every instance; volatile, since it is written on this thread and
	 * read by isConnectingWithHUD from others.
	 */
	private static volatile boolean m_bConnecting = false;

	private final BluetoothDevice m_oBluetoothDevice;
	private final Context m_context;

	public ConnectThread(BluetoothDevice oBluetoothDevice, Context context)
	{
		m_oBluetoothDevice = oBluetoothDevice;
		m_context = context;
	}

	/**
	 * True while a connection is being opened or a HUD is connected and authorised.
	 */
	public static boolean isConnectingWithHUD()
	{
		return m_bConnecting || Const.isHUDAccess;
	}

	@Override
	public void run()
	{
		m_bConnecting = true;
		Const.currentBlueName = m_oBluetoothDevice.getName();
		Handler handler = BluetoothManager.getInstance(m_context).getHandler();
		handler.sendEmptyMessage(BluetoothManager.HANDLER_BLUE_CONNECTING);
		BluetoothSocket oBluetoothSocket = null;
		try
		{
			// A discovery still running slows the RFCOMM connect, so it is stopped first.
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
			handler.sendEmptyMessage(BluetoothManager.HANDLER_BLUE_SEARCHING);
			oBluetoothSocket = m_oBluetoothDevice.createRfcommSocketToServiceRecord(SPP_UUID);
			// Blocks until the link is up or throws IOException, so this runs off the UI thread.
			oBluetoothSocket.connect();
		} catch (IOException e)
		{
			Log.d(TAG, "connect failed: " + e.getMessage());
			try
			{
				if (oBluetoothSocket != null)
					oBluetoothSocket.close();
			} catch (IOException e1)
			{
				e1.printStackTrace();
			}
			// On failure the flag is cleared and DISCONNECTED is sent, so the UI leaves the
			// connecting state.
			m_bConnecting = false;
			handler.sendEmptyMessage(BluetoothManager.HANDLER_BLUE_DISCONNECTED);
			return;
		}
		// Cleared before the hand-over, so from here isConnectingWithHUD follows Const.isHUDAccess
		// alone.
		m_bConnecting = false;
		new HUDConnectThread(oBluetoothSocket, m_context).start();
	}
}

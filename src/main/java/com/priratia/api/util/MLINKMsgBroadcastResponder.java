/*
 * Runs a UDP responder thread that answers discovery broadcasts with this device's address and the
 * static ServerPort. The thread idles until another part of the program sets ServerPort above -1.
 * It then binds port 12001 and answers each "who is mxmlinkserver?" datagram by sending "ip:port"
 * back to the sender, while an "i can't connect you!" datagram makes it ask Native to restart
 * mlink. MLINKBroadcastClose interrupts the thread, and MLINKCloseSocket releases the socket after
 * the loop. A private helper can also send "ip:port" to the Wi-Fi broadcast address on port 12002.
 */
package com.priratia.api.util;

import com.priratia.api.core.Native;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class MLINKMsgBroadcastResponder extends Thread
{

	public static final String TAG = "mlink";

	public static final int BROADCAST_PORT = 12001;
	
	public static final String BROADCAST_MESSAGE = "who is mxmlinkserver?";

	public static final String BROADCAST_MESSAGE_MLINK_ERROR = "i can't connect you!";

	public static final String BROADCAST_MESSAGE_MLINK_IKNOW = "copy that!";


	public static int ServerPort = 0;

	public static wifimanager mwifimanager;

	private String mlinkServerAdder;
	
	public static  int run_first = 1;

	private DatagramSocket socket = null;

	/**
	 * Resets the static ServerPort to -1, so the run loop waits until a port is set after this
	 * object is created.
	 */
	public MLINKMsgBroadcastResponder(wifimanager wifi)
	{
		ServerPort = -1;
		mwifimanager = wifi;
	}
	
	public void MLINKBroadcastClose()
	{
		interrupt();
	}
	
	public void MLINKCloseSocket()
	{
		if(socket!=null)
		{
			socket.close();
			socket = null;
		}
	}
	
	private void MLINKBroadcastToClient()
	{
		DatagramSocket mBRDSocket = null;
		DatagramPacket mBRDPacket = null;
		try
		{
			if(mBRDSocket == null)
			{
				mBRDSocket = new DatagramSocket();
				mBRDSocket.setBroadcast(true);
				mBRDSocket.setSoTimeout(500);
				String LocalNetIP = Util.getLocalIpAddress();
				// A null address is only logged, and the payload then reads "null:port".
				if(LocalNetIP == null)
				{
					Util.Log(TAG, "IP is null，Reget it	1"); 		
				}
				String mlinkServerAdder = LocalNetIP + ":" + ServerPort;
				// The address is left null here; the next line fills it with the Wi-Fi broadcast
				// address before sending.
				mBRDPacket = new DatagramPacket(mlinkServerAdder.getBytes(),mlinkServerAdder.length(),null,12002);
				mBRDPacket.setAddress(mwifimanager.getBroadcastAddress());
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return;
		}
		try
		{
			mBRDSocket.send(mBRDPacket);
		} 
		catch (SocketTimeoutException e)
		{
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		mBRDSocket.close();
	}
	
	public void run()
	{
		int BindServerPort = -1;
		while (!isInterrupted())
		{	
			BindServerPort = ServerPort;
			// Until ServerPort has been set to a port, this branch does not run and the loop
			// only sleeps in 100 ms steps.
			if(BindServerPort > -1)
			{
				ServerPort = BindServerPort;
				try 
				{
					socket = new DatagramSocket(BROADCAST_PORT);
					socket.setBroadcast(true);
					// With a 500 ms timeout, receive throws on a quiet socket and the generic
					// catch below handles it: the socket is closed, and the outer loop binds it
					// again.
					socket.setSoTimeout(500);
					byte[] buf = new byte[1024];
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					while(!isInterrupted()) 
					{
						socket.receive(packet);
						String recvMsg = new String(buf, 0, packet.getLength());
						if (recvMsg.equals(BROADCAST_MESSAGE)) {
							String LocalNetIP = Util.getLocalIpAddress();
							if(LocalNetIP == null)
							{
								continue;
							}
							mlinkServerAdder = LocalNetIP + ":" + ServerPort;
							packet.setData(mlinkServerAdder.getBytes());
							// receive filled in the sender's address and port, so the reply
							// returns to the asker; setData(buf) then restores the full buffer for
							// the next receive.
							socket.send(packet);
							packet.setData(buf);
						}
						else if(recvMsg.equals(BROADCAST_MESSAGE_MLINK_ERROR))
						{
							// the client could not connect, so mlink is restarted
							Native.notifyReStartMlink();
						}
					    // An interrupt during this sleep surfaces as InterruptedException, which
					    // the generic catch handles by closing the socket.
					    sleep(500);
					}
				}
				catch (SocketException e)
				{
					if(socket!=null)
					{
						socket.close();
						socket = null;
					}
				}    
				catch (Exception e) 
				{
					if(socket!=null)
					{
						socket.close();
						socket = null;
					}
				}
	
			}
			else
			{
				try
				{
					sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					// restore the flag so the loop ends
					interrupt();
				}
			}
		}
		MLINKCloseSocket();
	}
}

/*
 * Keeps a 4-byte command channel open to a local monitor service and acts on its replies. start
 * launches a connect thread that retries every 300 ms until it reaches TCP port 1234 on the
 * loopback address (SDK above 20) or the local socket APK_MONITOR_LOCAL_SOCK (older SDKs). It then
 * stores that socket's streams in shared fields, starts a listener thread and sends the STSV
 * request. On an STOK reply the listener updates state reached through the Scmanager, so
 * SetScmanager must be called before a reply arrives. disConnectMonitor stops the listener and
 * closes the streams and the socket.
 */
package com.neusoft.hclink.aoa;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class Monitor 
{
	/**
	 * Builds the status request once and records the SDK level; every connect and close path uses
	 * that level to choose between TCP and the local socket.
	 */
	Monitor()
	{
		mRunning = true;
		// "STSV": server status request
		stsv[0] = 'S';
		stsv[1] = 'T';
		stsv[2] = 'S';
		stsv[3] = 'V';
		sdk = android.os.Build.VERSION.SDK_INT;
	}

	public void SetScmanager(Scmanager sc)
	{
		mScmanager = sc;
	}

	/**
	 * Writes the first size bytes of in and flushes them at once. It does nothing until a stream
	 * is connected and always returns 0; write errors are only printed.
	 */
	public int sendEvent(byte[] in, int size) 
	{
			if(m_Send != null)
			{
				try 
				{
					m_Send.write(in, 0, size);
					m_Send.flush();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}			
		return 0;
	}
	
    public void statServerReq()
    {
    	sendEvent(stsv, 4);
    }
	    
	/**
	 * Runs local_receiver as the Runnable of a new thread; the local_receiver thread object itself
	 * is not started.
	 */
	public void start() 
	{
		mRunning = true;
		new Thread(local_receiver).start();
	}
	    
    /**
     * Steps run in this order: clear mRunning so the listener loop ends, shut down input and
     * output so a blocked read returns, close and null both streams, then close and null the
     * socket. The sdk test picks the same transport the connect thread used.
     */
    public void disConnectMonitor()
    {
		mRunning = false;
		if(sdk > 20)
		{
			if(socketScreceiver != null)
			{
				try 
				{
					HCLinkLog.v("cmd============", "shutdownInput"); 
					socketScreceiver.shutdownInput();
					socketScreceiver.shutdownOutput();
				} catch (IOException e1) 
				{
					e1.printStackTrace();
					HCLinkLog.v("cmd============", e1.toString());
				}
			}
		}
		else
		{
			if(screceiver != null)
			{
				try 
				{
					HCLinkLog.v("cmd============", "shutdownInput"); 
					screceiver.shutdownInput();
					screceiver.shutdownOutput();
				} catch (IOException e1) 
				{
					e1.printStackTrace();
					HCLinkLog.v("cmd============", e1.toString());
				}
			}
		}
	    	
    	// Nulling each stream after closing it turns later sendEvent calls into no-ops.
    	if(m_Send != null)
    	{
    		try 
    		{
    			m_Send.close();
    			m_Send = null;
    			HCLinkLog.v("cmd============", "m_Send.close()");
    		} catch (IOException e) 
    		{
    			e.printStackTrace();
    		}
    	}
    	if(m_Rece != null)
    	{
    		try 
    		{
    			m_Rece.close();
    			m_Rece = null;
    			HCLinkLog.v("cmd============", "	m_Rece.close();");
    			
    		} catch (IOException e) 
    		{
    			e.printStackTrace();
    		}
    	}
    	
    	HCLinkLog.v("cmd============", screceiver + "");
    	if(sdk > 20)
    	{
    		if(socketScreceiver != null)
    		{
    			try 
    			{
    				HCLinkLog.v("cmd============", "	socketScreceiver.close()");
    				socketScreceiver.close();
    				socketScreceiver = null;
    				HCLinkLog.v("cmd============", "	socketScreceiver.close()");
    			} catch (IOException e) {
    				e.printStackTrace();
    				HCLinkLog.v("cmd============IOException", e.toString());
    			}
    		}
    		else
    		{
    			HCLinkLog.v("cmd============", "	null");
    		}
    	}
    	else
    	{
    		if(screceiver != null)
    		{
    			try 
    			{
    				HCLinkLog.v("cmd============", "	screceiver.close()");
    				screceiver.close();
    				screceiver = null;
    				HCLinkLog.v("cmd============", "	screceiver.close()");
    			} catch (IOException e) {
    				e.printStackTrace();
    				HCLinkLog.v("cmd============IOException", e.toString());
    			}
    		}
    		else
    		{
    			HCLinkLog.v("cmd============", "	null");
    		}
    	}
    	HCLinkLog.v("exit=================", "monitorStop");
    }

    /**
     * Loops until a socket connects, sleeping 300 ms after each failure with no retry limit. It
     * then takes the socket's streams and leaves the loop whether or not that succeeds.
     */
    Thread local_receiver = new Thread()
    {
        public void run()
        {
        	HCLinkLog.v("nn=========", "startmonitor");
        	if(sdk > 20)
        	{
        		while (true) 
        		{
        			try
        			{
        				socketScreceiver = new java.net.Socket("127.0.0.1", 1234);
        				// A 4-byte buffer matches the fixed 4-byte commands sent and received.
        				socketScreceiver.setReceiveBufferSize(4);
        				socketScreceiver.setSendBufferSize(4);
        			}
        			catch (UnknownHostException e2)
        			{
        				e2.printStackTrace();
        				HCLinkLog.v("con===",e2.toString());
        				try 
        				{
							sleep(300);
						} catch (InterruptedException e1) 
						{
							e1.printStackTrace();
						}
        				continue;
        			}
        			catch (IOException e2) 
        			{
        				e2.printStackTrace();
        				HCLinkLog.v("con===",e2.toString());
        				
        				try 
        				{
							sleep(300);
						} catch (InterruptedException e1)
						{
							e1.printStackTrace();
						}
        				continue;
        			}
        			try 
        			{
        				m_Send = socketScreceiver.getOutputStream();
        				
        				m_Rece = socketScreceiver.getInputStream();
        				break;
        			} 
        			catch (IOException e) {
        				e.printStackTrace();
        				break;
        			}
        		}			
        	}
        	else
        	{
        		// A LocalSocketAddress built from just a name uses the abstract namespace.
        		screceiver = new LocalSocket();
        		LocalSocketAddress socketAddress = new LocalSocketAddress("APK_MONITOR_LOCAL_SOCK");
        		while (true) 
        		{
        			try
        			{
        				HCLinkLog.v("nn=========", "connectmonitor");
        				screceiver.connect(socketAddress);
        				screceiver.setReceiveBufferSize(4);
        				screceiver.setSendBufferSize(4);
        			}
        			catch (IOException e) 
        			{
        				e.printStackTrace();
        				HCLinkLog.v("con===",e.toString());
        				
        				try 
        				{
							sleep(300);
						} catch (InterruptedException e1)
						{
							e1.printStackTrace();
						}
        				continue;
        			}
        			try 
        			{
        				m_Send = screceiver.getOutputStream();
        				
        				m_Rece = screceiver.getInputStream();
        				break;
        			} 
        			catch (IOException e) {
        				e.printStackTrace();
        				break;
        			}
        		}			
        	}
        	HCLinkLog.v("nn=========", "local_listener");
        	// The listener is started only after the streams are set, because it reads m_Rece
        	// straight away; the STSV request is sent after it, so the reply has a reader.
        	new Thread(local_listener).start();
        	statServerReq();
        }
    };
    
    /**
     * While mRunning holds, reads up to 4 bytes. On end of stream or error it sleeps 300 ms and
     * retries; otherwise it acts on the reply and sleeps 50 ms. mRunning is checked only between
     * reads.
     */
    Thread local_listener = new Thread() 
    {
        public void run() {
        	HCLinkLog.v("nn=========", "local_listenercomin");
        	int rev = 0;
        	byte[] buf = new byte[4];
        	String cmd;
        	while (mRunning)        		
        	{
        		HCLinkLog.v("nn=========", "local_listenerread");
        		try {
					rev = m_Rece.read(buf);
				} catch (IOException e)
				{
					e.printStackTrace();
					rev = -1;
				}
                if (rev == -1) 
                {
                	try 
                	{
						sleep(300);
					} catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
                    continue;
                }
                // Uses all four bytes of buf, whatever rev was, decoded with the platform default
                // charset.
                cmd = new String(buf);
                HCLinkLog.v("cmd============", cmd);
                if(cmd.equals("STOK"))
                {
                	// On STOK, records server status 1. If the play status is 1, it also resets
                	// linkStatus to 0 and calls start.
                	mScmanager.hcLinkApplication.setOoomserverStatus(1);
                	if(mScmanager.hcLinkApplication.getPlayStatus() == 1)
                	{
                		mScmanager.linkStatus = 0;
                		mScmanager.start();
                	}
                }
                if(cmd.equals("STNG"))
                {
                }
                try 
                {
					sleep(50);
				} catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
       }
    }
};
    
    /**
     * Maps the SDK level to one character: 14 and 15 give '0', 16 to 19 give '1' to '4', above 19
     * gives '4', and below 14 gives 'v'. For example, SDK 17 gives '2'.
     */
    public char getVersion()
    {
    	char version = '4';
    	switch(android.os.Build.VERSION.SDK_INT)
    	{
	    	case 14://android4.0
	    		version = '0';
	    		break;
	    	case 15:
	    		version = '0';
	    		break;
	    	case 16://android4.1
	    		version = '1';
	    		break;
	    	case 17://android4.2
	    		version = '2';
	    		break;
	    	case 18://android4.3
	    		version = '3';
	    		break;
	    	case 19://android4.4
	    		version = '4';
	    		break;
	    	default:
	    		if(android.os.Build.VERSION.SDK_INT > 19)
	    			version = '4';
	    		else
	    			version = 'v';
    	}
    	return version;
    }
    
    private int sdk = 0;

    /**
     * The connect thread sets these streams; the listener reads m_Rece, sendEvent writes m_Send,
     * and disConnectMonitor closes and nulls both. Which socket field is used depends on sdk.
     */
    InputStream m_Rece = null;
    OutputStream m_Send = null;
    LocalSocket screceiver = null;
    Socket socketScreceiver = null;
    private byte[] stsv = new byte[4];
    private Scmanager mScmanager = null;
    private HCLinkApplication hcApplication = null;
    
    private boolean mRunning = true;
}

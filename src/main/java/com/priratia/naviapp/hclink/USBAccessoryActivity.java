/*
 * Connects a USB accessory link to the native layer through a bound ScmanagerServer. onCreate
 * prepares HCLinkInit and registers this activity as the native send listener and as a broadcast
 * receiver. onResume starts accessory setup, and a connected accessory leads to binding the
 * service. Once bound, sendAppStatus gives the server the accessory streams and connects, opening
 * LauchActivity on success. Broadcast messages go into Native.dealWithRcvMsg, and native outgoing
 * messages go to the server through OnEmitSendMsg.
 */
package com.priratia.naviapp.hclink;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.priratia.api.core.Native;
import com.priratia.api.util.Util;
import com.priratia.naviapp.base.LauchActivity;
import com.neusoft.hclink.aoa.HCLinkInit;
import com.neusoft.hclink.aoa.ScmanagerServer;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class USBAccessoryActivity extends Activity implements
		Native.EmitSendMsgToClientListener
{
	/**
	 * Set in onCreate and returned by getInstance; nothing here clears it.
	 */
	public static USBAccessoryActivity instance = null;
	private HCLinkInit hcLinkInit = null;
	private ScmanagerServer scmanagerServer = null;
	
	private ServiceConnection sc = new ServiceConnection()
	{
		@Override
		public void onServiceConnected( ComponentName className, IBinder service )
		{
			Util.Log( "USBAccessoryActivity onServiceConnected" );
			// setActivity runs before sendAppStatus, so the server holds this activity before the
			// link starts.
			scmanagerServer = ( (ScmanagerServer.ServiceBinder)service).getService();
			if( scmanagerServer != null )
			{
				scmanagerServer.setActivity( USBAccessoryActivity.this );
				sendAppStatus();
			}
		}
		@Override
		public void onServiceDisconnected( ComponentName name )
		{
			scmanagerServer.linkStop();
			// Clearing the field makes OnEmitSendMsg drop messages and OnEmitAskHuStatus report 0
			// until the service binds again.
			scmanagerServer = null;
		}
	};
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive( Context context, Intent intent )
		{
			if( intent.getAction().equals( "com.neusoft.hclink.humsg" ) )
			{
				int dataSize = intent.getIntExtra( "com.neusoft.hclink.humsg.datasize", 0 );
				byte[] buffer = intent.getByteArrayExtra( "com.neusoft.hclink.humsg.databuffer" );
				// Drops a missing or empty buffer and any dataSize outside 0..buffer.length; for
				// example, dataSize 10 with an 8-byte buffer is rejected. Because the buffer is
				// non-empty past this check, buffer[0] in the log is safe.
				if( buffer == null || buffer.length == 0 || dataSize < 0 || dataSize > buffer.length )
				{
					Util.Log( "USBAccessoryActivity onReceive invalid message, dataSize: " + dataSize );
					return;
				}
				Util.Log( "USBAccessoryActivity onReceive dataSize: " + dataSize + " " + buffer[0] );
				Native.dealWithRcvMsg( dataSize, buffer );
			}
		}
	};
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		instance = this;
		Util.Log( "USBAccessoryActivity onCreate" );
		
		// Must exist before onResume, which calls initAccessory on it.
		hcLinkInit = new HCLinkInit( this );
		Native.setEmitSendMsgToClientListener( this );
		registerBoradcastReceiver();
	}
	
	private void connection()
	{
		Util.Log( "USBAccessoryActivity connection" );
		Intent intent = new Intent( this, ScmanagerServer.class );
		// BIND_AUTO_CREATE starts the service if needed, and the work continues in
		// onServiceConnected.
		bindService( intent, sc, BIND_AUTO_CREATE );
	}
	
	public void sendAppStatus()
	{
		// Needs a bound server. The streams are set before startReceive and connect, so both use
		// the accessory's streams.
		scmanagerServer.setAccessoryInput( hcLinkInit.getInputStream() );
		scmanagerServer.setAccessoryOutput( hcLinkInit.getOutputStream() );
		scmanagerServer.startReceive();
		scmanagerServer.connect( new ScmanagerServer.ConnectLisenter()
		{
			@Override
			public void onfail( String msg )
			{
				Util.Log( "USBAccessoryActivity ...  onfail " );
				// Finishing leads to onDestroy, which ends the process.
				finish();
			}
			
			@Override
			public void onSuccess()
			{
				Util.Log( "USBAccessoryActivity sendAppStatus onSuccess" );
				Intent i = new Intent( USBAccessoryActivity.this, LauchActivity.class );
				// Tells LauchActivity it was opened from the USB link.
				i.putExtra( "usbOpenCarmode", true );
				startActivity( i );
			}
		} );
	}
	
	@Override
	protected void onResume()
	{
		Util.Log( "USBAccessoryActivity onResume" );
		super.onResume();
		hcLinkInit.initAccessory( new HCLinkInit.USBConnectLisenter()
		{
			@Override
			public void onfail()
			{
				Util.Log( "USBAccessoryActivity onResume onfail " );
				finish();
			}
			
			@Override
			public void onDisconnected()
			{
				Util.Log( "USBAccessoryActivity onResume onDisconnected " );
				finish();
				Log.d("priratia","onDisconnected");
				// After finishing, this broadcast announces the disconnect to any receiver of that
				// action.
				Intent intent = new Intent("com.priratia.navi.lanuch");
				sendBroadcast(intent);
			}
			
			@Override
			public void onConnected()
			{
				Util.Log( "USBAccessoryActivity onResume onConnected " );
				connection();
			}
		} );
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.v( "hclnk=================", "onDestroy" );
		// If the service is bound, the link is stopped, the accessory disconnected and the service
		// unbound before the process is killed. Otherwise the process exits through
		// System.exit(0). Both paths end the process.
		if( scmanagerServer != null )
		{
			scmanagerServer.linkStop();
			hcLinkInit.disconnectFromAccessory();
			unbindService( sc );
			scmanagerServer = null;
			Util.Log( "USBAccessoryActivity ...  killProcess( Call_BEG)" );
			android.os.Process.killProcess(android.os.Process.myPid());
			Util.Log( "USBAccessoryActivity ...  killProcess( Call_END )" );
		}
		else
		{
			System.exit( 0 );
		}
	}
	
	public static Activity getInstance()
	{
		return instance;
	}
	
	public void registerBoradcastReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction( "com.neusoft.hclink.humsg" );
		// 注册广播: the head-unit messages come from this app's own link service only
		if( Build.VERSION.SDK_INT >= 33 )
		{
			// The three-argument form with this flag is used only from API 33; older releases use
			// plain registration.
			registerReceiver( mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED );
		}
		else
		{
			registerReceiver( mBroadcastReceiver, myIntentFilter );
		}
	}
	
	@Override
	public void OnEmitSendMsg( byte[] buffer, int length )
	{
		Util.Log( "USBAccessoryActivity OnEmitSendMsg: " + length + " " + buffer[0] );
		if( scmanagerServer != null  )
		{
			// A -1 result is only logged, and the message is not resent. Without a bound server,
			// the message is dropped without a log.
			int iRet = scmanagerServer.sendAppData( buffer, length );
			if(iRet == -1) {
				Util.Log( "USBAccessoryActivity OnEmitSendMsg  ******  <*Failed*>" + "    iRet: "+iRet +"  Timer: " + System.currentTimeMillis());
			}
		}
	}
	
	@Override
	public int OnEmitAskHuStatus()
	{
		// Maps the server's boolean to 1 or 0; an unbound server also yields 0.
		int ret = 0;
		boolean bRt = false;
		if( scmanagerServer != null )
		{
			bRt = scmanagerServer.getHuStatus();
		}
		
		if(bRt){
			Util.Log( "USBAccessoryActivity OnEmitAskHuStatus ret:= true" );
			ret = 1;
		} else {
			Util.Log( "USBAccessoryActivity OnEmitAskHuStatus ret:= failed" );
			ret = 0;
		}
		return ret;
	}
	
}

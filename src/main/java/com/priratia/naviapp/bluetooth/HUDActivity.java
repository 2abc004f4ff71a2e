/*
 * Screen that lets the user connect to the HUD over Bluetooth and shows the connection state on
 * one button. It takes the shared BluetoothManager and gives it this activity as context. It also
 * registers a listener that relabels the button and shows a toast for each state change. Tapping
 * the button disables it and starts connecting, which also hands the manager's navigation callback
 * to NaviCallBack. The button comes back only on disconnect or through enableContentBtn.
 */
package com.priratia.naviapp.bluetooth;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.calroute.NaviCallBack;
import com.priratia.naviapp.ui.MyProgressDialog;
import com.priratia.naviapp.utils.Const;

public class HUDActivity extends BaseActivity implements View.OnClickListener
{
	private Context mContext ;
	/**
	 * Static, so it outlives this activity instance; onCreate reassigns it each time the screen is
	 * created.
	 */
	private static BluetoothManager bluetoothManager ;
	private MyProgressDialog pDialog ;
    private Button connectButton ;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate ( savedInstanceState ) ;
		setContentView ( R.layout.user_hud ) ;
		
		mContext = this ;
		initTitle () ;
		
		bluetoothManager = BluetoothManager.getInstance(mContext) ;
		bluetoothManager.setM_Context ( this ) ;
	    bluetoothManager.setOnBluetoothConnectStautsListener ( getOnBluetoothConnectStautsListener () ) ;
	    
	    connectButton = ( Button ) findViewById(R.id.connect) ;
	    connectButton.setOnClickListener(this);
	    
	    // When Const.isHUDAccess is set, the button opens labelled connected and disabled, the
	    // same state onBlueConnected gives it.
	    if (Const.isHUDAccess)
	    {
	    	connectButton.setText ( "已连接" ) ;
		    connectButton.setEnabled ( false ) ;
	    }
	}

	private void initTitle()
	{
		TextView tvPoiTitle = (TextView) findViewById(R.id.tv_poi_title);
		tvPoiTitle.setText("HUD");
		ImageView btnBack = (ImageView) findViewById(R.id.iv_poi_back);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_poi_back:
			finish();
			break;
		case R.id.connect:
			{
				// With Bluetooth off, the method returns before disabling the button, so the user
				// can tap again after turning it on.
				if ( !BluetoothManager.isEnable() )
				{
					Toast.makeText ( mContext , "蓝牙尚未打开!" , Toast.LENGTH_SHORT ).show() ;
					return ;
				}
				
				if ( null != connectButton )
			    {
					// Disabled before connecting so repeated taps cannot start another attempt;
					// onBludDisconnected or enableContentBtn re-enable it.
					connectButton.setEnabled ( false ) ;
			    }
				
				connect () ;
			}
		break ;

		default:
			break;
		}
		
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// The manager is a shared instance, so its context goes back to NaviCallBack.shareContext
		// (the application until one is set) while this screen is hidden, and to this activity in onResume.
		bluetoothManager.setM_Context ( NaviCallBack.shareContext != null ? NaviCallBack.shareContext : getApplicationContext() ) ;
	}
	
	private void connect()
	{
		// The manager's onCreate runs before handConnect on every tap, and only after both is
		// NaviCallBack given the manager's callback.
		bluetoothManager.onCreate () ;
		bluetoothManager.handConnect () ;
		
		NaviCallBack.setNaviCallBackBluetooth ( bluetoothManager.getNaviCallBackBluetooth() ) ;
	}

	private BluetoothManager.OnBluetoothConnectStautsListener getOnBluetoothConnectStautsListener()
	{
		// Only connect and disconnect change the button; the searching, connecting and checking
		// states just show toasts.
		BluetoothManager.OnBluetoothConnectStautsListener listener = new BluetoothManager.OnBluetoothConnectStautsListener()
		{
			@Override
			public void onBlueConnected()
			{
				if ( null != connectButton )
			    {
					connectButton.setText ( "已连接" ) ;
				    connectButton.setEnabled ( false ) ;
			    }
			}
			
			@Override
			public void onBludDisconnected() 
			{
				if ( null != connectButton )
			    {
					connectButton.setText ( "未连接" ) ;
				    connectButton.setEnabled ( true ) ;
			    }
				
				Toast.makeText ( mContext , "断开连接" , Toast.LENGTH_SHORT ).show() ; 
			}
			
			@Override
			public void onBlueConnecting()
			{
				Toast.makeText ( mContext , "连接中" , Toast.LENGTH_SHORT ).show() ; 
			}
			
			@Override
			public void onBlueSearching() 
			{
				Toast.makeText ( mContext , "设备搜索中" , Toast.LENGTH_SHORT ).show() ; 
			}
			
			@Override
			public void onBlueChecking()
			{
				Toast.makeText ( mContext , "校验中" , Toast.LENGTH_SHORT ).show() ; 
			}
		};
		
		return listener;
	}
	
	public void enableContentBtn()
	{
		// Unlike onBludDisconnected, this leaves the label unchanged and only enables the button
		// for another attempt.
		connectButton.setEnabled ( true ) ;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Points the shared manager back at this activity, undoing the switch made in onPause.
		bluetoothManager.setM_Context ( this ) ;
	}
}

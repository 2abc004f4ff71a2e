package com.priratia.api.maps;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priratia.api.core.Native;
import com.priratia.api.core.SoundProvider;
import com.priratia.api.util.Util;

/**
 * Fragment that hosts a MapView; the context is set in onInflate or onAttach and must be set
 * before onCreateView.
 */
public class SupportMapFragment extends Fragment {
	private Context context;
	private MapView mapView;
	private SoundProvider mSoundProvider;

	/**
	 * Creates a new instance of {@link SupportMapFragment}.
	 */
	public static SupportMapFragment newInstance() {
		return newInstance(new MapOptions());
	}

	/**
	 * Creates a new instance of {@link SupportMapFragment}.
	 * 
	 * @param options
	 *            map options in bundle
	 */
	public static SupportMapFragment newInstance(MapOptions options) {
		SupportMapFragment mapFragment = new SupportMapFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("MapOptions", options);
		mapFragment.setArguments(bundle);
		return mapFragment;
	}


	/**
	 * Called when the fragment is being created as a result of inflating a
	 * layout file.
	 */
	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState){
		super.onInflate(activity, attrs, savedInstanceState);
		this.context = activity;
		Util.Log("SupportMapFragment", ">>>>>>>>>> onInflate:");
	}
	/**
	 * Called when the Fragment is attached to its parent Activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		Util.Log("SupportMapFragment", ">>>>>>>>>> onAttach:");
	}

	/**
	 * Creates the map view of this fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		Util.Log("SupportMapFragment", ">>>>>>>>>> onCreateView:");
		//声音初始化
		if (mSoundProvider == null) {
			mSoundProvider = new SoundProvider(context);
		}
		Native.setSoundListener(context);
		
		// Saved state without options (the fragment saves none) gives way to the arguments from
		// newInstance; a layout-inflated fragment has neither and gets a default MapView.
		if (savedInstanceState == null || !savedInstanceState.containsKey("MapOptions")) {
			savedInstanceState = this.getArguments();
		}
		// 从布局文件创建时没有参数
		MapOptions mapOptions = savedInstanceState != null
				? (MapOptions) savedInstanceState.getParcelable("MapOptions") : null;
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (mapOptions != null) {
			mapView = new MapView(context, mapOptions);
		}else{
			mapView = new MapView(context);
		}
		// The view receives either the saved state or the arguments bundle, whichever was chosen
		// above.
		mapView.onCreate(savedInstanceState);
		
		return mapView;
	}

	/**
	 * Called when the view previously created by onCreateView(LayoutInflater,
	 * ViewGroup, Bundle) has been detached from the fragment.
	 */
	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
		Util.Log("SupportMapFragment", ">>>>>>>>>> onDestroyView:");
	}


	/**
	 * Called when the fragment is no longer in use.
	 */
	@Override
	public void onDestroy() {
	
		super.onDestroy();
		Util.Log("SupportMapFragment", ">>>>>>>>>> onDestroy:");
	}


	/**
	 * Called when the fragment is no longer attached to its parent activity.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// The map view is destroyed on detach rather than in onDestroyView, if onCreateView ran.
		if (mapView != null) {
			mapView.onDestroy();
		}
		Util.Log("SupportMapFragment", ">>>>>>>>>> onDetach:");
	}
}

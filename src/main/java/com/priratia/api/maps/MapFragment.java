/*
 * Fragment that hosts a MapView built from MapOptions. newInstance stores the options in the
 * arguments under the key MapOptions, which onCreateView reads back. Before building the view,
 * onCreateView creates one SoundProvider per fragment and hands it and the context to Native. The
 * context comes from onInflate or onAttach, and onDetach releases the map view.
 */
package com.priratia.api.maps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priratia.api.core.Native;
import com.priratia.api.core.SoundProvider;
import com.priratia.api.util.Util;

/**
 * <h1>MapFragment</h1><p>布署MapView的Fragment容器</p>
 */
@SuppressLint("NewApi")
public class MapFragment extends Fragment {
	/**
	 * Set by onInflate or onAttach; onCreateView needs it before building the sound provider and
	 * the map view.
	 */
	private Context context;
	/**
	 * Created once and reused whenever the view is recreated.
	 */
	private SoundProvider mSoundProvider;
	private MapView mapView;
	
	public static MapFragment newInstance() {
		return newInstance(new MapOptions());
	}
	
	/**
	 * This key must match the one onCreateView looks up.
	 */
	public static MapFragment newInstance(MapOptions options) {
		MapFragment fragment = new MapFragment();
		Bundle args = new Bundle();
		args.putParcelable("MapOptions", options);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	@SuppressLint("NewApi")
	public void onInflate(Activity activity, AttributeSet attrs,
			Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
		context=activity;
		Util.Log(MapFragment.class.getSimpleName(),
				">>>>>>>>>> onInflate:"+context);
		}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context=activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Util.Log(MapFragment.class.getSimpleName(),
				">>>>>>>>>> onCreateView:");
		if (mSoundProvider == null) {
            mSoundProvider = new SoundProvider(context);
        }
        Native.setSoundListener(context);
        Native.setVolumeListener(mSoundProvider);
		// A second onCreateView on the same fragment destroys the earlier map view before
		// replacing it.
		if (mapView != null) {
			mapView.onDestroy();
		}
		mapView = new MapView(context);
		// Saved state without options (the fragment saves none) gives way to the arguments from
		// newInstance. Both may be null when the fragment comes from a layout.
		if (savedInstanceState == null || !savedInstanceState.containsKey("MapOptions"))
			savedInstanceState = getArguments();
		// 从布局文件创建时可能没有参数
		MapOptions mapOptions = savedInstanceState != null
				? (MapOptions) savedInstanceState.getParcelable("MapOptions") : null;
		if (mapOptions != null) {
			mapView = new MapView(context, mapOptions);
		} else {
			mapView = new MapView(context);
		}
		// Receives the bundle chosen above, which may be the arguments rather than saved state, or
		// null.
		mapView.onCreate(savedInstanceState);
		return mapView;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Util.Log(MapFragment.class.getSimpleName(),
				">>>>>>>>>> onDestroyView:");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Util.Log(MapFragment.class.getSimpleName(),
				">>>>>>>>>> onDestroy:");
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// The map view is destroyed on detach rather than in onDestroyView, if onCreateView ran.
		if (mapView != null) {
			mapView.onDestroy();
		}
		Util.Log(MapFragment.class.getSimpleName(),
				">>>>>>>>>> onDetach:");
	}
		
}

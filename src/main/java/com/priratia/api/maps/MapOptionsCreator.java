/*
 * Rebuilds MapOptions from the boolean array written by MapOptions.writeToParcel, mapping indexes
 * 0 to 5 back to the same six flags.
 */
package com.priratia.api.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class MapOptionsCreator implements Parcelable.Creator<MapOptions> {

	@Override
	public MapOptions createFromParcel(Parcel parcel) {
		MapOptions options = new MapOptions();
		boolean[] flagArray = parcel.createBooleanArray();
		// A missing array or one whose length is not 6 leaves every flag at its default, and no
		// error is raised.
		if (flagArray != null && flagArray.length == 6) {
			options.setScaleControlsEnabled(flagArray[0]);
			options.setZoomControlsEnabled(flagArray[1]);
			options.setMyLocationButtonEnabled(flagArray[2]);
			options.setScrollGesturesEnabled(flagArray[3]);
			options.setZoomGesturesEnabled(flagArray[4]);
			options.setAllGesturesEnabled(flagArray[5]);
		}

		return options;
	}

	@Override
	public MapOptions[] newArray(int size) {
		return new MapOptions[size];
	}
}

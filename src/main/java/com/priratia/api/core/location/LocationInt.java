/*
 * Integer form of a position that converts to and from android Location. Coordinates are degrees
 * times 3600 times 2560, truncated to int. Bearing and accuracy are cast to short, and -1 marks a
 * missing bearing or speed. The "decrypted" and "frequency" extras are carried both ways.
 */
package com.priratia.api.core.location;

import android.location.Location;
import android.os.Bundle;

/*!
 代表位置信息
 */

public class LocationInt {
	// 位置经度，3600*2560 格式
	public int longitude;
	// 位置纬度，3600*2560 格式
	public int latitude;
	// 移动方向
	public short bearing;
	// 位置精度
	public short accuracy;
	// 移动速度，m/s格式
	public float speed;
	// 定位返回时间
	public long time;
	// 与选择定位的距离
	public int distance;
	// 与选择定位的时间
	public long timeInterval;
	// 是否解密，适用类似于百度的私有加密格式
	public boolean decrypted;
	// 定位频率
	public int frequency = 1;
	// 额外数据
	public Bundle bundle;
	// 生成的Provider，区分不同位置类型
	public String provider = "";

	public LocationInt() {
	}

	public LocationInt(Location l) {
		fromLocation(l);
	}

	public void fromLocation(Location l) {
		// -1 stands for no bearing, and toLocation skips setting it.
		bearing = (short) l.getBearing();
		if (!l.hasBearing())
			bearing = -1;
		if (!l.hasSpeed())
			speed = -1;
		else
			speed = l.getSpeed();
		accuracy = (short) l.getAccuracy();

		Bundle b = l.getExtras();
		if (b != null) {
			bundle = b;

			// 判断是否加密
			decrypted = b.getBoolean("decrypted", false);
			// 计算定位频率
			frequency = b.getInt("frequency", frequency);
		}
		// Example: 39.9 degrees × 9,216,000 = 367,718,400. Even 180 degrees gives 1,658,880,000,
		// which fits in an int.
		longitude = (int) (l.getLongitude() * 3600 * 2560);
		latitude = (int) (l.getLatitude() * 3600 * 2560);
		provider = l.getProvider();

		time = l.getTime();
	}

	public Location toLocation() {
		Location l = new Location(provider);
		l.setLongitude(longitude / 3600. / 2560.);
		l.setLatitude(latitude / 3600. / 2560.);

		// Leaving bearing and speed unset for -1 keeps hasBearing and hasSpeed false after the
		// round trip.
		if (bearing != -1)
			l.setBearing(bearing);

		if (speed != -1)
			l.setSpeed(speed);

		l.setAccuracy(accuracy);

		l.setTime(time);

		Bundle b = new Bundle();

		// The stored bundle itself is reused, so the puts below also modify it.
		if (bundle != null)
			b = bundle;

		if (decrypted)
			b.putBoolean("decrypted", true);

		b.putInt("frequency", frequency);
		l.setExtras(b);

		return l;
	}

	@Override
	public String toString() {
		return "LocationInt [longitude=" + longitude + ", latitude=" + latitude
				+ ", bearing=" + bearing + ", accuracy=" + accuracy + ", speed="
				+ speed + ", time=" + time + ", distance=" + distance
				+ ", timeInterval=" + timeInterval + ", decrypted=" + decrypted
				+ ", frequency=" + frequency + ", bundle=" + bundle
				+ ", provider=" + provider + "]";
	}
}

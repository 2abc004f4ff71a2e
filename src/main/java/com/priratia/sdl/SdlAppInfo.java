/*
 * Carries the app's connection details across a Parcel: writeToParcel and CREATOR handle the same
 * five values in the same order, which is name, IP, port, HMI type name and media flag.
 */
package com.priratia.sdl;

import android.os.Parcel;
import android.os.Parcelable;

import com.havalsdl.proxy.rpc.enums.AppHMIType;

/**
 * What the app tells the SDL service when it connects: its name, its kind, whether it plays media,
 * and the head unit's network address when not on USB.
 */
public class SdlAppInfo implements Parcelable {

	private String name;
	private IpAddress ipAddress;
	private AppHMIType appHMIType;
	private boolean isMedia;

	public SdlAppInfo() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIpAddress(IpAddress ipAddress) {
		this.ipAddress = ipAddress;
	}

	public AppHMIType getAppHMIType() {
		return appHMIType;
	}

	public void setAppHMIType(AppHMIType appHMIType) {
		this.appHMIType = appHMIType;
	}

	public void setIsMedia(boolean isMedia) {
		this.isMedia = isMedia;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		// A missing address is written as a null IP plus port 0, so the port slot stays and later
		// reads stay aligned.
		dest.writeString(ipAddress != null ? ipAddress.getIp() : null);
		dest.writeInt(ipAddress != null ? ipAddress.getPort() : 0);
		// The enum goes by its name, and valueOf on the reading side throws for a name it does not
		// know.
		dest.writeString(appHMIType != null ? appHMIType.name() : null);
		dest.writeInt(isMedia ? 1 : 0);
	}

	public static final Parcelable.Creator<SdlAppInfo> CREATOR = new Parcelable.Creator<SdlAppInfo>() {
		@Override
		public SdlAppInfo createFromParcel(Parcel in) {
			SdlAppInfo info = new SdlAppInfo();
			info.name = in.readString();
			String ip = in.readString();
			int port = in.readInt();
			// Without an IP, the port just read is discarded and the address stays null.
			if (ip != null) {
				info.ipAddress = new IpAddress(ip, port);
			}
			String type = in.readString();
			if (type != null) {
				info.appHMIType = AppHMIType.valueOf(type);
			}
			info.isMedia = in.readInt() != 0;
			return info;
		}

		@Override
		public SdlAppInfo[] newArray(int size) {
			return new SdlAppInfo[size];
		}
	};
}

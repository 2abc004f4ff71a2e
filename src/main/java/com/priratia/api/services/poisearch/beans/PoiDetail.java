/*
 * Holds the full details of one POI and can cross component boundaries as an Android Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The two methods must change together, because
 * parcel data carries no field names. Strings and ints use typed calls, while the two coordinates,
 * the kind enum and the road-link info go through writeValue and readValue.
 */
package com.priratia.api.services.poisearch.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.priratia.api.model.LonLat;

import java.io.Serializable;

/***
 * 
 * POI 详细信息
 *	
 */
public class PoiDetail implements Parcelable{

	private String cName;/**< 名称 */
	private String cReading;/**< 名称读音  */
	
	/**
	 * Defaults to an empty string on a new object. After unparcelling it holds whatever was
	 * written, which may be null.
	 */
	private String cAddrName="";/**< 地址名称 */
	private String cAddrReading;/**< 地址名称读音  */
	
	private String cTelNo;/**< 电话 */
	private String cFax;/**< Fax */
	private String cEmail;/**< Email */
	private String cPostCode;/**< 邮政编码 */
	private String cWeb;/**< Web */
	private String cText;/**< 简介 */
	private int usClassCode;/** 用途码  */
	private int lAddrCode;/** 地址码  */
	private LonLat stLocation = new LonLat();/** 坐标*/
	private LonLat stGuideLocation = new LonLat();/** 引导坐标点 */
	/**
	 * Starts as an empty SearchLoadLinkInfo whose count is 0 and whose record array is null.
	 */
	private SearchLoadLinkInfo stRoadLinkInfo = new SearchLoadLinkInfo(); /** 对应的路段集合  */
	private String mcode;//酒店或者景区ID
	private SearhWrpKindEnum searhWrpKindEnum;/** POI类别 */
	/*
	 * Get and Set
	 */
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public String getcReading() {
		return cReading;
	}
	public void setcReading(String cReading) {
		this.cReading = cReading;
	}
	public String getcAddrName() {
		return cAddrName;
	}
	public void setcAddrName(String cAddrName) {
		this.cAddrName = cAddrName;
	}
	public String getcAddrReading() {
		return cAddrReading;
	}
	public void setcAddrReading(String cAddrReading) {
		this.cAddrReading = cAddrReading;
	}
	public String getcTelNo() {
		return cTelNo;
	}
	public void setcTelNo(String cTelNo) {
		this.cTelNo = cTelNo;
	}
	public String getcFax() {
		return cFax;
	}
	public void setcFax(String cFax) {
		this.cFax = cFax;
	}
	public String getcEmail() {
		return cEmail;
	}
	public void setcEmail(String cEmail) {
		this.cEmail = cEmail;
	}
	public String getcPostCode() {
		return cPostCode;
	}
	public void setcPostCode(String cPostCode) {
		this.cPostCode = cPostCode;
	}
	public String getcWeb() {
		return cWeb;
	}
	public void setcWeb(String cWeb) {
		this.cWeb = cWeb;
	}
	public String getcText() {
		return cText;
	}
	public void setcText(String cText) {
		this.cText = cText;
	}
	public int getUsClassCode() {
		return usClassCode;
	}
	public void setUsClassCode(int usClassCode) {
		this.usClassCode = usClassCode;
	}
	public int getlAddrCode() {
		return lAddrCode;
	}
	public void setlAddrCode(int lAddrCode) {
		this.lAddrCode = lAddrCode;
	}
	public LonLat getStLocation() {
		return stLocation;
	}
	public void setStLocation(LonLat stLocation) {
		this.stLocation = stLocation;
	}
	public LonLat getStGuideLocation() {
		return stGuideLocation;
	}
	public void setStGuideLocation(LonLat stGuideLocation) {
		this.stGuideLocation = stGuideLocation;
	}
	public SearhWrpKindEnum getSearhWrpKindEnum() {
		return searhWrpKindEnum;
	}
	public void setSearhWrpKindEnum(SearhWrpKindEnum searhWrpKindEnum) {
		this.searhWrpKindEnum = searhWrpKindEnum;
	}
	public SearchLoadLinkInfo getStRoadLinkInfo() {
		return stRoadLinkInfo;
	}
	public void setStRoadLinkInfo(SearchLoadLinkInfo stRoadLinkInfo) {
		this.stRoadLinkInfo = stRoadLinkInfo;
	}
	public String getMcode() {
		return mcode;
	}
	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public PoiDetail(){
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Reading one value out of place shifts every
	 * later value; for example, swapping the two readInt calls would put the address code into
	 * usClassCode.
	 */
	public PoiDetail(Parcel in){
		this.cName = in.readString();
		this.cReading = in.readString();
		this.cAddrName = in.readString();
		this.cAddrReading = in.readString();
		this.cTelNo = in.readString();
		this.cFax = in.readString();
		this.cEmail = in.readString();
		this.cPostCode = in.readString();
		this.cWeb = in.readString();
		this.cText = in.readString();
		this.usClassCode = in.readInt();
		this.lAddrCode = in.readInt();
		// readValue rebuilds whatever type writeValue recorded, using the given class loader to
		// find the class. The cast fails if a different type was written at this position.
		this.stLocation = (LonLat)in.readValue(LonLat.class.getClassLoader());
		this.stGuideLocation = (LonLat)in.readValue(LonLat.class.getClassLoader());
		this.mcode = in.readString();
		//POI类别（酒店，景点等特殊类可以用）
		this.searhWrpKindEnum = (SearhWrpKindEnum)in.readValue(SearhWrpKindEnum.class.getClassLoader());
		//  关联路段信息（从搜索详细查询结果中获取）
		this.stRoadLinkInfo = (SearchLoadLinkInfo)in.readValue(SearchLoadLinkInfo.class.getClassLoader());	
	}
	
	/**
	 * Android requires this static CREATOR field on a Parcelable. The framework calls
	 * createFromParcel to rebuild a PoiDetail and newArray to allocate typed arrays.
	 */
	public static final Parcelable.Creator<PoiDetail> CREATOR = new Parcelable.Creator<PoiDetail>() {
		
		@Override
		public PoiDetail createFromParcel(Parcel source) {
			return new PoiDetail(source);
		}

		@Override
		public PoiDetail[] newArray(int size) {
			return new PoiDetail[size];
		}
	};
	
	@Override
	public int describeContents() {
		// Returning 0 declares that the flattened form holds no file descriptors.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here defines the layout the Parcel constructor reads: ten strings, two ints,
		// two LonLat values, mcode, then the kind enum and the link info.
		dest.writeString(this.cName);
		dest.writeString(this.cReading);
		dest.writeString(this.cAddrName);
		dest.writeString(this.cAddrReading);
		dest.writeString(this.cTelNo);
		dest.writeString(this.cFax);
		dest.writeString(this.cEmail);
		dest.writeString(this.cPostCode);
		dest.writeString(this.cWeb);
		dest.writeString(this.cText);
		dest.writeInt(this.usClassCode);
		dest.writeInt(this.lAddrCode);
		// writeValue also records the value's type, so a null coordinate is written as null and
		// read back as null.
		dest.writeValue(this.stLocation);
		dest.writeValue(this.stGuideLocation);
		dest.writeString(this.mcode);
		//POI类别（酒店，景点等特殊类可以用）
		dest.writeValue(this.searhWrpKindEnum);
		//  关联路段信息（从搜索详细查询结果中获取）
		dest.writeValue(this.stRoadLinkInfo);
		
	}
	
	/**
	 * Because it is Serializable, writeValue stores it through Java serialization together with
	 * its SearchLoadRec array. uiLinkCnt is set on its own and is not checked against the array's
	 * length.
	 */
	public static class SearchLoadLinkInfo implements Serializable {
		 
		/**
		 * A serialized form can be read back only by a class with the same uid.
		 */
		private static final long serialVersionUID = 1L;
		
		private int uiLinkCnt;  /** astLinkRec[]分组个数  */
		private SearchLoadRec [] astLinkRec;/** 路段记录 */
		 
		public int getUiLinkCnt() {
			return uiLinkCnt;
		}
		public void setUiLinkCnt(int uiLinkCnt) {
			this.uiLinkCnt = uiLinkCnt;
		}
		public SearchLoadRec[] getAstLinkRec() {
			return astLinkRec;
		}
		public void setAstLinkRec(SearchLoadRec[] astLinkRec) {
			this.astLinkRec = astLinkRec;
		}
		
	}
	
	/**
	 * Plain holder with public fields; it declares Serializable because it is serialized as
	 * part of SearchLoadLinkInfo.
	 */
	public static class SearchLoadRec implements Serializable {
		public int ulLinkID;/** 方向性链ID */
		public int usDiffLinkID;/** LinkID差值 */
	}

}

/*
 * Carries one saved user point (identity, type, coordinates, timestamps, reminder settings,
 * attributes, address text and memo category) and can cross Android process or component
 * boundaries as a Parcelable. writeToParcel flattens the fields into a Parcel in a fixed order,
 * and CREATOR rebuilds an instance through the Parcel constructor, which reads them back in the
 * same order. Nested objects go through Parcel.writeValue and readValue, while numbers and strings
 * use the typed calls. Fields otherwise change only through plain getters and setters.
 */
package com.priratia.api.services.edb.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.priratia.api.model.LonLat;

/**
 * Pif_UdPointDetail_t
 *
 */
public class PointDetail implements Parcelable {
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves every field at its declared default: fresh nested objects, empty strings, zero
	 * numbers, and null kind and emKind.
	 */
	public PointDetail() {}
	/**
	 * Reads fields in exactly the sequence writeToParcel writes them; a Parcel keeps no field
	 * names, so adding, removing or reordering a field on one side only shifts every later read,
	 * for example putting usClassCode's value into subKindNo.
	 */
	public PointDetail(Parcel source){
		// readValue uses the given class loader to resolve the stored type, and the cast throws
		// ClassCastException if the written value had a different type.
		stPointDataID = (PointID) source.readValue(PointID.class.getClassLoader());
		kind = (CommonPointTypeEnum) source.readValue(CommonPointTypeEnum.class.getClassLoader());
		subKindNo = source.readInt(); 
		usClassCode = source.readInt(); 
		lAddrCode = source.readLong(); 
		stLocation = (LonLat) source.readValue(LonLat.class.getClassLoader());
		stGuideLocation = (LonLat) source.readValue(LonLat.class.getClassLoader());
		stCreateTime =  (StdTime) source.readValue(StdTime.class.getClassLoader());
		stLastModifyTime =  (StdTime) source.readValue(StdTime.class.getClassLoader());
		stRemindOption = (PointRemindOption) source.readValue(PointRemindOption.class.getClassLoader());
		stAttr = (PointAttr) source.readValue(PointAttr.class.getClassLoader());
		
		// A null written by writeString comes back as null, so a string set to null through a
		// setter stays null after the round trip instead of returning to the empty default.
		cName = source.readString();
		cAddrName = source.readString();
		cTelNo = source.readString();
		cFaxesNo = source.readString();
		cPostCode = source.readString(); 
		acProvinceName = source.readString(); 
		acCityName = source.readString();
		acCountyName = source.readString();
		
		emKind = (MemoSortKindEnum) source.readValue(MemoSortKindEnum.class.getClassLoader());
		usSameNameNo = source.readInt();
		uiExistFileFlag = source.readInt();
		acTextFileName = source.readString();
		mcode = source.readString();
	}
	
	/**
	 * Java runs these field initializers before the constructor body even though they are declared
	 * after the constructors, so the Parcel constructor overwrites each default it reads.
	 */
	private PointID stPointDataID = new PointID();

	/**
	 * No default, so it is null until set; writeValue and readValue carry a null through
	 * unchanged.
	 */
	private CommonPointTypeEnum kind;

	private int subKindNo;
	private int usClassCode;
	private long lAddrCode;
	private LonLat stLocation = new LonLat();
	private LonLat stGuideLocation = new LonLat();
	private StdTime stCreateTime = new StdTime();
	private StdTime stLastModifyTime = new StdTime();
	private PointRemindOption stRemindOption = new PointRemindOption();
	private PointAttr stAttr = new PointAttr();
	private String cName ="";
	private String cAddrName ="";
	private String cTelNo ="";
	private String cFaxesNo ="";
	private String cPostCode ="";
	private String acProvinceName ="";
	private String acCityName ="";
	private String acCountyName ="";
	
	
	private MemoSortKindEnum emKind;
	private int usSameNameNo;
	private int uiExistFileFlag;
	private String acTextFileName = "";
	
	// record the mCode
	private String mcode = "";

	
	/**
	 * Returns the held object itself rather than a copy, as the other object getters do, so
	 * changing its array changes this point.
	 */
	public PointID getStPointDataID() {
		return stPointDataID;
	}

	public void setStPointDataID(PointID stPointDataID) {
		this.stPointDataID = stPointDataID;
	}

	public CommonPointTypeEnum getKind() {
		return kind;
	}

	public void setKind(CommonPointTypeEnum kind) {
		this.kind = kind;
	}

	public int getSubKindNo() {
		return subKindNo;
	}

	public void setSubKindNo(int subKindNo) {
		this.subKindNo = subKindNo;
	}

	public int getUsClassCode() {
		return usClassCode;
	}

	public void setUsClassCode(int usClassCode) {
		this.usClassCode = usClassCode;
	}

	public long getlAddrCode() {
		return lAddrCode;
	}

	public void setlAddrCode(long lAddrCode) {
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

	public StdTime getStCreateTime() {
		return stCreateTime;
	}

	public void setStCreateTime(StdTime stCreateTime) {
		this.stCreateTime = stCreateTime;
	}

	public StdTime getStLastModifyTime() {
		return stLastModifyTime;
	}

	public void setStLastModifyTime(StdTime stLastModifyTime) {
		this.stLastModifyTime = stLastModifyTime;
	}

	public PointRemindOption getStRemindOption() {
		return stRemindOption;
	}

	public void setStRemindOption(PointRemindOption stRemindOption) {
		this.stRemindOption = stRemindOption;
	}

	public PointAttr getStAttr() {
		return stAttr;
	}

	public void setStAttr(PointAttr stAttr) {
		this.stAttr = stAttr;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String getcAddrName() {
		return cAddrName;
	}

	public void setcAddrName(String cAddrName) {
		this.cAddrName = cAddrName;
	}

	public String getcTelNo() {
		return cTelNo;
	}

	public void setcTelNo(String cTelNo) {
		this.cTelNo = cTelNo;
	}

	public String getcFaxesNo() {
		return cFaxesNo;
	}

	public void setcFaxesNo(String cFaxesNo) {
		this.cFaxesNo = cFaxesNo;
	}

	public String getcPostCode() {
		return cPostCode;
	}

	public void setcPostCode(String cPostCode) {
		this.cPostCode = cPostCode;
	}

	public String getAcProvinceName() {
		return acProvinceName;
	}

	public void setAcProvinceName(String acProvinceName) {
		this.acProvinceName = acProvinceName;
	}

	public String getAcCityName() {
		return acCityName;
	}

	public void setAcCityName(String acCityName) {
		this.acCityName = acCityName;
	}

	public String getAcCountyName() {
		return acCountyName;
	}

	public void setAcCountyName(String acCountyName) {
		this.acCountyName = acCountyName;
	}

	public MemoSortKindEnum getEmKind() {
		return emKind;
	}

	public void setEmKind(MemoSortKindEnum emKind) {
		this.emKind = emKind;
	}

	public int getUsSameNameNo() {
		return usSameNameNo;
	}

	public void setUsSameNameNo(int usSameNameNo) {
		this.usSameNameNo = usSameNameNo;
	}

	public int getUiExistFileFlag() {
		return uiExistFileFlag;
	}

	
	public void setUiExistFileFlag(int uiExistFileFlag) {
		this.uiExistFileFlag = uiExistFileFlag;
	}

	

	public String getAcTextFileName() {
		return acTextFileName;
	}

	public void setAcTextFileName(String acTextFileName) {
		this.acTextFileName = acTextFileName;
	}

	public String getMcode() {
		return mcode;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}
	
	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Ignores flags; the write order here is the contract the Parcel constructor relies on.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue picks the encoding from the runtime type, so these nested objects are written
		// as Java-serialized data when their class is Serializable.
		dest.writeValue(stPointDataID);
		dest.writeValue(kind);
		dest.writeInt(subKindNo);
		dest.writeInt(usClassCode);
		dest.writeLong(lAddrCode);
		dest.writeValue(stLocation);
		dest.writeValue(stGuideLocation);
		dest.writeValue(stCreateTime);
		dest.writeValue(stLastModifyTime);
		dest.writeValue(stRemindOption);
		dest.writeValue(stAttr);
		
		dest.writeString(cName);
		dest.writeString(cAddrName);
		dest.writeString(cTelNo);
		dest.writeString(cFaxesNo);
		dest.writeString(cPostCode);
		dest.writeString(acProvinceName);
		dest.writeString(acCityName);
		dest.writeString(acCountyName);
		// emKind is written between the address strings and usSameNameNo, matching its read
		// position in the Parcel constructor.
		dest.writeValue(emKind);
		dest.writeInt(usSameNameNo);
		dest.writeInt(uiExistFileFlag);
		dest.writeString(acTextFileName);
		dest.writeString(mcode);
	}

	/**
	 * Android looks up this static field by name to rebuild instances; createFromParcel delegates
	 * to the Parcel constructor and newArray returns an array of nulls.
	 */
	public static final Parcelable.Creator<PointDetail> CREATOR = new Parcelable.Creator<PointDetail>() {
		@Override
		public PointDetail createFromParcel(Parcel source) {
			return new PointDetail(source);
		}
		@Override
		public PointDetail[] newArray(int size) {
			return new PointDetail[size];
		}
	};

}

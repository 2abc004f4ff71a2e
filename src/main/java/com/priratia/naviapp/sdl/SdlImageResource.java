/*
 * Maps each navigation icon the app knows to a friendly name, a file type and an Android drawable
 * ID, and turns those drawables into SDL Image objects, decoded Bitmaps or compressed byte arrays.
 * Reverse lookups go by drawable ID, by name, or by an Image whose value carries that name. Each
 * lookup scans values() in declaration order and yields null when nothing matches. The raw-data
 * methods chain these steps: drawable ID to constant, constant to Bitmap through BitmapFactory,
 * and file type to CompressFormat. The Bitmap and format are then handed together to
 * AndroidUtils.bitmapToRawBytes.
 */
package com.priratia.naviapp.sdl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import com.havalsdl.proxy.rpc.Image;
import com.havalsdl.proxy.rpc.enums.FileType;
import com.havalsdl.proxy.rpc.enums.ImageType;
import com.priratia.naviapp.R;
import com.priratia.sdl.utils.AndroidUtils;

public enum SdlImageResource {
	
	APP_ICON("App_Icon",                 FileType.GRAPHIC_PNG,  R.drawable.icon),
	APP_SEARCH("App_Search", 			 FileType.GRAPHIC_PNG,	R.drawable.sdl_search),
	APP_HOME("App_Home"    , 			 FileType.GRAPHIC_PNG,	R.drawable.sdl_home),
	APP_COMPANY("App_Company", 			 FileType.GRAPHIC_PNG,	R.drawable.sdl_company),
	APP_HISTORY("App_History", 			 FileType.GRAPHIC_PNG,	R.drawable.sdl_history),
	APP_FAV("App_Fav", 			         FileType.GRAPHIC_PNG,	R.drawable.sdl_fav),
	/**
	 * APP_NEAR and APP_SEARCHRESULT point at the same drawable, so a lookup by that drawable ID
	 * always returns APP_NEAR, which is declared first.
	 */
	APP_NEAR("App_Near",                 FileType.GRAPHIC_PNG,	R.drawable.sdl_searchresult),
	APP_STOPGUIDE("App_StopGuide",       FileType.GRAPHIC_PNG,	R.drawable.sdl_stopguide),
	APP_SEARCHRESULT("App_SearchResult", FileType.GRAPHIC_PNG,	R.drawable.sdl_searchresult),
	APP_SEARCHERCITY("App_SearchCity",   FileType.GRAPHIC_PNG,	R.drawable.sdl_searchcity),
	APP_CALCONDITION("App_CalCondition", FileType.GRAPHIC_PNG,	R.drawable.sdl_calcontion),
	APP_ZOOMIN("App_ZoomIn",             FileType.GRAPHIC_PNG,	R.drawable.sdl_zoomin),
	APP_ZOOMOUT("App_ZoomOut",           FileType.GRAPHIC_PNG,	R.drawable.sdl_zoomout),
	APP_VERSION("App_Version",           FileType.GRAPHIC_PNG,	R.drawable.sdl_version),
	APP_TIME("App_Time",                 FileType.GRAPHIC_PNG,	R.drawable.sdl_time),
	APP_NORTH("App_North",               FileType.GRAPHIC_PNG,	R.drawable.sdl_north),
	APP_HEAD("App_Head",               FileType.GRAPHIC_PNG,	R.drawable.sdl_head),
	APP_3D("App_3D",               FileType.GRAPHIC_PNG,	R.drawable.sdl_3d),
	APP_RETURN("App_Return",               FileType.GRAPHIC_PNG,	R.drawable.sdl_returnufo),
	APP_DEST("App_Dest",               FileType.GRAPHIC_PNG,	R.drawable.sdl_dest),
	APP_ADD("App_Add",               FileType.GRAPHIC_PNG,	R.drawable.sdl_add),
	
	/**
	 * The GUIDE_ entries use their own constant name as the friendly name, so
	 * getImageResourceByName accepts the same text as valueOf for them, unlike the mixed-case App_
	 * names.
	 */
	GUIDE_STRAIGHT("GUIDE_STRAIGHT",             FileType.GRAPHIC_PNG,	R.drawable.icon_map_simpleguide_straight),
	GUIDE_RIGHT("GUIDE_RIGHT",                   FileType.GRAPHIC_PNG,	R.drawable.icon_map_simpleguide_right),
	GUIDE_LEFT("GUIDE_LEFT",                     FileType.GRAPHIC_PNG,	R.drawable.icon_map_simpleguide_left),
	GUIDE_RIGHT_FORWORD("GUIDE_RIGHT_FORWORD",   FileType.GRAPHIC_PNG,	R.drawable.icon_map_simpleguide_rightfront),
	GUIDE_LEFT_FORWORD("GUIDE_LEFT_FORWORD",     FileType.GRAPHIC_PNG,	R.drawable.icon_map_simpleguide_leftfront),
	GUIDE_RIGHT_BACK("GUIDE_RIGHT_BACK",         FileType.GRAPHIC_PNG,	R.drawable.icon_map_simpleguide_rightback),
	GUIDE_LEFT_BACK("GUIDE_LEFT_BACK",           FileType.GRAPHIC_PNG,	R.drawable.icon_map_simpleguide_leftback),
	GUIDE_RIGHT_TURNBACK("GUIDE_RIGHT_TURNBACK", FileType.GRAPHIC_PNG,	R.drawable.icon_map_simpleguide_rightuturn),
	GUIDE_LEFT_TURNBACK("GUIDE_LEFT_TURNBACK",   FileType.GRAPHIC_PNG,	R.drawable.icon_map_simpleguide_leftuturn),
	
	GUIDE_CROSS_POINT("GUIDE_CROSS_POINT",       FileType.GRAPHIC_PNG,	R.drawable.icon_map_simpleguide_cross),
	GUIDE_FERRY("GUIDE_FERRY",       FileType.GRAPHIC_PNG,	R.drawable.icon_map_simpleguide_ferry),
	GUIDE_HIGH_WAY_IN("GUIDE_HIGH_WAY_IN",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_hightway_in),
	GUIDE_HIGH_WAY_OUT("GUIDE_HIGH_WAY_OUT",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_highway_out),
	GUIDE_SA("GUIDE_SA",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_sa),
	GUIDE_RA("GUIDE_RA",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_ra),
	GUIDE_TOLL_GATE("GUIDE_TOLL_GATE",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_tollgate),
	GUIDE_TUNNEL_IN("GUIDE_TUNNEL_IN",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_tunnel),
	GUIDE_DEST("GUIDE_DEST",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_dest),
	GUIDE_VIA1("GUIDE_VIA1",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_via1),
	GUIDE_VIA2("GUIDE_VIA2",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_via2),
	GUIDE_VIA3("GUIDE_VIA3",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_via3),
	GUIDE_VIA4("GUIDE_VIA4",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_via4),
	GUIDE_VIADUCT_IN("GUIDE_VIADUCT_IN",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_highin),
	GUIDE_VIADUCT_OUT("GUIDE_VIADUCT_OUT",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_highout),
	GUIDE_EXPRESS_IN("GUIDE_EXPRESS_IN",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_cityin),
	GUIDE_EXPRESS_OUT("GUIDE_EXPRESS_OUT",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_cityout),
	GUIDE_TUNNEL_OUT("GUIDE_TUNNEL_OUT",       FileType.GRAPHIC_PNG, R.drawable.icon_map_simpleguide_exit),

	;
	/**
	 * friendlyName is the text that toString returns, that getImage writes into the Image value
	 * and that getImageResourceByName matches; imageID is an R.drawable ID.
	 */
	private String friendlyName;
	private FileType fileType;
	private int imageID;

	SdlImageResource(String name, FileType type, int id) {
		friendlyName = name;
		fileType = type;
		imageID = id;
	}

	/**
	 * Overrides Enum.toString, so logging and string concatenation show the friendly name, while
	 * name() still gives the constant name such as APP_ICON.
	 */
	public String toString() {

		return friendlyName;
	}

	public FileType getFileType() {

		return fileType;
	}

	public int getImageID() {
		return imageID;
	}

	/**
	 * BitmapFactory.decodeResource returns null when the resource can't be decoded, so callers get
	 * null rather than an exception in that case.
	 */
	public Bitmap getBitmap(Resources res) {

		return BitmapFactory.decodeResource(res, getImageID());
	}
	
	
	/**
	 * Builds a new DYNAMIC image whose value is the friendly name; getImageResourceByImage
	 * reverses this, so APP_HOME gives the value App_Home, which maps back to APP_HOME.
	 */
	public Image getImage()
	{
		Image img = new Image();
		img.setImageType(ImageType.DYNAMIC);
		img.setValue(friendlyName);
		return img;
	}

	/**
	 * Calls the instance method on resource, so resource must be non-null.
	 */
	public static Bitmap getBitmap(Resources res,
			SdlImageResource resource) {
		return resource.getBitmap(res);
	}

	public static SdlImageResource getImageResourceByImageID(
			int imageID) {
			
		// values() returns a new array on each call, so every lookup costs one array copy plus up
		// to one comparison per constant.
		for (SdlImageResource f : SdlImageResource.values()) {
			if (imageID == f.getImageID()) { return f; }
		}
		return null;
	}

	public static SdlImageResource getImageResourceByName(String name) {

		for (SdlImageResource f : SdlImageResource.values()) {
			// Matching uses equals, so it is exact and case-sensitive: "app_home" finds nothing,
			// and a null name never matches and falls through to null.
			if (f.toString().equals(name)) { return f; }
		}
		
		return null;
	}

	public static SdlImageResource getImageResourceByImage(
			Image image) {

		// A null image yields null; otherwise the image's value is used as the friendly name for
		// the lookup.
		if (image != null) { return getImageResourceByName(image
				.getValue()); }
		return null;
	}

	public static Bitmap getBitmapByImageID(Resources res,
			int imageID) {

		return getBitmap(res, getImageResourceByImageID(imageID));
	}

	/**
	 * Translates the constant's FileType into a CompressFormat: JPEG for GRAPHIC_JPEG, PNG for
	 * GRAPHIC_PNG, and null for any other type. The ID must belong to a constant, because the
	 * switch reads that constant's file type.
	 */
	public static CompressFormat getCompressFormatByImageID(int imageID) {

		SdlImageResource resource = getImageResourceByImageID(imageID);
		CompressFormat format = null;

		switch (resource.getFileType()) {
		case GRAPHIC_JPEG:
			format = CompressFormat.JPEG;
			break;
		case GRAPHIC_PNG:
			format = CompressFormat.PNG;
			break;
		default:
			;
		}

		return format;
	}

	/**
	 * Looks the ID up twice, once for the bitmap and once for the format; both resolve to the same
	 * first match, so the shared sdl_searchresult ID is encoded with APP_NEAR's settings.
	 */
	public static byte[] getImageRawDataByImageID(Resources res,
			int imageID) {

		return AndroidUtils.bitmapToRawBytes(
				getBitmapByImageID(res, imageID),
				getCompressFormatByImageID(imageID));
	}

	/**
	 * Starts from a constant rather than an ID, but the format still goes through the ID lookup;
	 * for APP_SEARCHRESULT that lookup resolves to APP_NEAR, and both declare GRAPHIC_PNG, so the
	 * result is PNG.
	 */
	public static byte[] getImageRawDataByImageResource(
			Resources res, SdlImageResource resource) {

		return AndroidUtils.bitmapToRawBytes(resource.getBitmap(res),
				getCompressFormatByImageID(resource.getImageID()));
	}
}

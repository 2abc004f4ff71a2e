/*
 * Converts navigation-engine values into what the screen and a Bluetooth link show: scale levels
 * and distances become text, durations become hour-and-minute strings, guidance arrows and
 * speed-camera records become drawable IDs, and lane bitmasks become the engine's lane-image
 * enums. The lane methods all test bits through getDirection, and each one picks its result by
 * checking the most specific bit combinations first. The static update-check methods read the
 * installed version and compare it with a server descriptor. When the server version is newer they
 * show a download dialog, and the static fields keep the latest dialog and the file details until
 * the user clicks. The remaining helpers show simple alerts, suppress the activity transition and
 * test two views for overlap.
 */
package com.priratia.naviapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.LauchActivity;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.ui.MyAlertDialog;
import com.priratia.naviapp.ui.MyAlertDialog1;
import com.priratia.naviapp.ui.MyConfirmDialog1;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于UI显示过程所需要的工具类
 *
 */
public class UI_Utility
{

    /**
     * Shared instance created on the first GetInstance call; the constructor is also public, so
     * other instances with their own category map can still exist.
     */
    private static UI_Utility g_Utility = null;
    /**
     * Set by checkUpate and read only when a download button is clicked, so a later checkUpate
     * call changes the address that an older dialog opens.
     */
    private static String serverApkName = "";
    private static String serverVername = "";
    /**
     * Hold the most recently built update dialogs so their click listeners can dismiss them; each
     * checkUpate that finds a newer version replaces the matching field.
     */
    private static MyConfirmDialog1 dialog = null;
    private static MyAlertDialog1 alert = null;
    private Object LANE_DIR_INCOMPLETE_MATCHLEFT_STRAIGHT_LEFTUTURN;
    /**
     * Maps a nearby-search category label to a two-element array: index 0 is the small icon and
     * index 1 is the larger image.
     */
    private Map<String,int[]> caegoryMappingImage = new HashMap<String, int[]>();
    
    /**
     * Lazily creates the shared instance on first use and returns that same object on every later
     * call.
     */
    public static UI_Utility GetInstance()
    {
        if (g_Utility == null)
        {
            g_Utility = new UI_Utility();
        }
        return g_Utility;
    }
    
    public UI_Utility(){
    	// Keys must match the category label exactly; any other label makes getCagoryImageName
    	// return null.
    	caegoryMappingImage.put("美食", new int[]{R.drawable.nearby_food_icon,R.drawable.nearby_food});
    	caegoryMappingImage.put("酒店", new int[]{R.drawable.nearby_hotel_icon,R.drawable.nearby_hotel});
    	caegoryMappingImage.put("休闲娱乐", new int[]{R.drawable.nearby_entertainment_icon,R.drawable.nearby_entertainment});
    	caegoryMappingImage.put("生活", new int[]{R.drawable.nearby_life_icon,R.drawable.nearby_life});
    	caegoryMappingImage.put("汽车交通", new int[]{R.drawable.nearby_traffic_icon,R.drawable.nearby_traffic});
    }
    
    /**
     * 把ScaleLevel转换成比例尺
     */
    public String ScaleLevelToString(int iScaleLevel)
    {
        // Any level outside 0 to 38, including negatives, falls through the default case and keeps
        // this value, so it is indistinguishable from level 2.
        String strLevel = "25m";
        switch (iScaleLevel)
        {
        case 0:
            strLevel = "10m";
            break;
        case 1:
            strLevel = "20m";
            break;
        case 2:
            strLevel = "25m";
            break;
        case 3:
            strLevel = "36m";
            break;
        case 4:
            strLevel = "50m";
            break;
        case 5:
            strLevel = "75m";
            break;
        case 6:
            strLevel = "100m";
            break;
        case 7:
            strLevel = "150m";
            break;
        case 8:
            strLevel = "200m";
            break;
        case 9:
            strLevel = "250m";
            break;
        case 10:
            strLevel = "350m";
            break;
        case 11:
            strLevel = "400m";
            break;
        case 12:
            strLevel = "500m";
            break;
        case 13:
            strLevel = "750m";
            break;
        case 14:
            strLevel = "800m";
            break;
        case 15:
            strLevel = "1km";
            break;
        case 16:
            strLevel = "1.5km";
            break;
        case 17:
            strLevel = "2km";
            break;
        case 18:
            strLevel = "2.5km";
            break;
        case 19:
            strLevel = "3km";
            break;
        case 20:
            strLevel = "3.5km";
            break;
        case 21:
            strLevel = "5km";
            break;
        case 22:
            strLevel = "6km";
            break;
        case 23:
            strLevel = "7.5km";
            break;
        case 24:
            strLevel = "10km";
            break;
        case 25:
            strLevel = "12km";
            break;
        case 26:
            strLevel = "15km";
            break;
        case 27:
            strLevel = "20km";
            break;
        case 28:
            strLevel = "25km";
            break;
        case 29:
            strLevel = "35km";
            break;
        case 30:
            strLevel = "40km";
            break;
        case 31:
            strLevel = "50km";
            break;
        case 32:
            strLevel = "75km";
            break;
        case 33:
            strLevel = "80km";
            break;
        case 34:
            strLevel = "100km";
            break;
        case 35:
            strLevel = "150km";
            break;
        case 36:
            strLevel = "200km";
            break;
        case 37:
            strLevel = "350km";
            break;
        case 38:
            strLevel = "500km";
            break;
        default:
            break;
        }
        return strLevel;

    }
    
    /**
     * 把电子眼类型转换成对应的图片资源ID
     */
    public int GetEEyeLimitSpeedImage(IF_RouteGuide.PIF_EEyeGuideInfo_t stEEyeInfo)
    {
        int iImage = 0;
        // Switching on the record's type enum means a null info object, record or type throws
        // NullPointerException rather than reaching the default icon.
        switch (stEEyeInfo.stRecord.enType)
        {
        case PIF_EEYE_TYPE_TRAFFIC_LIGHT:
            // A traffic-light camera with no speed value gets the large icon; a light that also
            // carries a speed uses the normal-size one.
            if (stEEyeInfo.stRecord.cSpeed == 0)
            {
                iImage = R.drawable.iconee_traffic_light_big;
            }
            else
            {
                iImage = R.drawable.iconee_traffic_light;
            }
            break;
        case PIF_EEYE_TYPE_OVERSPEED:
            iImage = R.drawable.iconee_overspeed;
            break;
        case PIF_EEYE_TYPE_MOBILE:
            iImage = R.drawable.iconee_mobile;
            break;
        case PIF_EEYE_TYPE_SPEED_DETECT_IN:
            iImage = R.drawable.iconee_speed_detect_in;
            break;
        case PIF_EEYE_TYPE_PRESS_LANE:
            iImage = R.drawable.iconee_press_lane;
            break;
        case PIF_EEYE_TYPE_MONITOR:
            iImage = R.drawable.iconee_monitor;
            break;
        case PIF_EEYE_TYPE_GROUND_BREAKRULE_EYE:
            iImage = R.drawable.iconee_ground_breakrule_eye;
            break;
        case PIF_EEYE_TYPE_BUS_LANE:
            iImage = R.drawable.iconee_bus_lane;
            break;
        case PIF_EEYE_TYPE_LANE:
            iImage = R.drawable.iconee_lane;
            break;
        case PIF_EEYE_TYPE_ESTOP:
            iImage = R.drawable.iconee_estop;
            break;
        case PIF_EEYE_TYPE_TUNNEL:
            iImage = R.drawable.iconee_tunnel;
            break;
        case PIF_EEYE_TYPE_VIADUCT_OUT:
            iImage = R.drawable.iconee_viaduct_out;
            break;
        case PIF_EEYE_TYPE_VIADUCT_IN:
            iImage = R.drawable.iconee_viaduct_in;
            break;
        case PIF_EEYE_TYPE_EXPRESS_OUT:
            iImage = R.drawable.iconee_express_out;
            break;
        case PIF_EEYE_TYPE_REGULAR:
            iImage = R.drawable.iconee_regular;
            break;
        case PIF_EEYE_TYPE_POLICECAR_APPEAR:
            iImage = R.drawable.iconee_policecar_appear;
            break;
        case PIF_EEYE_TYPE_RADAR_DETECT:
            iImage = R.drawable.iconee_radar_detect;
            break;
        case PIF_EEYE_TYPE_OTHER:
            iImage = R.drawable.iconee_other;
            break;
        case PIF_WARNING_TYPE_RAILWAY:
            iImage = R.drawable.iconee_warning_railway;
            break;
        case PIF_WARNING_TYPE_ACCIDENT_WAY:
            iImage = R.drawable.iconee_warning_accident_way;
            break;
        case PIF_WARNING_TYPE_RAPID_DOWN_WAY:
            iImage = R.drawable.iconee_warning_rapid_down_way;
            break;
        case PIF_WARNING_TYPE_SCHOOL:
            iImage = R.drawable.iconee_warning_school;
            break;
        case PIF_WARNING_TYPE_RAPID_TURN:
            iImage = R.drawable.iconee_warning_rapid_turn;
            break;
        case PIF_WARNING_TYPE_HILL_WAY:
            iImage = R.drawable.iconee_warning_hill_way;
            break;
        case PIF_WARNING_TYPE_OTHER:
            iImage = R.drawable.iconee_warning_other;
            break;
        default:
            // Unlisted types share the generic camera icon instead of returning 0, so this method
            // always yields a drawable.
            iImage = R.drawable.iconee_other;
            break;
        }
        return iImage;
    }
    
    /**
     * 把引导箭头序号转换成对应的图片资源ID
     */
    public int DirectionToImageForSimpleGuide(int iDirection)
    {
        // Stays 0 for codes outside 0 to 26, and 0 is not a drawable ID, so callers must check for
        // it before setting an image.
        int iDrawable = 0;
        switch (iDirection)
        {
        case 0:
            iDrawable = R.drawable.icon_map_simpleguide_straight;
            break;
        case 1:
            iDrawable = R.drawable.icon_map_simpleguide_right;
            break;
        case 2:
            iDrawable = R.drawable.icon_map_simpleguide_left;
            break;
        case 3:
            iDrawable = R.drawable.icon_map_simpleguide_rightfront;
            break;
        case 4:
            iDrawable = R.drawable.icon_map_simpleguide_leftfront;
            break;
        case 5:
            iDrawable = R.drawable.icon_map_simpleguide_rightback;
            break;
        case 6:
            iDrawable = R.drawable.icon_map_simpleguide_leftback;
            break;
        case 7:
            iDrawable = R.drawable.icon_map_simpleguide_rightuturn;
            break;
        case 8:
            iDrawable = R.drawable.icon_map_simpleguide_leftuturn;
            break;
        case 9:
            iDrawable = R.drawable.icon_map_simpleguide_cross;
            break;
        case 10:
            iDrawable = R.drawable.icon_map_simpleguide_ferry;
            break;
        case 11:
            iDrawable = R.drawable.icon_map_simpleguide_hightway_in;
            break;
        case 12:
            iDrawable = R.drawable.icon_map_simpleguide_highway_out;
            break;
        case 13:
            iDrawable = R.drawable.icon_map_simpleguide_sa;
            break;
        case 14:
            iDrawable = R.drawable.icon_map_simpleguide_ra;
            break;
        case 15:
            iDrawable = R.drawable.icon_map_simpleguide_tollgate;
            break;
        case 16:
            iDrawable = R.drawable.icon_map_simpleguide_tunnel;
            break;
        case 17:
            iDrawable = R.drawable.icon_map_simpleguide_dest;
            break;
        case 18:
            iDrawable = R.drawable.icon_map_simpleguide_via1;
            break;
        case 19:
            iDrawable = R.drawable.icon_map_simpleguide_via2;
            break;
        case 20:
            iDrawable = R.drawable.icon_map_simpleguide_via3;
            break;
        case 21:
            iDrawable = R.drawable.icon_map_simpleguide_via4;
            break;
        case 22:
            iDrawable = R.drawable.icon_map_simpleguide_highin;
            break;
        case 23:
            iDrawable = R.drawable.icon_map_simpleguide_highout;
            break;
        case 24:
            iDrawable = R.drawable.icon_map_simpleguide_cityin;
            break;
        case 25:
            iDrawable = R.drawable.icon_map_simpleguide_cityout;
            break;
        case 26:
            iDrawable = R.drawable.icon_map_simpleguide_exit;
            break;
        default:
            break;
        }
        return iDrawable;
    }
    
    /**
     * 把引导箭头序号转换成蓝牙传输用的方向序号
     */
    public int DirectionForSimpleGuide_BlueTooth(int iDirection){
    	// Only arrow codes 0 to 8 have a Bluetooth code; others return -1. Even inputs map to half
    	// their value (0→0, 2→1, 4→2, 6→3, 8→4) and odd inputs map to (n+9)/2 (1→5, 3→6, 5→7,
    	// 7→8), which puts the codes 2, 4, 6 and 8 together in 1–4 and the codes 1, 3, 5 and 7
    	// together in 5–8.
    	int iDrawable = -1;
    	switch (iDirection)
        {
        case 0:
            iDrawable = 0;
            break;
        case 1:
            iDrawable = 5;
            break;
        case 2:
            iDrawable = 1;
            break;
        case 3:
            iDrawable = 6;
            break;
        case 4:
            iDrawable = 2;
            break;
        case 5:
            iDrawable = 7;
            break;
        case 6:
            iDrawable = 3;
            break;
        case 7:
            iDrawable = 8;
            break;
        case 8:
            iDrawable = 4;
            break;
        default:
            break;
        }
    	return iDrawable;
    }
    
    /**
     * 把引导箭头序号转换成列表用的图片资源ID
     */
    public int DirectionToImageForSimpleGuideList(int iDirection)
    {
        // Only the turn arrows 0–8 and the destination and via codes 17–21 have list images; codes
        // 9–16, 22 and above, and negatives return 0.
        int iDrawable = 0;
        switch (iDirection)
        {
        case 0:
            iDrawable = R.drawable.icon_map_simpleguide_straight_list;
            break;
        case 1:
            iDrawable = R.drawable.icon_map_simpleguide_right_list;
            break;
        case 2:
            iDrawable = R.drawable.icon_map_simpleguide_left_list;
            break;
        case 3:
            iDrawable = R.drawable.icon_map_simpleguide_rightfront_list;
            break;
        case 4:
            iDrawable = R.drawable.icon_map_simpleguide_leftfront_list;
            break;
        case 5:
            iDrawable = R.drawable.icon_map_simpleguide_rightback_list;
            break;
        case 6:
            iDrawable = R.drawable.icon_map_simpleguide_leftback_list;
            break;
        case 7:
            iDrawable = R.drawable.icon_map_simpleguide_rightuturn_list;
            break;
        case 8:
            iDrawable = R.drawable.icon_map_simpleguide_leftuturn_list;
            break;
        case 17:
            iDrawable = R.drawable.icon_map_simpleguide_dest_list;
            break;
        case 18:
            iDrawable = R.drawable.icon_map_simpleguide_via1_list;
            break;
        case 19:
            iDrawable = R.drawable.icon_map_simpleguide_via2_list;
            break;
        case 20:
            iDrawable = R.drawable.icon_map_simpleguide_via3_list;
            break;
        case 21:
            iDrawable = R.drawable.icon_map_simpleguide_via4_list;
            break;
        default:
            break;
        }
        return iDrawable;
    }
    
    /**
     * 通用方法
     * 把距离转换成UI显示时的距离，采用中文
     */
    public String DistanceToDispString(long lDistance)
    {
    	// The unit array is indexed by DistanceToDispString: element 0 is the small unit and
    	// element 1 the large one, so any caller-supplied array needs at least two entries.
    	String sign []={"米","公里"};
    	return DistanceToDispString(lDistance, sign);
    }
    
    /**
     * 通用方法
     * 把距离转换成UI显示时的距离，采用英文
     */
    public String DistanceToDispEnString(long lDistance)
    {
    	String sign []={"m","km"};
    	return DistanceToDispString(lDistance, sign);
    }

    /**
     * 把距离转换成UI显示时的距离
     */
    public String DistanceToDispString(long lDistance, String[] sign)
    {
        // Rounds to a step that grows with distance: 10 below about 100, 20 below about 200, 100
        // below about 1000. From there to about 10000 it shows one decimal of the large unit, and
        // beyond that whole large units. Each tier adds half its step before dividing, so values
        // round to the nearest step.
        String strDistance = new String();
        long lResultDistance = 0;
        if ((lDistance + 5) < 100)
        {
            // Example: 37 → (37+5)/10 = 4 → 40, shown as "40" plus the small unit.
            lResultDistance = (lDistance + 5) / 10;
            lResultDistance = lResultDistance * 10;
            strDistance = (Long.toString(lResultDistance))+sign[0];
        }
        else if (((lDistance + 10) < 200))
        {
            // Example: 150 → (150+10)/20 = 8 → 160; this tier is only reached once lDistance+5 is
            // at least 100.
            lResultDistance = (lDistance + 10) / 20;
            lResultDistance = lResultDistance * 20;
            strDistance = (Long.toString(lResultDistance))+sign[0];
        }
        else if ((lDistance + 50) < 1000)
        {
            // Example: 456 → (456+50)/100 = 5 → 500.
            lResultDistance = (lDistance + 50) / 100;
            lResultDistance = lResultDistance * 100;
            strDistance = (Long.toString(lResultDistance))+sign[0];
        }
        else if ((lDistance + 50) < 10000)
        {
            // Example 1234: the sum is 1284, which is not below 1000, so the test fails and the
            // else branch shows 1284/100*100 = 1200 → 1.2 → "1.2" plus the large unit.
            if ( ((lDistance + 50) / 1000 * 1000 - 50) <= lDistance && (lDistance) < (((lDistance + 50) / 1000) * 1000 + 50) && (lDistance + 50) < 1000 )
            {
                strDistance = (Long.toString((lDistance + 50) / 1000))+sign[0];
            }
            else
            {
                // 按百米取整后以公里显示，保留一位小数
                double dDistance = (float) ((lDistance + 50) / 100 * 100) / 1000.0;
                // The pattern keeps exactly one decimal; values here are at least 1.0, so the
                // missing integer-part placeholder never drops a digit.
                DecimalFormat format = new DecimalFormat(".0");
                strDistance = format.format(dDistance) + sign[1];
            }
        }
        else
        {
            // Example: 23456 → (23456+500)/1000 = 23 → "23" plus the large unit; results are
            // capped at 9999, which is reached from 9999500 upward.
            lResultDistance = (lDistance + 500) / 1000;
            if (lResultDistance > 9999)
            {
                lResultDistance = 9999;
            }
            strDistance = (Long.toString(lResultDistance))+sign[1];
        }
        return strDistance;
    }
    
    /**
     * 把秒为单位的时间转换成以？小时？分钟表示
     */
    public String ChangeTimeSecondInfoToHourString(long ulTime)
    {
        // Seconds are dropped once there is at least a whole minute, so 3725 s becomes 1 h 2 min
        // and renders as "1小时2分钟"; hours are shown only when non-zero, minutes always.
        long ulHourInfo = ulTime / 3600; // 有多少小时
        long ulMinuteInfo = (ulTime % 3600) / 60; // 有多少分钟
        long ulSecondInfo = (ulTime % 3600) % 60; // 有多少秒
        String strTimeInfo; // 返回的 字符串
        if (ulHourInfo == 0 && ulMinuteInfo == 0 && ulSecondInfo == 0) // 0秒
        {
            strTimeInfo = "0分钟";
        }
        else if (ulHourInfo == 0 && ulMinuteInfo == 0 && ulSecondInfo > 0) // 0分钟
        {
            // Any duration under one minute but above zero is rounded up so it never reads as
            // zero, e.g. 45 s → "1分钟".
            strTimeInfo = "1分钟";
        }
        else
        {
            String astrTimeInfo = new String();
            if (ulHourInfo != 0)
            {
                astrTimeInfo += ulHourInfo + ("小时");
            }
            astrTimeInfo += ulMinuteInfo + ("分钟");

            strTimeInfo = astrTimeInfo;
        }
        // Durations of 999 hours or more (from 3596400 s) replace the computed text with a fixed
        // capped string.
        if (ulHourInfo >= 999)
        {
            strTimeInfo = "999小时00";
        }
        return strTimeInfo;
    }

    /**
     * Same split as ChangeTimeSecondInfoToHourString, but both fields are padded to two digits
     * with h and m suffixes: 3725 s → "01h02m", 45 s → "00h01m", 0 → "00h00m", 43500 s (12 h 5
     * min) → "12h05m".
     */
    public String ChangeTimeSecondInfoToHourString_SDL(long ulTime)
    {
        long ulHourInfo = ulTime / 3600; // 有多少小时
        long ulMinuteInfo = (ulTime % 3600) / 60; // 有多少分钟
        long ulSecondInfo = (ulTime % 3600) % 60; // 有多少秒
        String strTimeInfo; // 返回的 字符串
        if (ulHourInfo == 0 && ulMinuteInfo == 0 && ulSecondInfo == 0) // 0秒
        {
            strTimeInfo = "00h00m";
        }
        else if (ulHourInfo == 0 && ulMinuteInfo == 0 && ulSecondInfo > 0) // 0分钟
        {
            strTimeInfo = "00h01m";
        }
        else
        {
            String astrTimeInfo = new String();
            if (ulHourInfo >= 10)
            {
                astrTimeInfo += ulHourInfo + ("h");
            }
            else
            {
                astrTimeInfo += "0" + ulHourInfo + ("h");
            }
            // Rewrites the hour part as "00h" before the minutes are appended, giving e.g. 120 s →
            // "00h02m".
            if (ulHourInfo == 0) // 小时为0 输出00小时
            {
                astrTimeInfo = "00h";
            }
            if (ulMinuteInfo >= 10)
            {
                astrTimeInfo += ulMinuteInfo + ("m");
            }
            else
            {
                astrTimeInfo += "0" + ulMinuteInfo + ("m");
            }
            strTimeInfo = astrTimeInfo;
        }
        // Caps anything of 999 hours or more, replacing the padded text built above.
        if (ulHourInfo >= 999)
        {
            strTimeInfo = "999h00m";
        }
        return strTimeInfo;
    }
    /**
     * 根据输入的导航代码和车道线代码获取车道线资源ID
     * 
     * @param usGuidanceCode 导航代码
     * @param usDirection 车道线代码
     * @return 车道线图片资源Id
     */
    public IF_RouteGuide.IncompleteLaneDirEnum GetIncompleteLaneDirectionBmpID(int usGuidanceCode,
       int usDirection)
    {
      // 直行0x01
      // 左转0x04
      // 右转0x02
      // 左后方0x040
      // 左前方0x010
      // 掉头0x100
      // 右前方0x08
    	IF_RouteGuide.IncompleteLaneDirEnum icompleteLaneDirectionBmpID =IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_INVALID;
      // The case is chosen by the exact AND of the lane bits with the guidance bits, so it must be
      // a single known bit. Example: lane 0x05 with guidance 0x01 gives 0x01; lane 0x05 with
      // guidance 0x05 gives 0x05, which hits default and returns the invalid value.
      switch (usDirection & usGuidanceCode)
      {
         case 0x01:
         {
            // Pair checks come before single checks, so a lane with several extra bits picks the
            // first matching pair. Example: lane 0x105 with guidance 0x01 matches left plus
            // U-turn, not left alone. If no listed extra bit is set, the result stays invalid.
            if (getDirection(usDirection, 0x04) && getDirection(usDirection, 0x02))
            {
            	icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHSTRAIGHT_LEFT_RIGHT;
            }
            else if (getDirection(usDirection, 0x04) && getDirection(usDirection, 0x100))
            {
            	icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHSTRAIGHT_LEFT_LEFTUTURN;
            }
            else if (getDirection(usDirection, 0x02) && getDirection(usDirection, 0x100))
            {
            	icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHSTRAIGHT_RIGHT_LEFTUTURN;
            }
            else if (getDirection(usDirection, 0x04))
            {
            	icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHSTRAIGHT_LEFT;
            }
            else if (getDirection(usDirection, 0x02))
            {
            	icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHSTRAIGHT_RIGHT;
            }
            else if (getDirection(usDirection, 0x100))
            {
            	icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHSTRAIGHT_LEFT_UTURN;
            }
            else if (getDirection(usDirection, 0x08))
            {
            	icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHSTRAIGHT_RIGHT_FRONT;
            }
            break;
         }
         // Matched on the right-turn bit; pairs with straight are tested first, so lane 0x107 with
         // guidance 0x02 picks straight plus U-turn even though left is also set.
         case 0x02:
         {
            if (getDirection(usDirection, 0x01) && getDirection(usDirection, 0x100))
            {
               // 直行+掉头
               icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHRIGHT_STRAIGHT_LEFTUTURN;
            }
            else if (getDirection(usDirection, 0x01) && getDirection(usDirection, 0x04))
            {
               // 直行+左转
               icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHRIGHT_STRAIGHT_LEFT;
            }
            else if (getDirection(usDirection, 0x01))
            {
               // 直行
               icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHRIGHT_STRAIGHT;
            }
            else if (getDirection(usDirection, 0x04) && getDirection(usDirection, 0x100))
            {
               // 左转+掉头
               icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHRIGHT_LEFT_LEFTUTURN;
            }
            else if (getDirection(usDirection, 0x04))
            {
               // 左转
               icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHRIGHT_LEFT;
            }
            else if (getDirection(usDirection, 0x100))
            {
               // 掉头
               icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHRIGHT_LEFT_UTURN;
            }
            break;
         }
         // Matched on the left-turn bit; like the other cases, a lane whose only bit is the
         // matched one finds no extra bit and returns invalid.
         case 0x04:
         {
            if (getDirection(usDirection, 0x01) && getDirection(usDirection, 0x100))
            {
            	icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHLEFT_STRAIGHT_LEFTUTURN;
            }
            else if (getDirection(usDirection, 0x01) && getDirection(usDirection, 0x02))
            {
            	icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHLEFT_STRAIGHT_RIGHT;
            }
            else if (getDirection(usDirection, 0x01))
            {
            	icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHLEFT_STRAIGHT;
            }
            else if (getDirection(usDirection, 0x02) && getDirection(usDirection, 0x100))
            {
            	icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHLEFT_RIGHT_LEFTUTURN;
            }
            else if (getDirection(usDirection, 0x02))
            {
            	icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHLEFT_RIGHT;
            }
            else if (getDirection(usDirection, 0x100))
            {
            	icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHLEFT_LEFT_UTURN;
            }
            break;
         }
         // Both front-right style bits share one image set, and only the straight bit is checked
         // alongside them, so any other extra bit yields invalid.
         case 0x08:
         case 0x20:
         {
            if (getDirection(usDirection, 0x01))
            {
            	icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHRIGHTFRONT_STRAIGHT;
            }
            break;
         }
         // The left-front, left-back and U-turn bits all map to the same U-turn-matched images;
         // within this group which of the three matched does not change the result.
         case 0x10:
         case 0x40:
         case 0x100:
         {
            if (getDirection(usDirection, 0x04) && getDirection(usDirection, 0x01))
            {
               // 左转+直行
               icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHLEFTUTURN_LEFT_STRAIGHT;
            }
            else if (getDirection(usDirection, 0x02) && getDirection(usDirection, 0x01))
            {
               // 右转+直行
               icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHLEFTUTURN_RIGHT_STRAIGHT;
            }
            else if (getDirection(usDirection, 0x02) && getDirection(usDirection, 0x04))
            {
               // 右转+左转
               icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHLEFTUTURN_LEFT_RIGHT;
            }
            else if (getDirection(usDirection, 0x04))
            {
               // 直接左转
               icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHLEFTUTURN_LEFT;
            }
            else if (getDirection(usDirection, 0x02))
            {
               // 直接右转
               icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHLEFTUTURN_RIGHT;
            }
            else if (getDirection(usDirection, 0x01))
            {
               // 直接直行
               icompleteLaneDirectionBmpID = IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_MATCHLEFTUTURN_STRAIGHT;
            }
            break;
         }

         // Covers a zero AND, a multi-bit AND and bits outside the listed ones; each returns
         // invalid directly instead of reaching the final return.
         default:
         {
        	 return IF_RouteGuide.IncompleteLaneDirEnum.LANE_DIR_INCOMPLETE_INVALID;
         }
      }
      return icompleteLaneDirectionBmpID;
   }

   /**
    * 获取非启动车道方向指示图
    * 
    * @param usDirection 车道线代码
    * @return IF_RouteGuide.UncompleteLaneDirEnum
    */
   public IF_RouteGuide.UncompleteLaneDirEnum GetUncompleteLaneDirectionBmpID(int usDirection)
   {
		// Checks run from three-bit combinations down to single bits, and the first hit wins.
		// Example: 0x107 (straight, right, left, U-turn) returns the straight-right-left image,
		// and the U-turn bit is not shown. Bits 0x10, 0x20 and 0x40 are never tested, and 0x08
		// only counts together with straight, so a lane of just 0x08 is invalid.
		if (getDirection(usDirection, 0x01) && getDirection(usDirection, 0x02)
				&& getDirection(usDirection, 0x04)) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_STRAIGHT_RIGHT_LEFT;
		} else if (getDirection(usDirection, 0x01)
				&& getDirection(usDirection, 0x04)
				&& getDirection(usDirection, 0x100)) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_STRAIGHT_LEFT_LEFTUTURN;
		} else if (getDirection(usDirection, 0x01)
				&& getDirection(usDirection, 0x02)
				&& getDirection(usDirection, 0x100)) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_STRAIGHT_RIGHT_LEFTUTURN;
		} else if (getDirection(usDirection, 0x04)
				&& getDirection(usDirection, 0x02)
				&& getDirection(usDirection, 0x100)) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_LEFTUTURN_RIGHT_LEFT;
		} else if (getDirection(usDirection, 0x01)
				&& getDirection(usDirection, 0x02)) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_STRAIGHT_RIGHT;
		} else if (getDirection(usDirection, 0x01)
				&& getDirection(usDirection, 0x04)) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_STRAIGHT_LEFT;
		} else if (getDirection(usDirection, 0x01)
				&& getDirection(usDirection, 0x100)) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_STRAIGHT_LEFTUTURN;
		} else if (getDirection(usDirection, 0x04)
				&& getDirection(usDirection, 0x100)) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_LEFT_LEFTUTURN;
		} else if (getDirection(usDirection, 0x01)
				&& getDirection(usDirection, 0x08)) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_STRAIGHT_RIGHTFRONT;
		} else if (getDirection(usDirection, 0x02)
				&& getDirection(usDirection, 0x04)) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_LEFT_RIGHT;
		} else if (getDirection(usDirection, 0x02)
				&& getDirection(usDirection, 0x100)) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_RIGHT_LEFTUTURN;
		} else if (getDirection(usDirection, 0x01)
				) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_STRAIGHT;
		} else if (getDirection(usDirection, 0x04)
				) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_LEFT;
		} else if (getDirection(usDirection, 0x100)
				) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_LEFT_UTURN;
		} else if (getDirection(usDirection, 0x02)
				) {
			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_RIGHT;
		} else {

			return IF_RouteGuide.UncompleteLaneDirEnum.LANE_DIR_UNCOMPLETE_INVALID;
		}
   }

   /**
    * <p>
    * Description:获取启动车道时的车道方向指示图
    * </p>
    * 
    * @param usDirection 车道线代码
    * @return CompleteLaneDirEnum
    */
   public IF_RouteGuide.CompleteLaneDirEnum GetCompleteLaneDirectionBmpID(int usDirection)
   {
      // Returns one image by fixed priority: straight, then left, then U-turn, then right.
      // Example: 0x06 (right and left) gives the left image. Lanes with none of these four bits
      // are invalid.
      if (getDirection(usDirection, 0x01))
      {
         return IF_RouteGuide.CompleteLaneDirEnum.LANE_DIR_COMPLETE_STRAIGHT;
      }
      else if (getDirection(usDirection, 0x04))
      {
         return IF_RouteGuide.CompleteLaneDirEnum.LANE_DIR_COMPLETE_LEFT;
      }
      else if (getDirection(usDirection, 0x100))
      {
         return IF_RouteGuide.CompleteLaneDirEnum.LANE_DIR_COMPLETE_LEFT_UTURN;
      }
      else if (getDirection(usDirection, 0x02))
      {
         return IF_RouteGuide.CompleteLaneDirEnum.LANE_DIR_COMPLETE_RIGHT;
      }
      return IF_RouteGuide.CompleteLaneDirEnum.LANE_DIR_COMPLETE_INVALID;
   }

   /**
    * 判断车道线代码中是否包含指定的方向
    * 
    * @param usDirection 直行左转右转状态码
    * @param usGuideCode 指引码
    * @return true 可以走|false 不可以走
    */
   public boolean getDirection(int usDirection, int usGuideCode)
   {
      // True when the two masks share any bit, so a multi-bit second argument means "any of these"
      // rather than "all of these".
      return (usDirection & usGuideCode) != 0;
   }

   /**
    * 获取转向
    * 
    * @param usGuideCode
    * @return
    */
   public String getDirectionString(int usGuideCode)
   {
      String dir = "";
      // Tested in the order 0x4, 0x40, 0x10, 0x100, so 0x44 yields the left-turn text. Codes
      // without any of these left-side bits, including plain straight or right, give an empty
      // string.
      if ((usGuideCode & 0x4) == 0x4)
      {
         dir = "左转";
      }
      else if ((usGuideCode & 0x40) == 0x40)
      {
         dir = "左后方";
      }
      else if ((usGuideCode & 0x10) == 0x10)
      {
         dir = "左前方";
      }
      else if ((usGuideCode & 0x100) == 0x100)
      {
         dir = "左折返";
      }
      return dir;
   }

	/**
	 * Returns the array stored in the map itself (writing into it changes later lookups), or null
	 * for an unknown label.
	 */
	public int[] getCagoryImageName(String cName) {
		return caegoryMappingImage.get(cName);
	}

	// ============版本更新
	public static boolean checkUpate(final Context context, JSONObject json) {
		try {
			// Any of the five keys being absent or of the wrong type throws JSONException and goes
			// to the catch branch. The two static fields may already have been overwritten by
			// then.
			serverVername = json.getString("verName");
			int serverVerCode = json.getInt("verCode");
			serverApkName = json.getString("apkName");
			final String info = json.getString("info");
			final int force = json.getInt("force");
			
			// If the package lookup fails the installed code reads as 0, so any positive server
			// code counts as newer.
			int versionCode = getVersionCode(context);
			Util_APP.Log("json" + versionCode + json.toString());
				// A "force" value above the installed code takes priority over verCode and shows a
				// dialog that cannot be cancelled or dismissed by an outside touch, so the only
				// way out is the download button.
				if (force > versionCode) {
					alert = new MyAlertDialog1(context,
							R.style.MyDialog, "新程导航发现新版本", info,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									alert.dismiss();

									// The download address is built when the button is clicked,
									// from the static name fields, not from the values parsed in
									// this call.
									Uri uri = Uri.parse("http://apps.update-server.example:8180/download/"
											+ "com.priratia.naviapp"
											+ "/"
											+ serverVername
											+ "/" +serverApkName);
									Intent intent = new Intent(Intent.ACTION_VIEW,
											uri);
									// After starting the viewer the context is cast to Activity
									// and finished, so this forced path needs an Activity context
									// or the cast throws.
									context.startActivity(intent);
									((Activity) context).finish();
								}
							});
					// Both flags are set before show() so the dialog can never be closed without
					// choosing the download.
					alert.setCancelable(false);
					alert.setCanceledOnTouchOutside(false);
					alert.show();
					return true;
				} else if (serverVerCode > versionCode) {

					// An optional update: same download target, but the dialog can be dismissed,
					// and the current activity stays open after download starts.
					dialog = new MyConfirmDialog1(context,
							R.style.MyDialog, "新程导航发现新版本", info, "下载",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();

									Uri uri = Uri.parse("http://apps.update-server.example:8180/download/"
											+ "com.priratia.naviapp"
											+ "/"
											+ serverVername
											+ "/" + serverApkName);
									Intent intent = new Intent(Intent.ACTION_VIEW,
											uri);
									context.startActivity(intent);
								}
							});
					// Lets the calling screen learn when this dialog closes, but only if the
					// context itself implements the dismiss listener interface.
					if (context instanceof DialogInterface.OnDismissListener) {
						dialog.setOnDismissListener((DialogInterface.OnDismissListener) context);
					}
					dialog.show();
					return true;
				} else {
					// The exact-class comparison skips the "latest version" alert only for the
					// launch screen itself; a subclass of it would still show the alert.
					if(context.getClass() != LauchActivity.class){
						MyAlertDialog dialogAlert = new MyAlertDialog(context,
								R.style.MyDialog, "提示", "您使用的是最新版本");
						dialogAlert.show();
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure is reported as a connection failure, with the launch screen again
			// excluded; the method then returns false as for "already up to date".
			if(context.getClass() != LauchActivity.class){
				MyAlertDialog dialogAlert = new MyAlertDialog(context,
						R.style.MyDialog, "提示", "网络连接失败");
				dialogAlert.show();
			}
		}
		return false;
	}

	public static void showAlert(Context context, String msg) {
		// Fixed-title alert built with the app's dialog style; the message is shown as given.
		MyAlertDialog dialog = new MyAlertDialog(context, R.style.MyDialog,
				"提示", msg);
		dialog.show();
	}

	public static void showAlertOnClick(Context context, String msg,
			View.OnClickListener listener) {
		MyAlertDialog dialog = new MyAlertDialog(context, R.style.MyDialog,
				"提示", msg, listener);
		dialog.show();
	}

	/**
	 * 关闭页面实现动画
	 * 
	 * @param context
	 */
	public static void dealAnim(Activity context) {
		// The pending-transition call exists from API level 5; passing the same resource for enter
		// and exit replaces the default close animation. It must run right after finish() or
		// startActivity() to take effect.
		if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
			context.overridePendingTransition(R.anim.empty,
					R.anim.empty);
		}
	}

	/**
	 * 检查最新版本
	 */
	public static JSONObject checkGetJSON() {
		// Fetches the upgrade descriptor from a fixed path for this package on the update server
		// and returns the helper's result unchecked, so callers must handle whatever it yields.
		JSONObject json = HttpUtilCheckUpdate
				.queryStringForGet("http://apps.update-server.example:8180/download/"
						+ "com.priratia.naviapp" + "/upgrade.info");
		return json;
	}

	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// Looks up the hard-coded package name rather than the context's own, and returns 0
			// when that package is not found.
			versionCode = context.getPackageManager().getPackageInfo(
					"com.priratia.naviapp", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static String getVersionName(Context context) {
		String versionCode = "";
		try {
			// Same lookup as getVersionCode; an unknown package yields an empty name.
			versionCode = context.getPackageManager().getPackageInfo(
					"com.priratia.naviapp", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static boolean checkViewOverlap(View view1,View view2){
		// A missing view counts as no overlap rather than an error.
		if(view1 == null || view2 == null)
		{
			return false;
		}
		
		// Window coordinates are used for both views, so views in different parents are compared
		// in the same space; views not yet laid out report zero size.
		int[] viewAX = new int[2];// view1在窗口中的左上角坐标
	    view1.getLocationInWindow(viewAX);
	    int topAx = viewAX[0];
	    int topAy = viewAX[1];
	    
	    int bottomAx = topAx + view1.getWidth();
	    int bottomAy = topAy + view1.getHeight();
	    
	    int[] viewBX = new int[2];
	    view2.getLocationInWindow(viewBX);
	    int topBx = viewBX[0];
	    int topBy = viewBX[1];
	    
	    int bottomBx = topBx + view2.getWidth();
	    int bottomBy = topBy + view2.getHeight();
	    // The larger of the two cross distances is compared with the summed size on each axis.
	    // Example on x: A spans 0..100 and B 50..150 gives max(50, 150) = 150 < 200, so they
	    // overlap. With B at 150..250 it is max(50, 250) = 250, not below 200.
	    int difOneX = Math.abs(bottomAx - topBx);//A的右边界距离B的左边界的距离
	    int difOneY = Math.abs(bottomAy - topBy);//A的下边界距离B的上边界的距离
	    int difTwoX = Math.abs(bottomBx - topAx);//B的右边界距离A的左边界的距离
	    int difTwoY = Math.abs(bottomBy - topAy);//B的下边界距离A的上边界的距离
	    
		int centerX = Math.max(difOneX, difTwoX);	 
		int centerY = Math.max(difOneY, difTwoY);
		
		int sumWidth = view1.getWidth() + view2.getWidth();
		int sumHeight = view1.getHeight() + view2.getHeight();
		// Overlap needs both axes to pass, and the strict comparison means views that only touch
		// (B at 100..200 gives 200, not below 200) or views of zero size do not count.
		if(centerX < sumWidth && centerY < sumHeight)
		{
			return true;
		}
		
		return false;
	}
	
}

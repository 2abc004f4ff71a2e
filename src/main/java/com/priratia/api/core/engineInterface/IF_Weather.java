package com.priratia.api.core.engineInterface;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Description:Weather signal interface<br>
 */
public class IF_Weather {
    private static IF_Weather if_weather=null;

    /**
     * Returns one shared instance that is created on first use. All methods delegate to static
     * natives, so the instance holds no state of its own.
     */
    public static IF_Weather GetInstance(){
        if(if_weather==null){
            if_weather=new IF_Weather();
        }
        return if_weather;
    }

    /**
     * The numeric value is the wind direction code carried in the JSON fields fx, dayWD, nightWD
     * and time_t_fx.
     */
    public enum WTH_WIND_DIRCT_EN{
        WTH_WIND_DIRCT_NO(0),/**<0 no direction <br> */
        WTH_WIND_DIRCT_NORTH_EAST(1),/**<1	northeast <br> */
        WTH_WIND_DIRCT_EAST(2),/**<2	east <br> */
        WTH_WIND_DIRCT_SOUTH_EAST(3),/**<3	southeast <br> */
        WTH_WIND_DIRCT_SOUTH(4),/**<4	south <br> */
        WTH_WIND_DIRCT_SOUTH_WEST(5),/**<5	southwest <br> */
        WTH_WIND_DIRCT_WEST(6),/**<6	west <br> */
        WTH_WIND_DIRCT_NORTH_WEST(7),/**<7	northwest <br> */
        WTH_WIND_DIRCT_NORTH(8),/**<8	north <br> */
        WTH_WIND_DIRCT_ROTATING_WIND(9),/**<9	whirl <br> */
        /**
         * MAX is an upper bound marker, not a direction.
         */
        WTH_WIND_DIRCT_MAX(10);/**<10 max <br> */
        private int value;

        private WTH_WIND_DIRCT_EN(int value){
            this.value = value;
        }
        public void setValue( int iValue){
            value=iValue;
        }
        public int getValue(){
            return value;
        }
    }

    /**
     * The numeric value is the wind level code. Code 0 covers levels 0 to 2, and each code after
     * that steps up one level, so code 3 is level 5.
     */
    public enum WTH_WIND_LEVEL_EN{
        WTH_WIND_LEVEL_0(0),/**<0	<3.4m/s	0-2 wind level <br> */
        WTH_WIND_LEVEL_3_4(1),/**<1 3.4-5.5m/s	3 wind level <br> */
        WTH_WIND_LEVEL_4_5(2),/**<2 5.5-8.0m/s	4 wind level <br> */
        WTH_WIND_LEVEL_5_6(3),/**<3 8.0-10.8m/s	5 wind level <br> */
        WTH_WIND_LEVEL_6_7(4),/**<4 10.8-13.9m/s	6 wind level <br> */
        WTH_WIND_LEVEL_7_8(5),/**<5 13.9-17.2m/s	7 wind level <br> */
        WTH_WIND_LEVEL_8_9(6),/**<6 17.2-20.8m/s	8 wind level <br> */
        WTH_WIND_LEVEL_9_10(7),/**<7 20.8-24.5m/s	9 wind level <br> */
        WTH_WIND_LEVEL_10_11(8),/**<8 24.5-28.5m/s	10 wind level <br> */
        WTH_WIND_LEVEL_11_12(9),/**<9 28.5-32.6m/s	11 wind level <br> */
        WTH_WIND_LEVEL_MAX(10);
        private int value;

        private WTH_WIND_LEVEL_EN(int value){
            this.value = value;
        }
        public void setValue( int iValue){
            value=iValue;
        }
        public int getValue(){
            return value;
        }

    }

    /**
     * The values are not contiguous. 0 to 31 run in sequence, then 53 is haze, 99 means no
     * phenomenon, and 100 is the upper bound. Do not index arrays by this value without a mapping.
     */
    public enum WTH_WHEATHER_PHENOMENA_EN
    {
        WTH_WHEATHER_PHENOMENA_CLEAR								(0),/**<0	clear<br>*/
        WTH_WHEATHER_PHENOMENA_MOSTLY_CLOUDY						(1),/**<1	mostly_cloudy<br>*/
        WTH_WHEATHER_PHENOMENA_CLOUDY								(2),/**<2	cloudy<br>*/
        WTH_WHEATHER_PHENOMENA_SHOWER								(3),/**<3	shower<br>*/
        WTH_WHEATHER_PHENOMENA_THUNDERSTORMS						(4),/**<4	thunderstorms<br>*/
        WTH_WHEATHER_PHENOMENA_THUNDERSTORMS_WITH_HAIL				(5),/**<5	thunderstorms with hail<br>*/
        WTH_WHEATHER_PHENOMENA_RAIN_WITH_SNOW						(6),/**<6	rain_with_snow<br>*/
        WTH_WHEATHER_PHENOMENA_SMALL_RAIN							(7),/**<7	small_rain<br>*/
        WTH_WHEATHER_PHENOMENA_MID_RAIN								(8),/**<8	mid_rain<br>*/
        WTH_WHEATHER_PHENOMENA_BIG_RAIN								(9),/**<9	big_rain<br>*/
        WTH_WHEATHER_PHENOMENA_RAINSTORM							(10),/**<10	rainstorm<br>*/
        WTH_WHEATHER_PHENOMENA_BIG_RAINSTORM						(11),/**<11	big_rainstorm<br>*/
        WTH_WHEATHER_PHENOMENA_STRONG_RAINSTORM						(12),/**<12	strong_rainstorm<br>*/
        WTH_WHEATHER_PHENOMENA_SNOW_SHOWER							(13),/**<13	snow_shower<br>*/
        WTH_WHEATHER_PHENOMENA_SMALL_SNOW							(14),/**<14	small_snow<br>*/
        WTH_WHEATHER_PHENOMENA_MID_SNOW								(15),/**<15	mid_snow<br>*/
        WTH_WHEATHER_PHENOMENA_BIG_SNOW								(16),/**<16	big_snow<br>*/
        WTH_WHEATHER_PHENOMENA_STRONG_SNOW							(17),/**<17	strong_snow<br>*/
        WTH_WHEATHER_PHENOMENA_FOG									(18),/**<18	fog<br>*/
        WTH_WHEATHER_PHENOMENA_ICE_RAIN								(19),/**<19	ice_rain<br>*/
        WTH_WHEATHER_PHENOMENA_SANDSTORM							(20),/**<20	sandstorm<br>*/
        WTH_WHEATHER_PHENOMENA_SMALL_2_MID_RAIN						(21),/**<21	small_2_mid_rain<br>*/
        WTH_WHEATHER_PHENOMENA_MID_2_BIG_RAIN						(22),/**<22	mid_2_big_rain<br>*/
        WTH_WHEATHER_PHENOMENA_BIG_2_STRONG_RAIN					(23),/**<23	big_2_strong_rain<br>*/
        WTH_WHEATHER_PHENOMENA_STRONG_2_BIG_STRONG_RAIN				(24),/**<24	strong_2_big_strong_rain<br>*/
        WTH_WHEATHER_PHENOMENA_BIG_STRONG_2_MOST_RAIN				(25),/**<25	big_strong_2_most_rain<br>*/
        WTH_WHEATHER_PHENOMENA_SMALL_2_MID_SNOW						(26),/**<26	small_2_mid_snow<br>*/
        WTH_WHEATHER_PHENOMENA_MID_2_BIG_SNOW						(27),/**<27	mid_2_big_snow<br>*/
        WTH_WHEATHER_PHENOMENA_BIG_2_STRONG_SNOW					(28),/**<28	big_2_strong_snow<br>*/
        WTH_WHEATHER_PHENOMENA_DRIFTING								(29),/**<29	drifting<br>*/
        WTH_WHEATHER_PHENOMENA_SAND_FLOW							(30),/**<30	sand_flow<br>*/
        WTH_WHEATHER_PHENOMENA_STRONG_SANDSTORM						(31),/**<31	strong_sandstorm<br>*/
        WTH_WHEATHER_PHENOMENA_HAZE									(53),/**<53	haze<br>*/
        WTH_WHEATHER_PHENOMENA_NONE									(99),/**<99	none<br>*/
        /**
         * MAX acts as a bound marker and is not a real phenomenon.
         */
        WTH_WHEATHER_PHENOMENA_MAX									(100);/**<100	max<br>*/
        private int value;

        private WTH_WHEATHER_PHENOMENA_EN(int value){
            this.value = value;
        }
        public void setValue( int iValue){
            value=iValue;
        }
        public int getValue(){
            return value;
        }

    }

    /**
     * The ordinal values here must match the weatherType codes sent by the native engine. Each
     * code selects which result structure is placed in WTH_WEATHER_RESULT_T.result.
     */
    public enum WTH_WEATHER_TYPE_EN
    {
        WTH_WEATHER_TYPE_3DAY_NORMAL								(0),/**<0	3days common weather information<br>*/
        WTH_WEATHER_TYPE_3DAY_3HOUR_DETAIL							(1),/**<1	3days by 3 hours detail weather information<br>*/
        WTH_WEATHER_TYPE_ALARM										(2),/**<2	weather alarm information<br>*/
        WTH_WEATHER_TYPE_INDEX										(3),/**<3	weather index information<br>*/
        WTH_WEATHER_TYPE_CURRENT_WEATHER							(4),/**<4	current real time weather information<br>*/
        /**
         * COUNT is the number of types and is not a type itself, so no parse branch handles it.
         */
        WTH_WEATHER_TYPE_COUNT										(5);/**<5	all weather type count < br > */
        private int value;

        private WTH_WEATHER_TYPE_EN(int value){
            this.value = value;
        }
        public void setValue( int iValue){
            value=iValue;
        }
        public int getValue(){
            return value;
        }
    }


    /**
     * Groups a city code with the handle strings of requests for each weather type. The request
     * flag marks whether a request is in flight.
     */
    public static class HandleAndCode{
        public boolean request;
        public String normalHandler;
        public String detailHandler;
        public String alarmHandler;
        public String indexHandler;
        public String weatherHandler;
        public int cityCode;
    }

    /**
     * @class WTH_TIME_T
     * @brief  time struct
     * @remark	variables:
     * @remark	year										year												< br > < br >
     * @remark	month										month:1~12											< br > < br >
     * @remark	day										date:1~31											< br > < br >
     * @remark	hour										hour:0~23											< br > < br >
     * @remark	min										minuts:0~59										< br > < br >
     * @remark	sec										second:0~59										< br > < br >
     */
    public static class WTH_TIME_T
    {
        /**<year<br>*/
        public int year;
        /**<month:1~12<br>*/
        public int month;
        /**<date:1~31<br>*/
        public int day;
        /**<hour:0~23<br>*/
        public int hour;
        /**<minuts:0~59<br>*/
        public int min;
        /**<second:0~59<br>*/
        public int sec;

    }


    /**
     * @class WTH_WHEATHER_INFO_CURRENT_WEATHER_T
     * @brief define current weather structure
     * @remark variables:
     * < br >
     * 	temp: current temperature: -db~db Celsius;000 says currently no data; <br/>
     *  humi: current humidity: 0~100%;000 means currently no data;<br/>
     *	Fl wind speed: Walter, 00 means currently no data;<br/>
     *	Fx: 8 wind direction<br/>
     *	Weather: single weather conditions<br/>
     */
    public static class WTH_WHEATHER_INFO_CURRENT_WEATHER_T {
        /**<current temperature: -db~db Celsius;000 says currently no data<br>*/
        public int temp;
        /**<current humidity: 0~100%;000 means currently no data<br>*/
        public int humi;
        /**<wind speed: Walter, 00 means currently no data<br>*/
        public int fl;
        /**<8 wind direction<br>*/
        public int fx;
        /**<single weather conditions<br>*/
        public int weather;
        /**<this weather info valid or not,0 invalid,1 valid<br>*/
        public boolean valid;
        /**<release time<br>*/
        public WTH_TIME_T releaseTime;
        /**<District code whether information is the information of<br>*/
        public int districtCode;
    }


    /**
     * @class WTH_WHEATHER_INFO_ALARM_T
     * @brief define alarm type structure
     * @remark variables:
     * < br >
     * 	kind_ID:alarm ID, see WTH_ALARM_TYPE_EN<br/>
     * level_ID:alarm level, see WTH_ALARM_LEVEL_EN<br/>
     *<br/>
     * Alarm: alarm information release center issued by the warning notice
     */
    public static class WTH_WHEATHER_INFO_ALARM_T
    {
        /**<alarm ID  WTH_ALARM_TYPE_EN<br>*/
        public int kind_id;
        /**<alarm level WTH_ALARM_LEVEL_EN<br>*/
        public int level_id;
        /**<alarm content<br>*/
        public String alarm_info;
        /**<Alarm province<br>*/
        public String prov;
        /**<City alarm<br>*/
        public String city;
        /**<Alarm prefecture-level city<br>*/
        public String dist;
    }

    /**
     * @enum *WTH_ALARM_TYPE_EN
     * @brief alarm ID
     */
    public enum WTH_ALARM_TYPE_EN{
        /**
         * The alarm kind codes start at 1, not 0. kind_id in WTH_WHEATHER_INFO_ALARM_T uses these
         * values.
         */
        WTH_ALARM_TYPE_TYPHOON(1),
        WTH_ALARM_TYPE_RAINSTORM(2),
        WTH_ALARM_TYPE_BLIZZARD(3),
        WTH_ALARM_TYPE_COLD(4),
        WTH_ALARM_TYPE_GALE(5),
        WTH_ALARM_TYPE_SANDSTORM(6),
        WTH_ALARM_TYPE_HIGH_TEMP(7),
        WTH_ALARM_TYPE_ARID(8),
        WTH_ALARM_TYPE_THUNDER(9),
        WTH_ALARM_TYPE_HAIL(10),
        WTH_ALARM_TYPE_FROST(11),
        WTH_ALARM_TYPE_FOG(12),
        WTH_ALARM_TYPE_HAZE(13),
        WTH_ALARM_TYPE_ICY_ROADS(14),
        WTH_ALARM_TYPE_FIRE(15),
        WTH_ALARM_TYPE_ASH_HAZE(16),
        WTH_ALARM_TYPE_THUNDER_GALE(17),
        WTH_ALARM_TYPE_CHILLNESS(18),
        /**
         * MAX is an upper bound marker, one past the last kind.
         */
        WTH_ALARM_TYPE_MAX(19);
        private int value;

        private WTH_ALARM_TYPE_EN(int value){
            this.value = value;
        }
        public void setValue(int iValue){
            value=iValue;
        }
        public int getValue(){
            return value;
        }
    }

    /**
     * @enum *WTH_ALARM_LEVEL_EN
     * @brief level ID
     */
    public enum WTH_ALARM_LEVEL_EN{
        /**
         * The alarm level codes run from 1 (white) to 5 (red) in increasing severity. level_id
         * uses these values.
         */
        WTH_ALARM_LEVEL_WHITE(1),
        WTH_ALARM_LEVEL_BLUE(2),
        WTH_ALARM_LEVEL_YELLOW(3),
        WTH_ALARM_LEVEL_ORANGE(4),
        WTH_ALARM_LEVEL_RED(5),
        /**
         * MAX is an upper bound marker, one past the last level.
         */
        WTH_ALARM_LEVEL_MAX(6);
        private int value;

        private WTH_ALARM_LEVEL_EN(int value){
            this.value = value;
        }
        public void setValue(int iValue){
            value=iValue;
        }
        public int getValue(){
            return value;
        }
    }
    /**
     * The length of alarms equals alarmCnt as parsed in WTHP_GetWeatherInfos.
     */
    public static class WTH_WHEATHER_INFO_ALARMS_T{
        /**<release time<br>*/
        public WTH_TIME_T releaseTime;
        /**<District code whether information is the information of<br>*/
        public int districtCode;
        /**<Alarm number<br>*/
        public int alarmCnt;
        /**<the alarm <br>*/
        public WTH_WHEATHER_INFO_ALARM_T[] alarms;
        /**<this weather info valid or not,0 invalid,1 valid<br>*/
        public boolean valid;
    }




    /**
     * @class WTH_WHEATHER_INFO_INDEX_T
     * @brief reason content structure
     * @remark variables:
     * < br >
     *	Name: name<br/>
     *	Nameas: short name<br/>
     *	Index_level: index brief description<br/>
     *	Info: index experts analysis of the closing remarks<br/>
     */
    public static class WTH_WHEATHER_INFO_INDEX_T
    {
        /**<name: name<br>*/
        public String name;
        /**<experts index: english name:. Experts index: e n short name analysis<br>*/
        public String nameas;
        /**<index: index<br>*/
        public String index_level;
        /**<index: closing remarks<br>*/
        public String info;
    }
    /**
     * The length of indices equals indexCnt as parsed in WTHP_GetWeatherInfos.
     */
    public static class WTH_WHEATHER_INFO_INDICES_T{
        /**<release time<br>*/
        public WTH_TIME_T releaseTime;
        /**<District code whether information is the information of<br>*/
        public int districtCode;
        /**<index number<br>*/
        public int indexCnt;
        /**<weather index<br>*/
        public WTH_WHEATHER_INFO_INDEX_T[] indices;
        /**<this weather info valid or not,0 invalid,1 valid<br>*/
        public boolean valid;
    }





    /**
     * @class WTH_WHEATHER_INFO_1DAY_NORMAL_T
     * @brief define normal weather structure of one day
     */
    public static class WTH_WHEATHER_INFO_1DAY_NORMAL_T
    {
        /**<the day about the weather conditions<br>*/
        public int dayW;
        /**<evening weather conditions<br>*/
        public int nightW;
        /**<daytime temperature<br>*/
        public int dayT;
        /**<night temperature<br>*/
        public int nightT;
        /**<Wind<br>*/
        public int dayWD;
        /**<Wind<br>*/
        public int nightWD;
        /**<wind level<br>*/
        public int dayWind;
        /**<wind level<br>*/
        public int nightWind;
        /**<sunrise time, eg: "04:48"<br>*/
        public String sunUpTime;
        /**<sundown, eg: "18:36"<br>*/
        public String sunDownTime;
    }
    /**
     * weatherInfo always holds three entries when it is filled in by WTHP_GetWeatherInfos.
     */
    public static class WTH_WHEATHER_INFO_3DAY_NORMAL_T{
        /**<release time<br>*/
        public WTH_TIME_T releaseTime;
        /**<District code whether information is the information of<br>*/
        public int districtCode;
        /**<the weather information<br>*/
        public WTH_WHEATHER_INFO_1DAY_NORMAL_T[] weatherInfo;
        /**<this weather info valid or not,0 invalid,1 valid<br>*/
        public boolean valid;
    }


    /**
     * @class WTH_WHEATHER_INFO_3HOUR_T
     * @brief General weather structure
     * @remark variables:
     * < br >
     * Time_t_high: 0-3, 3 daily maximum temperature days, unit: degrees Celsius<br/>
     * Time_t_low: 0-3, 3 daily minimum temperature days, unit: degrees Celsius<br/>
     * Time_t_fx: wind, 8 wind (wind details in Table 5-3 definition of)<br/>
     * Time_w: weather and this [each three hours], 0-3 days (weather and definition and in accordance with versions 5-2 section)<br/>
     */
    public static class WTH_WHEATHER_INFO_3HOUR_T{
        /**<weather and this [each three hours], 0-3 days<br>*/
        public int time_w;
        /**<0-3, 3 daily maximum temperature days. Unit: degrees Celsius<br>*/
        public int time_t_high;
        /**<0-3, 3 daily minimum temperature days. Unit: degrees Celsius<br>*/
        public int time_t_low;
        /**<wind, 8 wind (wind details in Table 5-3 definition of)<br>*/
        public int time_t_fx;
        /**
         * The wind level code for the slot, with values from WTH_WIND_LEVEL_EN.
         */
        public int time_t_fl;

        /**<mark the specific hours do is gusts of wind with gusty wind<br>*/
        public int time_kind;
        /**<Summation of the sun rain<br>*/
        public int sum;
        /**<within days. Start time<br>*/
        public WTH_TIME_T begin_time;
        /**<within days. End time<br>*/
        public WTH_TIME_T end_time;
    }

    /**
     * threeHoursWeather always holds 24 entries when it is filled in by WTHP_GetWeatherInfos.
     */
    public static class WTH_WHEATHER_INFO_3DAY_3HOUR_T{
        /**<District code whether information is the information of<br>*/
        public int districtCode;
        /**<release time<br>*/
        public WTH_TIME_T releaseTime;
        /**<weather details for 0-3 days by 3 hours<br>*/
        public WTH_WHEATHER_INFO_3HOUR_T[] threeHoursWeather;
        /**<this weather info valid or not,0 invalid,1 valid<br>*/
        public boolean valid;
    }

    /**
     * 	@brief weather result
     */
    public static class WTH_WEATHER_RESULT_T {
        /**<weather info type<br>*/
        public int weatherType;/** enum: WTH_WEATHER_TYPE_EN */
        /**<reply result code,0:right,other left<br>*/
        public int resultCode;
        /**<result type,0 normal request,1 active push weather info<br>*/
        public int reqType;
        // weatherType=0: WTH_WHEATHER_INFO_3DAY_NORMAL_T
        // weatherType=1: WTH_WHEATHER_INFO_3DAY_3HOUR_T
        // weatherType=2: WTH_WHEATHER_INFO_ALARMS_T
        // weatherType=3: WTH_WHEATHER_INFO_INDICES_T
        // weatherType=4: WTH_WHEATHER_INFO_CURRENT_WEATHER_T
        public Object result;
    }

    /**
     * This is an opaque handle string issued by the native engine. It ties a reply back to the
     * request that produced it.
     */
    public static class WthpRequestHandle{
        /**<(in)request handle<br>*/
        public String handler;
    }
    /**
     * result from WTHP_GetWeatherInfos
     */
    public static class WTHP_WEATHER_RESULTS_T{
        /**<request handle<br>*/
        public WthpRequestHandle requestHandle;
        /**<weather infomation<br>*/
        public WTH_WEATHER_RESULT_T result;
    }
    /**
     * Fetches the pending weather reply from the native engine and turns its GBK-encoded JSON into
     * a WTHP_WEATHER_RESULTS_T. It returns null when the engine gives no bytes, when the bytes
     * decode to an empty string, or when GBK is not available. If a JSONException is raised
     * partway through, it is printed and the partly filled object is still returned, so fields set
     * after the failing key stay null or zero.
     */
    public WTHP_WEATHER_RESULTS_T WTHP_GetWeatherInfos() {
        WTHP_WEATHER_RESULTS_T Rtn = null;
        byte [] result=N_WTHP_GetWeatherInfos();
        if(result==null)return null;
        String inputData=null;
        try{
             // The native layer hands back raw bytes, and this code reads them as GBK. Changing
             // the charset here alters how any non-ASCII text is decoded, such as the alarm place
             // names and the index descriptions.
             inputData = new String(result,"GBK");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
            return null;
        }

        if (inputData != null && inputData.length() > 0) {

            if (inputData != null && inputData.length() > 0) {
                JSONObject json;
                JSONTokener jsonTokener = new JSONTokener(inputData);
                try {
                    Rtn = new WTHP_WEATHER_RESULTS_T();
                    // The cast assumes the top-level JSON value is an object. Any other top-level
                    // value raises ClassCastException, which the JSONException handler below does
                    // not catch.
                    json = (JSONObject)jsonTokener.nextValue();
                    Rtn.requestHandle = new WthpRequestHandle();
                    Rtn.requestHandle.handler = json.getString("handle");

                    JSONObject jsonWeatherResult = json.getJSONObject("weatherResult");
                    Rtn.result = new WTH_WEATHER_RESULT_T();
                    Rtn.result.resultCode = jsonWeatherResult.getInt("resultCode");
                    Rtn.result.weatherType = jsonWeatherResult.getInt("weatherType");
                    Rtn.result.reqType = jsonWeatherResult.getInt("reqType");

                    // Only the fields of the branch that matches weatherType are read. An
                    // unrecognised weatherType leaves Rtn.result.result null while resultCode,
                    // weatherType and reqType are still filled in.
                    JSONObject jsonResult = jsonWeatherResult.getJSONObject("result");
                    if(Rtn.result.weatherType == WTH_WEATHER_TYPE_EN.WTH_WEATHER_TYPE_3DAY_NORMAL.getValue()){
                        WTH_WHEATHER_INFO_3DAY_NORMAL_T weather_result = new WTH_WHEATHER_INFO_3DAY_NORMAL_T();
                        weather_result.districtCode = jsonResult.getInt("districtCode");
                        weather_result.valid = jsonResult.getBoolean("valid");
                        JSONObject jsonTime = jsonResult.getJSONObject("releaseTime");
                        weather_result.releaseTime = new WTH_TIME_T();
                        weather_result.releaseTime.year = jsonTime.getInt("year");
                        weather_result.releaseTime.month = jsonTime.getInt("month");
                        weather_result.releaseTime.day = jsonTime.getInt("day");
                        weather_result.releaseTime.hour = jsonTime.getInt("hour");
                        weather_result.releaseTime.min = jsonTime.getInt("min");
                        weather_result.releaseTime.sec = jsonTime.getInt("sec");
                        JSONArray jsonResultItem = jsonResult.getJSONArray("weatherInfo");
                        // The 3-day normal forecast always has exactly three daily entries. If
                        // "weatherInfo" holds fewer than three, get(i) throws and the remaining
                        // days stay null. Any entries past the third are ignored.
                        weather_result.weatherInfo = new WTH_WHEATHER_INFO_1DAY_NORMAL_T[3];
                        for(int i=0;i<3;i++){
                            JSONObject jsonArraytmp=(JSONObject)jsonResultItem.get(i);
                            weather_result.weatherInfo[i] = new WTH_WHEATHER_INFO_1DAY_NORMAL_T();
                            weather_result.weatherInfo[i].dayW = jsonArraytmp.getInt("dayW");
                            weather_result.weatherInfo[i].nightW = jsonArraytmp.getInt("nightW");
                            weather_result.weatherInfo[i].dayT = jsonArraytmp.getInt("dayT");
                            weather_result.weatherInfo[i].nightT = jsonArraytmp.getInt("nightT");
                            weather_result.weatherInfo[i].dayWD = jsonArraytmp.getInt("dayWD");
                            weather_result.weatherInfo[i].nightWD = jsonArraytmp.getInt("nightWD");
                            weather_result.weatherInfo[i].dayWind = jsonArraytmp.getInt("dayWind");
                            weather_result.weatherInfo[i].nightWind = jsonArraytmp.getInt("nightWind");
                            weather_result.weatherInfo[i].sunUpTime = jsonArraytmp.getString("sunUpTime");
                            weather_result.weatherInfo[i].sunDownTime = jsonArraytmp.getString("sunDownTime");

                        }

                        Rtn.result.result = weather_result;
                    }else if(Rtn.result.weatherType == WTH_WEATHER_TYPE_EN.WTH_WEATHER_TYPE_3DAY_3HOUR_DETAIL.getValue()){
                        WTH_WHEATHER_INFO_3DAY_3HOUR_T weather_result = new WTH_WHEATHER_INFO_3DAY_3HOUR_T();
                        weather_result.districtCode = jsonResult.getInt("districtCode");
                        weather_result.valid = jsonResult.getBoolean("valid");
                        JSONObject jsonTime = jsonResult.getJSONObject("releaseTime");
                        weather_result.releaseTime = new WTH_TIME_T();
                        weather_result.releaseTime.year = jsonTime.getInt("year");
                        weather_result.releaseTime.month = jsonTime.getInt("month");
                        weather_result.releaseTime.day = jsonTime.getInt("day");
                        weather_result.releaseTime.hour = jsonTime.getInt("hour");
                        weather_result.releaseTime.min = jsonTime.getInt("min");
                        weather_result.releaseTime.sec = jsonTime.getInt("sec");
                        JSONArray jsonResultItem = jsonResult.getJSONArray("weatherInfo");
                        // The 3-hour detail always has 24 slots, which is 3 days times 8
                        // three-hour periods (24 / 3 = 8 per day). The array length is fixed here
                        // and is not taken from the JSON array.
                        weather_result.threeHoursWeather = new WTH_WHEATHER_INFO_3HOUR_T[24];
                        // Every slot carries its own begin_time and end_time, so callers read the
                        // period from those fields rather than working it out from the index.
                        for(int i=0;i<24;i++){
                            JSONObject jsonArraytmp=(JSONObject)jsonResultItem.get(i);
                            weather_result.threeHoursWeather[i] = new WTH_WHEATHER_INFO_3HOUR_T();
                            weather_result.threeHoursWeather[i].time_w = jsonArraytmp .getInt("time_w");
                            weather_result.threeHoursWeather[i].time_t_high = jsonArraytmp.getInt("time_t_high");
                            weather_result.threeHoursWeather[i].time_t_low = jsonArraytmp.getInt("time_t_low");
                            weather_result.threeHoursWeather[i].time_t_fx = jsonArraytmp.getInt("time_t_fx");
                            weather_result.threeHoursWeather[i].time_t_fl = jsonArraytmp.getInt("time_t_fl");
                            weather_result.threeHoursWeather[i].time_kind = jsonArraytmp.getInt("time_kind");
                            weather_result.threeHoursWeather[i].sum = jsonArraytmp.getInt("sum");

                            JSONObject jsonBeginTime = jsonArraytmp.getJSONObject("begin_time");
                            weather_result.threeHoursWeather[i].begin_time = new WTH_TIME_T();
                            weather_result.threeHoursWeather[i].begin_time.year = jsonBeginTime.getInt("year");
                            weather_result.threeHoursWeather[i].begin_time.month = jsonBeginTime.getInt("month");
                            weather_result.threeHoursWeather[i].begin_time.day = jsonBeginTime.getInt("day");
                            weather_result.threeHoursWeather[i].begin_time.hour = jsonBeginTime.getInt("hour");
                            weather_result.threeHoursWeather[i].begin_time.min = jsonBeginTime.getInt("min");
                            weather_result.threeHoursWeather[i].begin_time.sec = jsonBeginTime.getInt("sec");

                            JSONObject jsonEndTime = jsonArraytmp.getJSONObject("end_time");
                            weather_result.threeHoursWeather[i].end_time = new WTH_TIME_T();
                            weather_result.threeHoursWeather[i].end_time.year = jsonEndTime.getInt("year");
                            weather_result.threeHoursWeather[i].end_time.month = jsonEndTime.getInt("month");
                            weather_result.threeHoursWeather[i].end_time.day = jsonEndTime.getInt("day");
                            weather_result.threeHoursWeather[i].end_time.hour = jsonEndTime.getInt("hour");
                            weather_result.threeHoursWeather[i].end_time.min = jsonEndTime.getInt("min");
                            weather_result.threeHoursWeather[i].end_time.sec = jsonEndTime.getInt("sec");
                        }

                        Rtn.result.result = weather_result;
                    }else if(Rtn.result.weatherType == WTH_WEATHER_TYPE_EN.WTH_WEATHER_TYPE_ALARM.getValue()){
                        WTH_WHEATHER_INFO_ALARMS_T weather_result = new WTH_WHEATHER_INFO_ALARMS_T();
                        weather_result.districtCode = jsonResult.getInt("districtCode");
                        weather_result.valid = jsonResult.getBoolean("valid");
                        weather_result.alarmCnt = jsonResult.getInt("alarmCnt");
                        JSONObject jsonTime = jsonResult.getJSONObject("releaseTime");
                        weather_result.releaseTime = new WTH_TIME_T();
                        weather_result.releaseTime.year = jsonTime.getInt("year");
                        weather_result.releaseTime.month = jsonTime.getInt("month");
                        weather_result.releaseTime.day = jsonTime.getInt("day");
                        weather_result.releaseTime.hour = jsonTime.getInt("hour");
                        weather_result.releaseTime.min = jsonTime.getInt("min");
                        weather_result.releaseTime.sec = jsonTime.getInt("sec");
                        JSONArray jsonResultItem = jsonResult.getJSONArray("alarms");
                        // The number of alarms comes from "alarmCnt", not from the length of the
                        // "alarms" array. If the count is larger than the array, get(i) throws at
                        // the first missing index. A count of zero gives an empty array. A
                        // negative count makes the array allocation throw
                        // NegativeArraySizeException, which is not caught here.
                        weather_result.alarms = new WTH_WHEATHER_INFO_ALARM_T[weather_result.alarmCnt];
                        // The loop is bounded by alarmCnt, so any array elements beyond that count
                        // are never read.
                        for(int i=0;i<weather_result.alarmCnt;i++){
                            JSONObject jsonArraytmp=(JSONObject)jsonResultItem.get(i);
                            weather_result.alarms[i] = new WTH_WHEATHER_INFO_ALARM_T();
                            weather_result.alarms[i].prov = jsonArraytmp.getString("prov");
                            weather_result.alarms[i].city = jsonArraytmp.getString("city");
                            weather_result.alarms[i].dist = jsonArraytmp.getString("dist");
                            weather_result.alarms[i].kind_id = jsonArraytmp.getInt("kind_id");
                            weather_result.alarms[i].level_id = jsonArraytmp.getInt("level_id");
                            weather_result.alarms[i].alarm_info = jsonArraytmp.getString("alarm_info");

                        }

                        Rtn.result.result = weather_result;
                    }else if(Rtn.result.weatherType == WTH_WEATHER_TYPE_EN.WTH_WEATHER_TYPE_INDEX.getValue()){
                        WTH_WHEATHER_INFO_INDICES_T weather_result = new WTH_WHEATHER_INFO_INDICES_T();
                        weather_result.districtCode = jsonResult.getInt("districtCode");
                        weather_result.valid = jsonResult.getBoolean("valid");
                        weather_result.indexCnt = jsonResult.getInt("indexCnt");
                        JSONObject jsonTime = jsonResult.getJSONObject("releaseTime");
                        weather_result.releaseTime = new WTH_TIME_T();
                        weather_result.releaseTime.year = jsonTime.getInt("year");
                        weather_result.releaseTime.month = jsonTime.getInt("month");
                        weather_result.releaseTime.day = jsonTime.getInt("day");
                        weather_result.releaseTime.hour = jsonTime.getInt("hour");
                        weather_result.releaseTime.min = jsonTime.getInt("min");
                        weather_result.releaseTime.sec = jsonTime.getInt("sec");
                        JSONArray jsonResultArry = jsonResult.getJSONArray("indices");
                        // As with alarms, the length of indices is trusted to "indexCnt" rather
                        // than to the JSON array's length. The same limits apply for counts that
                        // are too large, zero, or negative.
                        weather_result.indices = new WTH_WHEATHER_INFO_INDEX_T[weather_result.indexCnt];

                        for(int i=0;i<weather_result.indexCnt;i++){
                            JSONObject jsonResultItem=(JSONObject)jsonResultArry.get(i);
                            weather_result.indices[i] = new WTH_WHEATHER_INFO_INDEX_T();
                            weather_result.indices[i].name = jsonResultItem.getString("name");
                            weather_result.indices[i].nameas = jsonResultItem.getString("nameas");
                            weather_result.indices[i].index_level = jsonResultItem.getString("index_level");
                            weather_result.indices[i].info = jsonResultItem.getString("info");
                        }

                        Rtn.result.result = weather_result;
                    }else if(Rtn.result.weatherType == WTH_WEATHER_TYPE_EN.WTH_WEATHER_TYPE_CURRENT_WEATHER.getValue()){
                        WTH_WHEATHER_INFO_CURRENT_WEATHER_T weather_result = new WTH_WHEATHER_INFO_CURRENT_WEATHER_T();
                        weather_result.districtCode = jsonResult.getInt("districtCode");
                        weather_result.valid = jsonResult.getBoolean("valid");
                        JSONObject jsonTime = jsonResult.getJSONObject("releaseTime");
                        weather_result.releaseTime = new WTH_TIME_T();
                        weather_result.releaseTime.year = jsonTime.getInt("year");
                        weather_result.releaseTime.month = jsonTime.getInt("month");
                        weather_result.releaseTime.day = jsonTime.getInt("day");
                        weather_result.releaseTime.hour = jsonTime.getInt("hour");
                        weather_result.releaseTime.min = jsonTime.getInt("min");
                        weather_result.releaseTime.sec = jsonTime.getInt("sec");
                        // The values are copied through unconverted. Per the field notes, a value
                        // of 0 can mean "no data" rather than a real reading, so callers should
                        // check valid before relying on them.
                        weather_result.temp = jsonResult.getInt("temp");
                        weather_result.humi = jsonResult.getInt("humi");
                        weather_result.fl = jsonResult.getInt("fl");
                        weather_result.fx = jsonResult.getInt("fx");
                        weather_result.weather = jsonResult.getInt("weather");

                        Rtn.result.result = weather_result;
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            Rtn = null;
        }

        return Rtn;
    }

     /**
      * Asks the native engine to start a weather request of the given type for a city code, and
      * returns the handle string that the engine reports. It returns null when the engine gives no
      * bytes, the decoded text is empty, or GBK is unsupported. On a JSONException the handle
      * object is still returned, with handler left null.
      */
     public WthpRequestHandle WTHP_RequestWeatherInfo(int type, int cityCode ){
         WthpRequestHandle Rtn = null;

         // The type is passed to the native side as a plain int. The values in WTH_WEATHER_TYPE_EN
         // (0 to 4) are the ones this class knows how to parse later in WTHP_GetWeatherInfos.
         byte [] result=N_WTHP_RequestWeatherInfo(type, cityCode);
         if(result==null)return null;
         String inputData=null;
         try{
             inputData = new String(result,"GBK");
         }catch(UnsupportedEncodingException e){
             e.printStackTrace();
             return null;
         }


         if (inputData != null && inputData.length() > 0) {

             if (inputData != null && inputData.length() > 0) {
                 JSONObject json;
                 JSONTokener jsonTokener = new JSONTokener(inputData);
                 try {
                     Rtn = new WthpRequestHandle();
                     // The cast assumes the top-level JSON value is an object. A different
                     // top-level value raises ClassCastException, which the handler below does not
                     // catch.
                     json = (JSONObject)jsonTokener.nextValue();
                     Rtn.handler = json.getString("handle");

                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }

         } else {
             Rtn = null;
         }

        return Rtn;
    }

    /**
     * Returns the native status code unchanged.
     */
    public int WTHP_Uninitialize(){
        return N_WTHP_Uninitialize();
    }

    /**
     * Returns the native status code unchanged.
     */
    public int WTHP_Stop(){
        return N_WTHP_Stop();
    }

    /**
     * Returns the native status code unchanged.
     */
    public int WTHP_Start(){
        return N_WTHP_Start();
    }

    /**
     * Returns the native status code unchanged.
     */
    public int  WTHP_Initialize(){
        return N_WTHP_Initialize();
    }

    //native methods for WTHP engine
    private static native byte [] N_WTHP_GetWeatherInfos();
    private static native int N_WTHP_Initialize();
    /**
     * Returns GBK-encoded JSON bytes holding a "handle" key, or null.
     */
    private static native byte [] N_WTHP_RequestWeatherInfo(int type, int cityCode);
    private static native int N_WTHP_Start();
    private static native int N_WTHP_Stop();
    private static native int N_WTHP_Uninitialize();

}

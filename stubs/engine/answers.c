/*
 * Stand-in for the native navigation engine (libPriraTia): no map data, no routes, no search
 * results. engine.c answers every native method with a plain 0/NULL/false; this file holds the
 * few named answers that differ, so that a job's own code runs on to where the engine answers:
 *  - Native.startup posts the start-up event;
 *  - an asynchronous search or city filter posts its done event, and the search finds nothing;
 *  - a route calculation posts its finish event and leaves a route of nothing (zero length and
 *    time), which the status getters report as finished, so route result, guidance and the
 *    simulated drive run;
 *  - a few byte[]/int[] reads that the Java side uses without a null check on a job's path get
 *    the smallest reply of the shape their wrapper parses.
 * Events are posted from the calling thread through Native.OnPostME; MapNatvieCallback queues
 * them on the main looper, so the caller has returned before they are handled.
 *
 * To add a named answer: write a function `jlong f(JNIEnv *env)` and add {"Class.method", f} to
 * engine_named_answers below (Class is the simple class name, method the native's name).
 */
#ifndef SUPPORT_LIB

#include <stdio.h>

#include "engine.h"

/* Event numbers as UIEvent.EventID has them (ME = 0x100). */
#define ME 0x100
#define ME_SF_START_UP (ME + 1)
#define ME_SF_ROUTE_CALC_FINISH (ME + 2)
#define ME_SF_RESTORE_FINISHED (ME + 38)
#define ME_SF_SEARCH_DONE (ME + 108)
#define ME_SF_LIST_DONE (ME + 112)
#define ME_SF_SNIPPET_DONE (ME + 113)

/* IF_RouteCalculate.PIF_CalcStatusEnum / PIF_CalcResultEnum, IF_RouteGuide.PIF_Run_Status. */
#define CALC_STATUS_NONE 0
#define CALC_STATUS_FINISH 2
#define CALC_RESULT_NONE 0
#define CALC_RESULT_SUCCESS 1
#define DS_STATUS_RUN 0
#define DS_STATUS_STOP 1
#define DS_STATUS_PAUSE 2

static _Atomic int last_task;		/* search task number, carried by the done events */
static _Atomic int route_kept;		/* a calculation finished; its (empty) route is kept */
static _Atomic int guiding;
static _Atomic int ds_status;		/* driving simulator */

void engine_answers_reset(void)
{
	last_task = 0;
	route_kept = 0;
	guiding = 0;
	ds_status = DS_STATUS_STOP;
}

/* Start-up: MapNatvieCallback runs the view/user start-up and OnStartUpListener on this event. */
static jlong started(JNIEnv *env)
{
	engine_post(env, ME_SF_START_UP, 0);
	return 0;
}

/*
 * Searches return 0 (PIF_SRH_SUCCESS) and post their done event with a new task number, which
 * PoiSearch compares with the number PIF_SRH_CancelSearchAsync gave (0). Every list size and
 * count stays 0, so the search finds nothing.
 */
static jlong search_done(JNIEnv *env)
{
	engine_post(env, ME_SF_SEARCH_DONE, ++last_task);
	return 0;
}

static jlong list_done(JNIEnv *env)
{
	engine_post(env, ME_SF_LIST_DONE, ++last_task);
	return 0;
}

static jlong snippet_done(JNIEnv *env)
{
	engine_post(env, ME_SF_SNIPPET_DONE, ++last_task);
	return 0;
}

/* PoiSearch.getUserCityName indexes the three address names without a null check. */
static jlong address_names(JNIEnv *env)
{
	return engine_bytes(env, "{\"AddressName_Array\":[{\"AddressName_Info\":\"\"},"
			"{\"AddressName_Info\":\"\"},{\"AddressName_Info\":\"\"}]}");
}

/* Route calculation: finishes at once with a route of nothing. */
static jlong route_calculated(JNIEnv *env)
{
	route_kept = 1;
	engine_post(env, ME_SF_ROUTE_CALC_FINISH, 0);
	return 0;
}

static jlong route_restored(JNIEnv *env)
{
	route_kept = 1;
	engine_post(env, ME_SF_RESTORE_FINISHED, 0);
	return 0;
}

static jlong route_dropped(JNIEnv *env)
{
	(void)env;
	route_kept = 0;
	return 0;
}

static jlong calc_status(JNIEnv *env)
{
	(void)env;
	return route_kept ? CALC_STATUS_FINISH : CALC_STATUS_NONE;
}

static jlong calc_result(JNIEnv *env)
{
	(void)env;
	return route_kept ? CALC_RESULT_SUCCESS : CALC_RESULT_NONE;
}

/* IF_RouteCalculate.PIF_MultiRoute_GetCalcResultInfos builds a String from the bytes before its null check. */
static jlong calc_result_infos(JNIEnv *env)
{
	char text[96];

	snprintf(text, sizeof text, "{\"penCalcStatus\":%d,\"penCalcResult\":%d,\"pulCalcDetail\":0}",
			route_kept ? CALC_STATUS_FINISH : CALC_STATUS_NONE,
			route_kept ? CALC_RESULT_SUCCESS : CALC_RESULT_NONE);
	return engine_bytes(env, text);
}

/* Remaining distance and time of the route of nothing: 0 and 0. */
static jlong multi_route_rest_info(JNIEnv *env)
{
	/* PIF_MultiRoute_GetRestInfo decodes the bytes without a null check. */
	return engine_bytes(env, route_kept ? "{\"Result\":true,\"pulRestDist\":0,\"pulRestTime\":0}"
			: "{\"Result\":false,\"pulRestDist\":0,\"pulRestTime\":0}");
}

static jlong rest_info(JNIEnv *env)
{
	/* RouteResult reads PIF_GetRestInfoByRouteNo's result without a null check. */
	return engine_bytes(env, route_kept ? "{\"Result\":true,\"lRestDist\":0,\"lRestTime\":0}"
			: "{\"Result\":false,\"lRestDist\":0,\"lRestTime\":0}");
}

/* PIF_IsArrivalLastDest: 0 means arrived; while a route is kept, not yet. */
static jlong arrival(JNIEnv *env)
{
	(void)env;
	return route_kept ? 1 : 0;
}

/* Guidance on the kept route. */
static jlong guide_started(JNIEnv *env)
{
	(void)env;
	guiding = 1;
	return 0;
}

static jlong guide_stopped(JNIEnv *env)
{
	(void)env;
	guiding = 0;
	return 0;
}

static jlong guide_status(JNIEnv *env)
{
	(void)env;
	return guiding;
}

/* Driving simulator: the plain 0 would read as "running" before it is started. */
static jlong ds_started(JNIEnv *env)
{
	(void)env;
	ds_status = DS_STATUS_RUN;
	return 0;
}

static jlong ds_paused(JNIEnv *env)
{
	(void)env;
	if (ds_status == DS_STATUS_RUN)
		ds_status = DS_STATUS_PAUSE;
	return 0;
}

static jlong ds_continued(JNIEnv *env)
{
	(void)env;
	if (ds_status == DS_STATUS_PAUSE)
		ds_status = DS_STATUS_RUN;
	return 0;
}

static jlong ds_stopped(JNIEnv *env)
{
	(void)env;
	ds_status = DS_STATUS_STOP;
	return 0;
}

static jlong ds_run_status(JNIEnv *env)
{
	(void)env;
	return ds_status;
}

static jlong ds_on(JNIEnv *env)
{
	(void)env;
	return ds_status != DS_STATUS_STOP;
}

/*
 * The user option block: IF_EDB.PIF_UD_GetUserOption gives null unless every key is there, and
 * the EDBUserdata option getters (scale, azimuth, statement, auto-back, route start, ...) use
 * that result without a null check. All values are 0, except the three the parser writes into
 * shared enum constants (enCityListEnterWay, enSearchAreaType, ePOISearchMode), which carry
 * their constant's own number so that the constants keep their values.
 */
static jlong user_option(JNIEnv *env)
{
	return engine_bytes(env, "{\"abIsAutoHide\":\"\",\"bFirstUser\":0,\"bIsCarLightMode\":0,"
			"\"bPassPoint\":0,\"cCurrentShow\":0,\"cFocusUserMode\":0,\"cIsAutoBackFU\":0,"
			"\"cIsCartoon\":0,\"cIsEnterDestEdit\":0,\"cIsMutiCalcMode\":0,\"cIsPOIPickUp\":0,"
			"\"cIsRoutePickUp\":0,\"cIsRunRestrictOn\":0,\"cIsShowDialog\":0,\"cMainAzimuth\":0,"
			"\"cMoveStyleAfterCalcCourse\":0,\"cSelectCrossing\":0,\"cSelectCrsRoad\":0,"
			"\"cSubAzimuth\":0,\"cUFOStyle\":0,\"cUILanguageKind\":0,\"dEEyeUpdateTime\":0,"
			"\"eDataContralMode\":0,\"enCityListEnterWay\":0,\"enSearchAreaType\":3,"
			"\"ePOISearchMode\":3,\"iBtnIconCheck\":0,\"iRoadEnum\":0,\"iVerifyCode\":0,"
			"\"iWriteSpeed\":0,\"m_bisAccept\":0,\"m_bSelect\":0,"
			"\"m_OftenCity\":{\"iFirstCityCode\":0,\"iSecondCityCode\":0,\"iThreedCityCode\":0,"
			"\"slFirstCity\":{\"Latitude\":0,\"Longitude\":0},"
			"\"slSecondCity\":{\"Latitude\":0,\"Longitude\":0},"
			"\"slThirdCity\":{\"Latitude\":0,\"Longitude\":0}},"
			"\"m_SayRemebrance\":0,\"ucBothhandsClick\":0,\"ucDaySkinType\":0,\"ucEMainScale\":0,"
			"\"ucESubScale\":0,\"ucGestureEddy\":0,\"ucGesturePinch\":0,\"ucInputMode\":0,"
			"\"ucMagnetism\":0,\"ucMainScale\":0,\"ucNightSkinType\":0,\"ucScreenState\":0,"
			"\"ucSearchScale\":0,\"ucSinaBlogs\":0,\"ucSinglehandDbClick\":0,\"ucSkinType\":0,"
			"\"ucSubScale\":0,\"ucTencentBlogs\":0,\"usDealerMenuCode\":0,\"usMute\":0,"
			"\"usTravelPlaceMenuCode\":0,\"usWineHouseMenuCode\":0,"
			"\"cISRouteGuideStartImmedialtely\":0,\"bIsAutoUpdateArea\":0,"
			"\"bIsAutoDetectConnectToCar\":0}");
}

/*
 * Capacity infos ([count, capacity]) are indexed without a null check, e.g. by
 * EDBUserdata.addCourseHist when guidance starts. The stand-in keeps no points: {0, 0}.
 */
static jlong capacity(JNIEnv *env)
{
	return engine_ints(env, 2);
}

const struct engine_named engine_named_answers[] = {
	{"Native.startup", started},

	{"IF_Search.N_PIF_SRH_POIReadingFollow_SearchAsync", search_done},
	{"IF_Search.N_PIF_SRH_POINameFollow_SearchAsync", search_done},
	{"IF_Search.N_PIF_SRH_ARNDMAP_SearchAsync", search_done},
	{"IF_Search.N_PIF_SRH_ARDROUTE_SearchAsync", search_done},
	{"IF_Search.N_PIF_SRH_PoiSearchInbounds_Async", search_done},
	/* the city filter: CitySearch waits for the search-done event */
	{"IF_Search.N_PIF_SRH_AMENU_CTR_SearchAsync", search_done},
	{"IF_Search.N_PIF_SRH_AMENU_CTRReading_SearchAsync", search_done},
	{"IF_Search.N_PIF_SRH_POIReadingFollow_RequestListAsync", list_done},
	{"IF_Search.N_PIF_SRH_POINameFollow_RequestListAsync", list_done},
	{"IF_Search.N_PIF_SRH_ARNDMAP_RequestListAsync", list_done},
	{"IF_Search.N_PIF_SRH_ARDROUTE_RequestListAsync", list_done},
	{"IF_Search.N_PIF_SRH_PoiSearchInbounds_RequestListAsync", list_done},
	{"IF_Search.N_PIF_SRH_Snippet_SearchAsync", snippet_done},
	{"IF_Search.N_PIF_SRH_AMENU_GetAddressNameUseAddrCode", address_names},

	{"IF_RouteCalculate.N_PIF_RegularCalculate", route_calculated},
	{"IF_RouteCalculate.N_PIF_Recalculate", route_calculated},
	{"IF_RouteCalculate.N_PIF_MultiRouteCalculate", route_calculated},
	{"IF_RouteCalculate.N_PIF_MultiRoute_Calculate", route_calculated},
	{"IF_RouteCalculate.N_PIF_CircuityCalculate", route_calculated},
	{"IF_RouteCalculate.N_PIF_ReturnCalculate", route_calculated},
	{"IF_RouteCalculate.N_PIF_RecalculateForDemo", route_calculated},
	{"IF_RouteCalculate.N_PIF_RestoreCalculate", route_restored},
	{"IF_RouteCalculate.N_PIF_MultiRoute_Cancel", route_dropped},
	{"IF_EDB.N_PIF_DE_DeleteAllDestPoint", route_dropped},
	{"IF_RouteCalculate.N_PIF_GetDestRouteCalcStatus", calc_status},
	{"IF_RouteCalculate.N_PIF_MultiRoute_GetAllDestRouteCalcStatus", calc_status},
	{"IF_RouteCalculate.N_PIF_GetDestRouteCalcResult", calc_result},
	{"IF_RouteCalculate.N_PIF_GetAllDestRouteCalcResult", calc_result},
	{"IF_RouteCalculate.N_PIF_MultiRoute_GetCalcResultInfos", calc_result_infos},
	{"IF_RouteCalculate.N_PIF_MultiRoute_GetRestInfo", multi_route_rest_info},
	{"IF_RouteGuide.N_PIF_GetRestInfoByRouteNo", rest_info},
	{"IF_RouteGuide.N_PIF_GetRestInfo", rest_info},
	{"IF_RouteGuide.N_PIF_IsArrivalLastDest", arrival},

	{"IF_RouteCalculate.N_PIF_StartGuide", guide_started},
	{"IF_RouteGuide.N_PIF_StartGuideWithOutStartSound", guide_started},
	{"IF_RouteCalculate.N_PIF_StopGuide", guide_stopped},
	{"IF_RouteGuide.N_PIF_StopGuide", guide_stopped},
	{"IF_RouteGuide.N_PIF_IsGuideStatus", guide_status},

	{"IF_RouteGuide.N_PIF_StartDrivingSimulator", ds_started},
	{"IF_RouteGuide.N_PIF_PauseDrivingSimulator", ds_paused},
	{"IF_RouteGuide.N_PIF_ContinueDrivingSimulator", ds_continued},
	{"IF_RouteGuide.N_PIF_StopDrivingSimulator", ds_stopped},
	{"IF_RouteGuide.N_PIF_StopDrivingSimulatorForStartGuide", ds_stopped},
	{"IF_RouteGuide.N_PIF_GetDrivingSimulatorRunStatus", ds_run_status},
	{"IF_RouteGuide.N_PIF_GetIsDSStatus", ds_on},

	{"IF_EDB.N_PIF_UD_GetUserOption", user_option},
	{"IF_EDB.N_PIF_GetCourseHistCapacityInfo", capacity},
	{"IF_EDB.N_PIF_GetMemoPointCapacityInfo", capacity},
	{"IF_EDB.N_PIF_UD_GetEEyeCapacityInfo", capacity},
	{"IF_EDB.N_PIF_GetDestHistCapacityInfo", capacity},
	{NULL, NULL}
};

#else

/* The support libraries (libstlport_shared, libmlinkserver) hold nothing. */
typedef int engine_stand_in_support_lib_answers;

#endif

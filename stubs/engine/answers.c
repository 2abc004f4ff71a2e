/*
 * Stand-in for the native navigation engine (libPriraTia): no map data. engine.c answers every
 * native method with a plain 0/NULL/false; this file holds the few named answers that differ, so
 * that a job's own code runs on to where the engine answers (routes, guidance and the simulated
 * drive are route.c's):
 *  - Native.startup posts the start-up event;
 *  - an asynchronous search's list request (online mode only) posts its done event; the searches
 *    themselves, answered from the place table, are in places.c;
 *  - a few byte[]/int[] reads that the Java side uses without a null check on a job's path get
 *    the smallest reply of the shape their wrapper parses;
 *  - the distance between two points is computed;
 *  - the search input history, the chosen search area, the user option block and the options the
 *    settings screens set are kept, as the engine keeps them for the app, until
 *    PIF_RevertToDefault.
 * Events are posted from the calling thread through Native.OnPostME; MapNatvieCallback queues
 * them on the main looper, so the caller has returned before they are handled.
 *
 * To add a named answer: write a function `jlong f(JNIEnv *env)` and add {"Class.method", f} to
 * engine_named_answers below (Class is the simple class name, method the native's name). An
 * answer that needs the arguments takes the method's own JNI signature and goes in engine_natives.
 */
#ifndef SUPPORT_LIB

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "engine.h"

/* Event numbers as UIEvent.EventID has them (ME = 0x100). */
#define ME 0x100
#define ME_SF_START_UP (ME + 1)
#define ME_SF_SEARCH_DONE (ME + 108)
#define ME_SF_LIST_DONE (ME + 112)

static _Atomic int last_task;		/* search task number, carried by the done events */

/* The user option block last saved by the app (see user_option below); NULL until then. */
static char *saved_user_option;

/*
 * The options the settings screens set one by one, each answered back by its getter: the
 * over-speed warning and its limits (km/h) on highways, city and other roads (IF_EDB road kinds
 * 1-3), the re-plan sound, the simulated guidance, the map's day/night colour mode (1 day) and its
 * 3D survey angle. PIF_RevertToDefault puts them back to these defaults.
 */
enum option { OVER_SPEED, HIGHWAY_LIMIT, CITY_LIMIT, ROAD_LIMIT, REPLAN_SOUND, SIMULATE_GUIDE,
	COLOUR_MODE, SURVEY_ANGLE, OPTIONS };
static const int defaults[OPTIONS] = {1, 120, 60, 80, 1, 0, 1, 30};
static int options[OPTIONS];

static jlong reverted(JNIEnv *env)
{
	(void)env;
	memcpy(options, defaults, sizeof options);
	free(saved_user_option);
	saved_user_option = NULL;
	return 0;
}

void engine_answers_reset(void)
{
	last_task = 0;
	reverted(NULL);
}

static jint option_set(JNIEnv *env, const char *name, enum option option, jint value)
{
	engine_record(env, name);
	options[option] = value;
	return 0;
}

static jint over_speed_set(JNIEnv *env, jclass cls, jint on)
{
	(void)cls;
	return option_set(env, "IF_EDB.N_PIF_SetGuideOptionOverSpeed", OVER_SPEED, on);
}

static jlong over_speed(JNIEnv *env)
{
	(void)env;
	return options[OVER_SPEED];
}

/* Road kinds 1-3; another kind sets nothing and reads 0. */
static jint limit_set(JNIEnv *env, jclass cls, jint kind, jint speed)
{
	(void)cls;
	engine_record(env, "IF_EDB.N_PIF_SetOverSpeed");
	if (kind < 1 || kind > 3)
		return -1;
	options[HIGHWAY_LIMIT + kind - 1] = speed;
	return 0;
}

static jint limit(JNIEnv *env, jclass cls, jint kind)
{
	(void)cls;
	engine_record(env, "IF_EDB.N_PIF_GetOverSpeed");
	return kind < 1 || kind > 3 ? 0 : options[HIGHWAY_LIMIT + kind - 1];
}

static jlong replan_sound_set(JNIEnv *env, jclass cls, jint on)
{
	(void)cls;
	return option_set(env, "IF_EDB.N_PIF_SetAutoCalcSoundOption", REPLAN_SOUND, on);
}

static jlong replan_sound(JNIEnv *env)
{
	(void)env;
	return options[REPLAN_SOUND];
}

static jint simulate_guide_set(JNIEnv *env, jclass cls, jint on)
{
	(void)cls;
	return option_set(env, "IF_EDB.N_PIF_SetOptionSimulateGuide", SIMULATE_GUIDE, on);
}

static jlong simulate_guide(JNIEnv *env)
{
	(void)env;
	return options[SIMULATE_GUIDE];
}

/* The map view's options: one map, whatever view number is given. */
static jint colour_mode_set(JNIEnv *env, jclass cls, jlong view, jint mode)
{
	(void)cls, (void)view;
	return option_set(env, "IF_View.N_PIF_MAP_SetColorMode", COLOUR_MODE, mode);
}

static jint colour_mode(JNIEnv *env, jclass cls, jlong view)
{
	(void)cls, (void)view;
	engine_record(env, "IF_View.N_PIF_MAP_GetColorMode");
	return options[COLOUR_MODE];
}

static jint survey_angle_set(JNIEnv *env, jclass cls, jlong view, jint angle)
{
	(void)cls, (void)view;
	return option_set(env, "IF_View.N_PIF_MAP_SetSurveyAngle", SURVEY_ANGLE, angle);
}

static jint survey_angle(JNIEnv *env, jclass cls, jlong view)
{
	(void)cls, (void)view;
	engine_record(env, "IF_View.N_PIF_MAP_GetSurveyAngle");
	return options[SURVEY_ANGLE];
}

/* Start-up: MapNatvieCallback runs the view/user start-up and OnStartUpListener on this event. */
static jlong started(JNIEnv *env)
{
	engine_post(env, ME_SF_START_UP, 0);
	return 0;
}

/*
 * A search task number, carried by the done events, which PoiSearch compares (online) with the
 * number PIF_SRH_CancelSearchAsync gave (0).
 */
jint engine_task(void)
{
	return ++last_task;
}

/*
 * Searches return 0 (PIF_SRH_SUCCESS) and post their done event with a new task number. The
 * along-route search (on the route of nothing) and the online list requests find nothing.
 */
static jlong search_done(JNIEnv *env)
{
	engine_post(env, ME_SF_SEARCH_DONE, engine_task());
	return 0;
}

static jlong list_done(JNIEnv *env)
{
	engine_post(env, ME_SF_LIST_DONE, engine_task());
	return 0;
}

/*
 * The user option block: IF_EDB.PIF_UD_GetUserOption gives null unless every key is there, and
 * the EDBUserdata option getters (scale, azimuth, statement, auto-back, route start, ...) use
 * that result without a null check. All values are 0, except the three the parser writes into
 * shared enum constants (enCityListEnterWay, enSearchAreaType, ePOISearchMode), which carry
 * their constant's own number so that the constants keep their values.
 */
/* IF_EDB.PIF_UD_SaveUserOption hands the whole block back as JSON: kept, and read back above. */
static jint user_option_save(JNIEnv *env, jclass cls, jstring option, jint length)
{
	const char *text = option == NULL ? NULL : (*env)->GetStringUTFChars(env, option, NULL);

	(void)cls;
	(void)length;
	engine_record(env, "IF_EDB.N_PIF_UD_SaveUserOption");
	if (text == NULL)
		return -1;
	free(saved_user_option);
	saved_user_option = strdup(text);
	(*env)->ReleaseStringUTFChars(env, option, text);
	return 0;
}

static jlong user_option(JNIEnv *env)
{
	if (saved_user_option != NULL)
		return engine_bytes(env, saved_user_option);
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
 * The map's frame for a display mode, which the route screens fit the course into and set back
 * (IF_View.PIF_MAP_DisplayCourse and PIF_MAP_SetFrame use it unchecked): an empty one.
 */
static jlong view_frame(JNIEnv *env)
{
	return engine_bytes(env, "{\"OffsetX\":0,\"OffsetY\":0,\"Width\":0,\"Height\":0}");
}


static double root(double x)
{
	double r = x > 1 ? x : 1;
	int i;

	if (x <= 0)
		return 0;
	for (i = 0; i < 60; i++)
		r = (r + x / r) / 2;
	return r;
}

/* Metres between two points (1/2560 arc-seconds), on a flat projection at their mean latitude. */
double engine_metres(double lon1, double lat1, double lon2, double lat2)
{
	const double metres_per_unit = 6371000.0 * 3.14159265358979 / (180.0 * 3600 * 2560);
	double dx = lon2 - lon1, dy = lat2 - lat1;
	double mean = (lat1 + lat2) / 2 * 3.14159265358979 / (180.0 * 3600 * 2560);
	double c = 1 - mean * mean / 2 + mean * mean * mean * mean / 24
			- mean * mean * mean * mean * mean * mean / 720;

	dx *= c;
	return root(dx * dx + dy * dy) * metres_per_unit;
}

/*
 * IF_View.N_Lib_calcDistancePointToPoint(String): the distance in metres between the two points
 * of {"Longitude_1","Latitude_1","Longitude_2","Latitude_2"} (1/2560 arc-seconds), on a flat
 * projection at their mean latitude, as a route check needs it (NaviCore.checkP2PDistanse).
 */
static jint distance(JNIEnv *env, jclass cls, jstring points)
{
	const char *text = points == NULL ? NULL : (*env)->GetStringUTFChars(env, points, NULL);
	double d;

	(void)cls;
	engine_record(env, "IF_View.N_Lib_calcDistancePointToPoint");
	d = engine_metres(engine_json_number(text, "Longitude_1"), engine_json_number(text, "Latitude_1"),
			engine_json_number(text, "Longitude_2"), engine_json_number(text, "Latitude_2"));
	if (text != NULL)
		(*env)->ReleaseStringUTFChars(env, points, text);
	return (jint)d;
}

/*
 * The search area the user chose (IF_EDB.PIF_UD_SetSearchAear), kept and given back as the
 * engine's user option does; its code is recorded as the call's argument. Its names come from
 * the place table (places.c).
 */
static jlong search_area;

static jint search_area_set(JNIEnv *env, jclass cls, jlong area)
{
	char text[24];

	(void)cls;
	search_area = area;
	snprintf(text, sizeof text, "%lld", (long long)area);
	engine_record_argument(env, "IF_EDB.N_PIF_UD_SetSearchAear", (*env)->NewStringUTF(env, text));
	return 0;
}

static jint search_area_get(JNIEnv *env, jclass cls)
{
	(void)cls;
	engine_record(env, "IF_EDB.N_PIF_UD_GetSearchAear");
	return (jint)search_area;
}

/*
 * The search input history the engine keeps for the app: the texts searched, oldest first, a
 * text searched again moving to the end; kept for the life of the process only because the
 * search history job needs it. Texts are kept as the app's JSON escapes them.
 */
#define INPUT_HISTORY 50

static char *inputs[INPUT_HISTORY];
static int input_count;

static void input_drop(int i)
{
	free(inputs[i]);
	memmove(&inputs[i], &inputs[i + 1], (size_t)(input_count - i - 1) * sizeof inputs[0]);
	inputs[--input_count] = NULL;
}

/* IF_EDB.N_PIF_UD_AddSearchInputHist({"acInputString":"..."}) */
static jint input_add(JNIEnv *env, jclass cls, jstring json)
{
	static const char key[] = "\"acInputString\":\"";
	const char *text, *at, *end;
	char *input = NULL;
	int i;

	(void)cls;
	engine_record_argument(env, "IF_EDB.N_PIF_UD_AddSearchInputHist", json);
	text = json == NULL ? NULL : (*env)->GetStringUTFChars(env, json, NULL);
	at = text == NULL ? NULL : strstr(text, key);
	if (at != NULL) {
		at += strlen(key);
		for (end = at; *end != '\0' && *end != '"'; end++)
			if (*end == '\\' && end[1] != '\0')
				end++;
		if (end > at)
			input = strndup(at, (size_t)(end - at));
	}
	if (text != NULL)
		(*env)->ReleaseStringUTFChars(env, json, text);
	if (input == NULL)
		return -1;
	for (i = 0; i < input_count; i++)
		if (strcmp(inputs[i], input) == 0) {
			input_drop(i);
			break;
		}
	if (input_count == INPUT_HISTORY)
		input_drop(0);
	inputs[input_count++] = input;
	return 0;
}

static jint input_count_get(JNIEnv *env, jclass cls)
{
	(void)cls;
	engine_record(env, "IF_EDB.N_PIF_UD_GetInputHistrotyCount");
	return input_count;
}

/* {"puiOutCnt":n,"ResultArray":[{"acInputContent":"...","usInputHstKind":0},...]} from first, in GBK. */
static jbyteArray input_list(JNIEnv *env, jclass cls, jint first, jint count)
{
	size_t size = 48;
	char *json;
	jbyteArray bytes;
	int i, n;

	(void)cls;
	engine_record(env, "IF_EDB.N_PIF_UD_GetSearchInputList");
	if (first < 0 || first > input_count)
		first = input_count;
	n = count < 0 ? 0 : count > input_count - first ? input_count - first : count;
	for (i = 0; i < n; i++)
		size += strlen(inputs[first + i]) + 48;
	json = malloc(size);
	if (json == NULL)
		return NULL;
	sprintf(json, "{\"puiOutCnt\":%d,\"ResultArray\":[", n);
	for (i = 0; i < n; i++)
		sprintf(json + strlen(json), "%s{\"acInputContent\":\"%s\",\"usInputHstKind\":0}", i > 0 ? "," : "",
				inputs[first + i]);
	strcat(json, "]}");
	bytes = engine_gbk(env, json);
	free(json);
	return bytes;
}

static jint input_delete_all(JNIEnv *env, jclass cls)
{
	(void)cls;
	engine_record(env, "IF_EDB.N_PIF_UD_DeleteSearchInputHistAll");
	while (input_count > 0)
		input_drop(input_count - 1);
	return 0;
}

/* The road the car is on (IF_RouteGuide.PIF_GetCurrentRoadName decodes it unchecked): none. */
static jlong no_current_road(JNIEnv *env)
{
	return engine_bytes(env, "{\"Result\":0}");
}

/*
 * The phone's EGL, which the Robolectric host has no native side for (engine.c registers it with
 * the plain answers): a display that initializes and one config, as a phone has, so that
 * EGLDisplayer.initEGL succeeds and makes the display the SDL head-unit session draws through.
 * Surfaces and contexts keep the plain answers (none), so nothing is drawn.
 */
static jlong egl_display(JNIEnv *env)
{
	(void)env;
	return 1;
}

static jlong egl_initialized(JNIEnv *env)
{
	(void)env;
	return 1;
}

/* EGLImpl.eglChooseConfig(display, attribs, configs, size, num_config): one config. */
static jboolean egl_choose_config(JNIEnv *env, jobject self, jobject display, jintArray attribs,
		jobjectArray configs, jint size, jintArray num_config)
{
	jint one = 1;
	jclass config_class;
	jmethodID init;
	jobject config;

	(void)self, (void)display, (void)attribs;
	engine_record(env, "EGLImpl.eglChooseConfig");
	if (num_config != NULL && (*env)->GetArrayLength(env, num_config) > 0)
		(*env)->SetIntArrayRegion(env, num_config, 0, 1, &one);
	if (configs == NULL || size < 1 || (*env)->GetArrayLength(env, configs) < 1)
		return JNI_TRUE;
	config_class = (*env)->FindClass(env, "com/google/android/gles_jni/EGLConfigImpl");
	init = config_class == NULL ? NULL : (*env)->GetMethodID(env, config_class, "<init>", "(J)V");
	config = init == NULL ? NULL : (*env)->NewObject(env, config_class, init, (jlong)1);
	if (config == NULL) {
		(*env)->ExceptionClear(env);
		return JNI_FALSE;
	}
	(*env)->SetObjectArrayElement(env, configs, 0, config);
	return JNI_TRUE;
}

const struct engine_native engine_natives[] = {
	{"EGLImpl.eglChooseConfig", (void *)egl_choose_config},
	{"IF_EDB.N_PIF_UD_SetSearchAear", (void *)search_area_set},
	{"IF_EDB.N_PIF_UD_GetSearchAear", (void *)search_area_get},
	{"IF_EDB.N_PIF_UD_AddSearchInputHist", (void *)input_add},
	{"IF_EDB.N_PIF_UD_GetInputHistrotyCount", (void *)input_count_get},
	{"IF_EDB.N_PIF_UD_GetSearchInputList", (void *)input_list},
	{"IF_EDB.N_PIF_UD_DeleteSearchInputHistAll", (void *)input_delete_all},
	{"IF_View.N_Lib_calcDistancePointToPoint", (void *)distance},
	{"IF_EDB.N_PIF_UD_SaveUserOption", (void *)user_option_save},
	{"IF_EDB.N_PIF_SetGuideOptionOverSpeed", (void *)over_speed_set},
	{"IF_EDB.N_PIF_SetOverSpeed", (void *)limit_set},
	{"IF_EDB.N_PIF_GetOverSpeed", (void *)limit},
	{"IF_EDB.N_PIF_SetAutoCalcSoundOption", (void *)replan_sound_set},
	{"IF_EDB.N_PIF_SetOptionSimulateGuide", (void *)simulate_guide_set},
	{"IF_View.N_PIF_MAP_SetColorMode", (void *)colour_mode_set},
	{"IF_View.N_PIF_MAP_GetColorMode", (void *)colour_mode},
	{"IF_View.N_PIF_MAP_SetSurveyAngle", (void *)survey_angle_set},
	{"IF_View.N_PIF_MAP_GetSurveyAngle", (void *)survey_angle},
	{NULL, NULL}
};

/*
 * Capacity infos ([count, capacity]) are indexed without a null check, e.g. by
 * EDBUserdata.addCourseHist when guidance starts. The stand-in keeps no course history: {0, 0}
 * (memo and camera points are kept by mine.c, the destination history by history.c).
 */
static jlong capacity(JNIEnv *env)
{
	return engine_ints(env, 2);
}

/*
 * The engine's own licence checks (car-mode activation, licensed, serial number) always refuse:
 * the plain 0 would read as "licensed" (UDP_crypto_check_carmode takes 0 as valid).
 */
static jlong licence_refused(JNIEnv *env)
{
	(void)env;
	return -1;
}

const struct engine_named engine_named_answers[] = {
	{"Native.startup", started},
	{"IF_EDB.N_UDP_crypto_check_carmode", licence_refused},
	{"IF_EDB.N_UDP_crypto_licensed", licence_refused},
	{"IF_EDB.N_UDP_crypto_sn", licence_refused},
	{"EGLImpl._eglGetDisplay", egl_display},
	{"EGLImpl.eglInitialize", egl_initialized},
	{"IF_RouteGuide.N_PIF_GetCurrentRoadName", no_current_road},
	{"IF_View.N_PIF_MAP_GetFrameByDisplayMode", view_frame},

	{"IF_Search.N_PIF_SRH_ARDROUTE_SearchAsync", search_done},
	{"IF_Search.N_PIF_SRH_POIReadingFollow_RequestListAsync", list_done},
	{"IF_Search.N_PIF_SRH_POINameFollow_RequestListAsync", list_done},
	{"IF_Search.N_PIF_SRH_ARNDMAP_RequestListAsync", list_done},
	{"IF_Search.N_PIF_SRH_ARDROUTE_RequestListAsync", list_done},
	{"IF_Search.N_PIF_SRH_PoiSearchInbounds_RequestListAsync", list_done},

	{"IF_EDB.N_PIF_UD_GetUserOption", user_option},
	{"IF_EDB.N_PIF_RevertToDefault", reverted},
	{"IF_EDB.N_PIF_GetGuideOptionOverSpeed", over_speed},
	{"IF_EDB.N_PIF_GetAutoCalcSoundOption", replan_sound},
	{"IF_EDB.N_PIF_GetOptionSimulateGuide", simulate_guide},
	{"IF_EDB.N_PIF_GetCourseHistCapacityInfo", capacity},
	{"IF_EDB.N_PIF_GetDestHistCapacityInfo", capacity},
	{NULL, NULL}
};

#else

/* The support libraries (libstlport_shared, libmlinkserver) hold nothing. */
typedef int engine_stand_in_support_lib_answers;

#endif

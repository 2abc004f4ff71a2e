/*
 * Stand-in for the native engine's routes, guidance and simulated drive (IF_EDB destination
 * points, IF_RouteCalculate, IF_RouteGuide). No road map: a calculated route is one straight
 * segment from the car through the via points in order to the destination the app set, its length
 * computed from their positions and its time at one fixed average speed; every route condition
 * gets the same segment. From it come the route count, the rest of the route, the journey-guide
 * rows (one: the segment, ending at the destination), the course points as the app set them and
 * the arrival record. The car stays where the stand-in keeps it, except during the simulated
 * drive: there it moves along the segment at the simulator's speed (km/h, the car's speed while
 * it runs), with one guidance update a second from a thread of the engine's own, until it arrives
 * (and, when the app asked for the drive to circulate, starts over). Kept for the life of the
 * process.
 */
#ifndef SUPPORT_LIB

#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "engine.h"

/* Event numbers as UIEvent.EventID has them (ME = 0x100). */
#define ME 0x100
#define ME_SF_ROUTE_CALC_FINISH (ME + 2)
#define ME_SF_ARRIVAL_DEST (ME + 4)
#define ME_SF_GUIDE_INFO_UPDATA_REST_INFO (ME + 21)
#define ME_SF_JG_INFO_UPDATE_JOURNEY (ME + 22)
#define ME_SF_RESTORE_FINISHED (ME + 38)
#define ME_SF_GUIDE_INFO_UPDATE_EEYE (ME + 45)

/* IF_RouteCalculate.PIF_CalcStatusEnum / PIF_CalcResultEnum, IF_RouteGuide.PIF_Run_Status. */
#define CALC_STATUS_NONE 0
#define CALC_STATUS_FINISH 2
#define CALC_RESULT_NONE 0
#define CALC_RESULT_SUCCESS 1
#define DS_STATUS_RUN 0
#define DS_STATUS_STOP 1
#define DS_STATUS_PAUSE 2

#define FILTER_RNC 2			/* journey-guide filters up to RNC list the turns */
#define NODE_DEST 0x1			/* IF_RouteGuide.PIF_JG_INFO_TYPE_DEST */
#define DESTINATION 5			/* ulDestNo of the destination; 0 is the start, 1-4 via points */
#define AVERAGE_SPEED (40 / 3.6)	/* metres a second, for the route's time */

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *points[DESTINATION + 1];	/* the app's destination points by ulDestNo, its JSON */
static long long route_lon[DESTINATION + 2], route_lat[DESTINATION + 2];
static int route_count;			/* positions on the route; 0 while none is kept */
static double route_length, travelled;	/* metres; travelled by the simulated drive */
static int guiding, ds_status = DS_STATUS_STOP, ds_speed, circulate, ticking;

static void location(const char *json, const char *key, long long *lon, long long *lat)
{
	const char *at = json == NULL ? NULL : strstr(json, key);

	*lon = engine_json_number(at, "Longitude");
	*lat = engine_json_number(at, "Latitude");
}

/*
 * Where the car (UFO) is: on the route during the simulated drive, else, with no GPS fix here,
 * where the stand-in keeps it (CAR_LONGITUDE, CAR_LATITUDE in engine.h).
 */
void engine_car(long long *lon, long long *lat)
{
	double left = travelled, d;
	int i;

	*lon = CAR_LONGITUDE;
	*lat = CAR_LATITUDE;
	for (i = 1; ds_status != DS_STATUS_STOP && i < route_count; i++) {
		d = engine_metres(route_lon[i - 1], route_lat[i - 1], route_lon[i], route_lat[i]);
		*lon = route_lon[i];
		*lat = route_lat[i];
		if (left <= d) {
			*lon = route_lon[i - 1] + (long long)((route_lon[i] - route_lon[i - 1]) * (d > 0 ? left / d : 1));
			*lat = route_lat[i - 1] + (long long)((route_lat[i] - route_lat[i - 1]) * (d > 0 ? left / d : 1));
			return;
		}
		left -= d;
	}
}

static double rest(void)
{
	return route_count > 0 ? route_length - travelled : 0;
}

/* IF_EDB.N_PIF_DE_AddDestPoint(String): kept by its ulDestNo, recorded for EngineCalls; 0 is success. */
static jlong add_dest_point(JNIEnv *env, jclass cls, jstring point)
{
	const char *json = point == NULL ? NULL : (*env)->GetStringUTFChars(env, point, NULL);
	long long no;

	(void)cls;
	engine_record_argument(env, "IF_EDB.N_PIF_DE_AddDestPoint", point);
	engine_history_add(env, point);
	if (json == NULL)
		return -1;
	no = engine_json_number(json, "ulDestNo");
	pthread_mutex_lock(&lock);
	if (no >= 0 && no <= DESTINATION) {
		free(points[no]);
		points[no] = strdup(json);
	}
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, point, json);
	return no >= 0 && no <= DESTINATION ? 0 : -1;
}

static jlong delete_dest_point(JNIEnv *env, jclass cls, jlong no)
{
	(void)cls;
	engine_record(env, "IF_EDB.N_PIF_DE_DeleteDestPoint");
	if (no < 0 || no > DESTINATION || points[no] == NULL)
		return -1;
	pthread_mutex_lock(&lock);
	free(points[no]);
	points[no] = NULL;
	pthread_mutex_unlock(&lock);
	return 0;
}

/* The route of the points now set: from the car through the via points to the destination. */
static jlong route_calculated(JNIEnv *env)
{
	int i;

	pthread_mutex_lock(&lock);
	engine_car(&route_lon[0], &route_lat[0]);
	route_count = 1;
	route_length = travelled = 0;
	for (i = 1; i <= DESTINATION; i++)
		if (points[i] != NULL) {
			location(points[i], "\"stGuideLocation\"", &route_lon[route_count], &route_lat[route_count]);
			route_length += engine_metres(route_lon[route_count - 1], route_lat[route_count - 1],
					route_lon[route_count], route_lat[route_count]);
			route_count++;
		}
	pthread_mutex_unlock(&lock);
	engine_post(env, ME_SF_ROUTE_CALC_FINISH, 0);
	return 0;
}

/* Restore: the route kept goes on. */
static jlong route_restored(JNIEnv *env)
{
	engine_post(env, ME_SF_RESTORE_FINISHED, 0);
	return 0;
}

static jlong route_dropped(JNIEnv *env)
{
	(void)env;
	pthread_mutex_lock(&lock);
	route_count = 0;
	pthread_mutex_unlock(&lock);
	return 0;
}

/* IF_EDB.N_PIF_DE_DeleteAllDestPoint: the points go, and the route with them. */
static jlong points_dropped(JNIEnv *env)
{
	int i;

	pthread_mutex_lock(&lock);
	for (i = 0; i <= DESTINATION; i++) {
		free(points[i]);
		points[i] = NULL;
	}
	pthread_mutex_unlock(&lock);
	return route_dropped(env);
}

static jlong calc_status(JNIEnv *env)
{
	(void)env;
	return route_count > 0 ? CALC_STATUS_FINISH : CALC_STATUS_NONE;
}

/* A restore calculation (PIF_IsCalcPossible) is possible while a route is kept. */
static jlong calc_possible(JNIEnv *env)
{
	(void)env;
	return route_count > 0;
}

static jlong calc_result(JNIEnv *env)
{
	(void)env;
	return route_count > 0 ? CALC_RESULT_SUCCESS : CALC_RESULT_NONE;
}

/* IF_RouteCalculate.PIF_MultiRoute_GetCalcResultInfos builds a String from the bytes before its null check. */
static jlong calc_result_infos(JNIEnv *env)
{
	char text[96];

	snprintf(text, sizeof text, "{\"penCalcStatus\":%d,\"penCalcResult\":%d,\"pulCalcDetail\":0}",
			(int)calc_status(env), (int)calc_result(env));
	return engine_bytes(env, text);
}

/* One route while one is kept, for every condition. */
static jlong route_count_get(JNIEnv *env)
{
	(void)env;
	return route_count > 0;
}

/* The rest of the route: its distance and its time at the average speed, in the two key sets. */
static jlong rest_answer(JNIEnv *env, const char *distance, const char *time)
{
	char text[128];

	pthread_mutex_lock(&lock);
	snprintf(text, sizeof text, "{\"Result\":%s,\"%s\":%d,\"%s\":%d}", route_count > 0 ? "true" : "false",
			distance, (int)rest(), time, (int)(rest() / AVERAGE_SPEED));
	pthread_mutex_unlock(&lock);
	return engine_bytes(env, text);
}

static jlong multi_route_rest_info(JNIEnv *env)
{
	return rest_answer(env, "pulRestDist", "pulRestTime");
}

static jlong rest_info(JNIEnv *env)
{
	return rest_answer(env, "lRestDist", "lRestTime");
}

/* The route the car is on (PIF_GetUFORouteNoAndSegmentNo): route 0 while one is kept. */
static jlong ufo_route_no(JNIEnv *env)
{
	return route_count > 0 ? engine_bytes(env, "{\"Result\":true,\"lRouteNo\":0}") : 0;
}

/* PIF_IsArrivalLastDest: 0 means arrived, at the end of a kept route. */
static jlong arrival(JNIEnv *env)
{
	(void)env;
	return route_count == 0 || rest() > 0;
}

static jlong ufo_info(JNIEnv *env)
{
	char text[96];
	long long lon, lat;

	pthread_mutex_lock(&lock);
	engine_car(&lon, &lat);
	pthread_mutex_unlock(&lock);
	snprintf(text, sizeof text, "{\"Result\":true,\"Latitude\":%lld,\"Longitude\":%lld,\"Angle\":0}", lat, lon);
	return engine_bytes(env, text);
}

/*
 * A course point as IF_EDB / IF_RouteCalculate read it, from the app's point: bIsTemp is a JSON
 * boolean for PIF_GetCoursePoint and a number in PIF_GetAllCoursePoint's list.
 */
static char *course_point(const char *json, int temp_as_number)
{
	static const char *const texts[] = {"acAddrName", "acName", "cFaxesNo", "cPostCode", "cTelNo"};
	char *text[5], *out;
	long long abs_lon, abs_lat, lon, lat;
	int temp = strstr(json, "\"bIsTemp\":true") != NULL;
	size_t size = 600, i;

	for (i = 0; i < 5; i++) {
		text[i] = engine_json_text(json, texts[i]);
		size += text[i] == NULL ? 0 : strlen(text[i]);
	}
	location(json, "\"stAbsLocation\"", &abs_lon, &abs_lat);
	location(json, "\"stGuideLocation\"", &lon, &lat);
	out = malloc(size);
	if (out != NULL)
		snprintf(out, size, "{\"bIsArrival\":%lld,\"bIsTemp\":%s,\"bIsUsable\":%lld,\"bIsValid\":%lld,"
				"\"acAddrName\":\"%s\",\"acName\":\"%s\",\"cFaxesNo\":\"%s\",\"cPostCode\":\"%s\","
				"\"cTelNo\":\"%s\",\"enCalcCondition\":%lld,\"lAddrCode\":%lld,"
				"\"stAbsLocation\":{\"Latitude\":%lld,\"Longitude\":%lld},"
				"\"stGuideLocation\":{\"Latitude\":%lld,\"Longitude\":%lld},\"ulAppendAtti\":%lld,"
				"\"ulDestNo\":%lld,\"usCalcAppendCondtion\":%lld}",
				engine_json_number(json, "bIsArrival"), temp_as_number ? (temp ? "1" : "0")
				: (temp ? "true" : "false"), engine_json_number(json, "bIsUsable"),
				engine_json_number(json, "bIsValid"), text[0] ? text[0] : "", text[1] ? text[1] : "",
				text[2] ? text[2] : "", text[3] ? text[3] : "", text[4] ? text[4] : "",
				engine_json_number(json, "enCalcCondition"), engine_json_number(json, "lAddrCode"),
				abs_lat, abs_lon, lat, lon, engine_json_number(json, "ulAppendAtti"),
				engine_json_number(json, "ulDestNo"), engine_json_number(json, "usCalcAppendCondtion"));
	for (i = 0; i < 5; i++)
		free(text[i]);
	return out;
}

/* IF_RouteCalculate.N_PIF_GetAllCoursePoint: {"ResultArray":[...]} of the points set, in order. */
static jbyteArray all_course_points(JNIEnv *env, jclass cls)
{
	char *json = strdup("{\"ResultArray\":["), *one, *more;
	jbyteArray bytes = NULL;
	int i, n = 0;

	(void)cls;
	engine_record(env, "IF_RouteCalculate.N_PIF_GetAllCoursePoint");
	pthread_mutex_lock(&lock);
	for (i = 0; json != NULL && i <= DESTINATION; i++) {
		one = points[i] == NULL ? NULL : course_point(points[i], 1);
		if (one == NULL)
			continue;
		more = realloc(json, strlen(json) + strlen(one) + 4);
		if (more != NULL)
			sprintf(more + strlen(more), "%s%s", n++ > 0 ? "," : "", one);
		json = more;
		free(one);
	}
	pthread_mutex_unlock(&lock);
	if (json != NULL && (more = realloc(json, strlen(json) + 3)) != NULL) {
		json = more;
		strcat(json, "]}");
		bytes = engine_gbk(env, json);
	}
	free(json);
	return bytes;
}

/* IF_EDB.N_PIF_GetCoursePoint(ulDestNo): that point as set, null when none. */
static jbyteArray course_point_get(JNIEnv *env, jclass cls, jlong no)
{
	char *json = NULL;
	jbyteArray bytes = NULL;

	(void)cls;
	engine_record(env, "IF_EDB.N_PIF_GetCoursePoint");
	pthread_mutex_lock(&lock);
	if (no >= 0 && no <= DESTINATION && points[no] != NULL)
		json = course_point(points[no], 0);
	pthread_mutex_unlock(&lock);
	if (json != NULL)
		bytes = engine_gbk(env, json);
	free(json);
	return bytes;
}

/*
 * Journey guidance: the filters that list turns (all, simple, RNC) give the route's one node, the
 * destination; the others (service areas, interchanges, ...) none.
 */
static int node_count(jint filter)
{
	return route_count > 0 && filter >= 0 && filter <= FILTER_RNC && points[DESTINATION] != NULL;
}

static jlong node_count_get(JNIEnv *env, jclass cls, jint filter)
{
	(void)cls;
	engine_record(env, "IF_RouteGuide.N_PIF_GetJGNodeCountByFilterCondition");
	return node_count(filter);
}

static jbyteArray next_node(JNIEnv *env, jclass cls, jint filter)
{
	(void)cls;
	engine_record(env, "IF_RouteGuide.N_PIF_GetUFONextJourneyGuideNodeID");
	return (jbyteArray)(intptr_t)engine_bytes(env, node_count(filter)
			? "{\"Result\":1,\"plUFONextGuideNodeID\":0}" : "{\"Result\":0}");
}

/* {"Count":n,"PIF_JGNodeGuideInfo_t":[...]}, at most count nodes. */
static jbyteArray nodes(JNIEnv *env, jint filter, jlong count)
{
	static const char link[] = "{\"ulTileID\":0,\"usUpdateRegionID\":0,\"usLinkID\":0,\"usTPID\":0,"
			"\"ucDir\":0,\"ucLinkType\":0}";
	char *name, *json;
	long long lon, lat;
	size_t size;
	jbyteArray bytes;

	pthread_mutex_lock(&lock);
	if (!node_count(filter) || count < 1) {
		pthread_mutex_unlock(&lock);
		return engine_gbk(env, "{\"Count\":0}");
	}
	name = engine_json_text(points[DESTINATION], "acName");
	location(points[DESTINATION], "\"stGuideLocation\"", &lon, &lat);
	size = (name == NULL ? 0 : strlen(name)) + 3 * sizeof link + 1000;
	json = malloc(size);
	if (json != NULL)
		snprintf(json, size, "{\"Count\":1,\"PIF_JGNodeGuideInfo_t\":[{\"bIsLastDest\":true,"
				"\"iDestNum\":%d,\"lDistance\":%d,\"lDistance_UFOToNode\":%d,\"lNodeID\":0,"
				"\"lNodeType\":%d,\"lTime\":%d,\"lTime_UFOToNode\":%d,\"sAbsPos\":0,\"sDiffPos\":0,"
				"\"sDirection\":0,\"strInRoadName\":\"\",\"strNodeName\":\"%s\",\"strOutDirName\":\"\","
				"\"strOutRoadName\":\"\",\"objInLinkInfo\":%s,\"objOutLinkInfo\":%s,"
				"\"objNodePos\":{\"Latitude\":%lld,\"Longitude\":%lld},\"objRoadInfo\":{\"iRoadKind\":0},"
				"\"objTMCInfo\":{\"cTMCStatus\":0,\"objLinkInfo\":%s,\"objPos\":{\"Latitude\":%lld,"
				"\"Longitude\":%lld}},\"objPersonInfo\":{\"objCPInfo\":{\"strDefaultName\":\"\"},"
				"\"objICInfo\":{\"strDirName\":\"\"},\"objRNCInfo\":{\"strOutRoadName\":\"\"},"
				"\"objSAInfo\":{\"lBuildType\":0}}}]}", DESTINATION, (int)route_length, (int)rest(),
				NODE_DEST, (int)(route_length / AVERAGE_SPEED), (int)(rest() / AVERAGE_SPEED),
				name == NULL ? "" : name, link, link, lat, lon, link, lat, lon);
	pthread_mutex_unlock(&lock);
	free(name);
	bytes = json == NULL ? NULL : engine_gbk(env, json);
	free(json);
	return bytes;
}

static jbyteArray guide_nodes(JNIEnv *env, jclass cls, jint filter, jlong id, jint direction, jlong count)
{
	(void)cls, (void)id, (void)direction;
	engine_record(env, "IF_RouteGuide.N_PIF_GetJourneyGuideInfo");
	return nodes(env, filter, count);
}

static jbyteArray multi_route_nodes(JNIEnv *env, jclass cls, jint condition, jint filter, jint id,
		jint direction, jint count)
{
	(void)cls, (void)condition, (void)id, (void)direction;
	engine_record(env, "IF_RouteCalculate.N_PIF_MultiRoute_GetJourneyGuideInfo");
	return nodes(env, filter, count);
}

/* The last arrival (IF_RouteCalculate.PIF_GetLastArrivalRecord): the destination. */
static jlong arrival_record(JNIEnv *env)
{
	char *name, *json;
	long long lon, lat;
	size_t size;
	jlong bytes;

	pthread_mutex_lock(&lock);
	name = engine_json_text(points[DESTINATION], "acName");
	location(points[DESTINATION], "\"stGuideLocation\"", &lon, &lat);
	pthread_mutex_unlock(&lock);
	size = (name == NULL ? 0 : 2 * strlen(name)) + 300;
	json = malloc(size);
	if (json != NULL)
		snprintf(json, size, "{\"bValid\":%s,\"ulDestNo\":%d,\"ulAppendAtti\":4,\"stLocation\":"
				"{\"Latitude\":%lld,\"Longitude\":%lld},\"stRouteEnd\":{\"Latitude\":%lld,"
				"\"Longitude\":%lld},\"acName\":\"%s\",\"acRealName\":\"%s\",\"bIsGiveUpDest\":false}",
				route_count > 0 ? "true" : "false", DESTINATION, lat, lon, lat, lon,
				name == NULL ? "" : name, name == NULL ? "" : name);
	free(name);
	bytes = json == NULL ? 0 : (jlong)(intptr_t)engine_gbk(env, json);
	free(json);
	return bytes;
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

/* One guidance update, as the engine posts them while the car moves. */
static void guidance_update(JNIEnv *env)
{
	engine_post(env, ME_SF_JG_INFO_UPDATE_JOURNEY, 0);
	engine_post(env, ME_SF_GUIDE_INFO_UPDATA_REST_INFO, 0);
	engine_post(env, ME_SF_GUIDE_INFO_UPDATE_EEYE, 0);
}

/* A second of the drive: the car moves on at the simulator's speed; at the end it arrives. */
static int drive_second(JNIEnv *env)
{
	int moved = 0, arrived = 0, on;

	pthread_mutex_lock(&lock);
	on = ds_status != DS_STATUS_STOP;
	if (ds_status == DS_STATUS_RUN && route_count > 0 && (rest() > 0 || circulate)) {
		travelled = rest() > 0 ? travelled + ds_speed / 3.6 : 0;
		arrived = rest() <= 0;
		if (arrived)
			travelled = route_length;
		moved = 1;
	}
	ticking = on;
	pthread_mutex_unlock(&lock);
	if (moved)
		guidance_update(env);
	if (arrived)
		engine_post(env, ME_SF_ARRIVAL_DEST, DESTINATION);
	return on;
}

/* Driving simulator: the plain 0 would read as "running" before it is started. */
static jlong ds_started(JNIEnv *env)
{
	int start;

	pthread_mutex_lock(&lock);
	ds_status = DS_STATUS_RUN;
	travelled = 0;
	start = !ticking;
	ticking = 1;
	pthread_mutex_unlock(&lock);
	guidance_update(env);
	if (start && !engine_every_second(env, drive_second))
		ticking = 0;
	return 0;
}

static jlong ds_paused(JNIEnv *env)
{
	(void)env;
	pthread_mutex_lock(&lock);
	if (ds_status == DS_STATUS_RUN)
		ds_status = DS_STATUS_PAUSE;
	pthread_mutex_unlock(&lock);
	return 0;
}

static jlong ds_continued(JNIEnv *env)
{
	(void)env;
	pthread_mutex_lock(&lock);
	if (ds_status == DS_STATUS_PAUSE)
		ds_status = DS_STATUS_RUN;
	pthread_mutex_unlock(&lock);
	return 0;
}

/* Stopped, the car is back where the stand-in keeps it. */
static jlong ds_stopped(JNIEnv *env)
{
	(void)env;
	pthread_mutex_lock(&lock);
	ds_status = DS_STATUS_STOP;
	travelled = 0;
	pthread_mutex_unlock(&lock);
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

static jint ds_speed_set(JNIEnv *env, jclass cls, jshort speed)
{
	(void)cls;
	engine_record(env, "IF_RouteGuide.N_PIF_SetDrivingSimulatorSpeed");
	ds_speed = speed;
	return 0;
}

static jlong ds_speed_get(JNIEnv *env)
{
	(void)env;
	return ds_speed;
}

/* The car's speed (IF_MM.PIF_GetUFORunningSpeed): the simulator's while its drive runs, else 0. */
static jlong ufo_speed(JNIEnv *env)
{
	(void)env;
	return ds_status == DS_STATUS_RUN ? ds_speed : 0;
}

static jint circulate_set(JNIEnv *env, jclass cls, jboolean on)
{
	(void)cls;
	engine_record(env, "IF_RouteGuide.N_PIF_SetCirculateDSFlag");
	circulate = on;
	return 0;
}

static jlong circulate_get(JNIEnv *env)
{
	(void)env;
	return circulate;
}

/* The text from a key's object on (its own keys come first there), NULL when absent. */
static const char *json_object(const char *text, const char *key)
{
	char quoted[64];

	snprintf(quoted, sizeof quoted, "\"%s\":", key);
	return text == NULL ? NULL : strstr(text, quoted);
}

/*
 * The next e-eye (IF_RouteGuide.PIF_GetEEyeGuideInfo decodes the bytes unchecked). The stand-in has
 * no map cameras; while the drive or guidance runs it reminds of the nearest of the user's own
 * cameras (mine.c) that lies within its remind distance of the car: its place, type, limit and
 * distance. Otherwise none.
 */
static jlong next_eeye(JNIEnv *env)
{
	char answer[256];
	const char *cam, *at, *best = NULL;
	double d, best_d = 0;
	long long lon, lat;
	int i;

	pthread_mutex_lock(&lock);
	engine_car(&lon, &lat);
	pthread_mutex_unlock(&lock);
	for (i = 0; (guiding || ds_status == DS_STATUS_RUN) && (cam = engine_user_eeye(i)) != NULL; i++) {
		at = json_object(cam, "stLocation");
		d = engine_metres(lon, lat, engine_json_number(at, "Longitude"), engine_json_number(at, "Latitude"));
		if (d <= engine_json_number(json_object(cam, "stRemindOption"), "usDistance") && (best == NULL || d < best_d)) {
			best = cam;
			best_d = d;
		}
	}
	at = json_object(best, "stLocation");
	snprintf(answer, sizeof answer, "{\"PIF_GuideStatusEnum\":%d,\"stRecord\":{\"stPosition\":"
			"{\"Latitude\":%lld,\"Longitude\":%lld},\"usAngle\":0,\"enType\":%lld,\"ucSpeed\":%lld},"
			"\"ulUFOToEEyeDist\":%d}", best == NULL ? 0 : 1, engine_json_number(at, "Latitude"),
			engine_json_number(at, "Longitude"), engine_json_number(best, "subKindNo"),
			engine_json_number(json_object(best, "stRemindOption"), "ucLimitSpeed"), (int)best_d);
	return engine_bytes(env, answer);
}

/* The plain-signature answers, registered through trampolines that record the call. */
const struct engine_named engine_route_named_answers[] = {
	{"IF_RouteCalculate.N_PIF_RegularCalculate", route_calculated},
	{"IF_RouteCalculate.N_PIF_Recalculate", route_calculated},
	{"IF_RouteCalculate.N_PIF_MultiRouteCalculate", route_calculated},
	{"IF_RouteCalculate.N_PIF_MultiRoute_Calculate", route_calculated},
	{"IF_RouteCalculate.N_PIF_CircuityCalculate", route_calculated},
	{"IF_RouteCalculate.N_PIF_ReturnCalculate", route_calculated},
	{"IF_RouteCalculate.N_PIF_RecalculateForDemo", route_calculated},
	{"IF_RouteCalculate.N_PIF_RestoreCalculate", route_restored},
	{"IF_RouteCalculate.N_PIF_MultiRoute_Cancel", route_dropped},
	{"IF_EDB.N_PIF_DE_DeleteAllDestPoint", points_dropped},
	{"IF_RouteCalculate.N_PIF_IsCalcPossible", calc_possible},
	{"IF_RouteCalculate.N_PIF_GetDestRouteCalcStatus", calc_status},
	{"IF_RouteCalculate.N_PIF_MultiRoute_GetAllDestRouteCalcStatus", calc_status},
	{"IF_RouteCalculate.N_PIF_GetDestRouteCalcResult", calc_result},
	{"IF_RouteCalculate.N_PIF_GetAllDestRouteCalcResult", calc_result},
	{"IF_RouteCalculate.N_PIF_MultiRoute_GetCalcResultInfos", calc_result_infos},
	{"IF_RouteCalculate.N_PIF_GetRouteCount", route_count_get},
	{"IF_RouteCalculate.N_PIF_MultiRoute_GetRouteCount", route_count_get},
	{"IF_RouteCalculate.N_PIF_MultiRoute_GetRestInfo", multi_route_rest_info},
	{"IF_RouteCalculate.N_PIF_GetLastArrivalRecord", arrival_record},
	{"IF_RouteGuide.N_PIF_GetUFORouteNoAndSegmentNo", ufo_route_no},
	{"IF_RouteGuide.N_PIF_GetRestInfoByRouteNo", rest_info},
	{"IF_RouteGuide.N_PIF_GetRestInfo", rest_info},
	{"IF_RouteGuide.N_PIF_IsArrivalLastDest", arrival},
	{"IF_RouteGuide.N_PIF_GetUFOInfo", ufo_info},
	{"IF_RouteGuide.N_PIF_GetEEyeGuideInfo", next_eeye},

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
	{"IF_RouteGuide.N_PIF_GetDrivingSimulatorSpeed", ds_speed_get},
	{"IF_MM.N_PIF_GetUFORunningSpeed", ufo_speed},
	{"IF_RouteGuide.N_PIF_GetCirculateDSFlag", circulate_get},
	{NULL, NULL}
};

const struct engine_native engine_route_natives[] = {
	{"IF_EDB.N_PIF_DE_AddDestPoint", (void *)add_dest_point},
	{"IF_EDB.N_PIF_DE_DeleteDestPoint", (void *)delete_dest_point},
	{"IF_EDB.N_PIF_GetCoursePoint", (void *)course_point_get},
	{"IF_RouteCalculate.N_PIF_GetAllCoursePoint", (void *)all_course_points},
	{"IF_RouteCalculate.N_PIF_MultiRoute_GetJourneyGuideInfo", (void *)multi_route_nodes},
	{"IF_RouteGuide.N_PIF_GetJGNodeCountByFilterCondition", (void *)node_count_get},
	{"IF_RouteGuide.N_PIF_GetUFONextJourneyGuideNodeID", (void *)next_node},
	{"IF_RouteGuide.N_PIF_GetJourneyGuideInfo", (void *)guide_nodes},
	{"IF_RouteGuide.N_PIF_SetDrivingSimulatorSpeed", (void *)ds_speed_set},
	{"IF_RouteGuide.N_PIF_SetCirculateDSFlag", (void *)circulate_set},
	{NULL, NULL}
};

#else

/* The support libraries (libstlport_shared, libmlinkserver) hold nothing. */
typedef int engine_stand_in_support_lib_route;

#endif

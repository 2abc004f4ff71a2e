/*
 * Stand-in for the destination history that the native engine keeps by itself (IF_EDB under
 * EDBUserdata.getDestHistList / deleteDestHist / deleteAllDestHist): each destination that the app
 * hands over for a route (the point added with ulAppendAtti 0x04, UICommon.resetDestPointData) is
 * written in, newest first, one entry per place. Kept for the life of the process only because
 * the destination screens list, pick and clear it. Entries are kept in the record's JSON, with the
 * fields the app's point leaves out empty; lists are answered in GBK as
 * {"puiCnt":n,"ResultArray":[...]}.
 */
#ifndef SUPPORT_LIB

#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include "engine.h"

#define HISTORY 100
#define DESTINATION 0x04	/* ulAppendAtti of the route's last point */

static char *entries[HISTORY];	/* (modified) UTF-8 JSON records, newest first */
static int count;

static void drop(int i)
{
	free(entries[i]);
	memmove(&entries[i], &entries[i + 1], (size_t)(count - i - 1) * sizeof entries[0]);
	entries[--count] = NULL;
}

/* {"Latitude":..,"Longitude":..} of the point's location object key. */
static void location(char *out, size_t size, const char *json, const char *key)
{
	const char *at = strstr(json, key);

	snprintf(out, size, "{\"Latitude\":%lld,\"Longitude\":%lld}",
			engine_json_number(at, "Latitude"), engine_json_number(at, "Longitude"));
}

/* route.c hands every destination point the app adds (IF_EDB.N_PIF_DE_AddDestPoint) here. */
void engine_history_add(JNIEnv *env, jstring point)
{
	const char *json = point == NULL ? NULL : (*env)->GetStringUTFChars(env, point, NULL);
	char place[96], guide[96], *name, *address, *tel, *entry;
	time_t now = time(NULL);
	struct tm tm_now, *t = localtime_r(&now, &tm_now);
	size_t size;
	int i;

	if (json == NULL)
		return;
	if (engine_json_number(json, "ulAppendAtti") != DESTINATION) {
		(*env)->ReleaseStringUTFChars(env, point, json);
		return;
	}
	location(place, sizeof place, json, "\"stAbsLocation\"");
	location(guide, sizeof guide, json, "\"stGuideLocation\"");
	name = engine_json_text(json, "acName");
	address = engine_json_text(json, "acAddrName");
	tel = engine_json_text(json, "cTelNo");
	size = strlen(name) + strlen(address) + strlen(tel) + 2 * sizeof place + 512;
	entry = malloc(size);
	if (entry != NULL)
		snprintf(entry, size, "{\"acCityName\":\"\",\"acCountyName\":\"\",\"acProvinceName\":\"\","
				"\"cAddrName\":\"%s\",\"cFaxesNo\":\"\",\"cName\":\"%s\",\"cPostCode\":\"\","
				"\"cTelNo\":\"%s\",\"kind\":0,\"lAddrCode\":%lld,\"usSameNameNo\":0,"
				"\"stCreateTime\":{\"Year\":%d,\"Month\":%d,\"Day\":%d,\"DayOfTheWeek\":%d,"
				"\"Hour\":%d,\"Minute\":%d,\"Second\":%d},\"stLocation\":%s,\"stGuideLocation\":%s}",
				address, name, tel, engine_json_number(json, "lAddrCode"), t->tm_year + 1900, t->tm_mon + 1,
				t->tm_mday, t->tm_wday, t->tm_hour, t->tm_min, t->tm_sec, place, guide);
	(*env)->ReleaseStringUTFChars(env, point, json);
	free(name);
	free(address);
	free(tel);
	if (entry == NULL)
		return;
	for (i = 0; i < count; i++)
		if (strstr(entries[i], place) != NULL) {
			drop(i);
			break;
		}
	if (count == HISTORY)
		drop(count - 1);
	memmove(&entries[1], &entries[0], (size_t)count * sizeof entries[0]);
	entries[0] = entry;
	count++;
}

#define CALLED(name) engine_record(env, "IF_EDB." name); (void)cls

static jint make_list(JNIEnv *env, jclass cls, jstring sort)
{
	CALLED("N_PIF_UD_MakeDestHistList");
	(void)sort;
	return 0;
}

static jint count_get(JNIEnv *env, jclass cls)
{
	CALLED("N_PIF_UD_GetDestHistCount");
	return count;
}

static jbyteArray list(JNIEnv *env, jclass cls, jint first, jint wanted)
{
	size_t size = 48;
	char *json;
	jbyteArray bytes;
	int i, n;

	CALLED("N_PIF_UD_GetDestHistList");
	if (first < 0 || first > count)
		first = count;
	n = wanted < 0 ? 0 : wanted > count - first ? count - first : wanted;
	for (i = 0; i < n; i++)
		size += strlen(entries[first + i]) + 1;
	json = malloc(size);
	if (json == NULL)
		return NULL;
	sprintf(json, "{\"puiCnt\":%d,\"ResultArray\":[", n);
	for (i = 0; i < n; i++)
		sprintf(json + strlen(json), "%s%s", i > 0 ? "," : "", entries[first + i]);
	strcat(json, "]}");
	bytes = engine_gbk(env, json);
	free(json);
	return bytes;
}

/* {"indexArray":[{"index":n},...]}: deletes every entry listed. */
static jint delete_some(JNIEnv *env, jclass cls, jstring indexes, jint size)
{
	const char *json = indexes == NULL ? NULL : (*env)->GetStringUTFChars(env, indexes, NULL);
	const char *at = json;
	int found[HISTORY], n = 0, i;

	CALLED("N_PIF_UD_DeleteDestHistOfMoreChoiceMode");
	(void)size;
	while (at != NULL && (at = strstr(at, "\"index\":")) != NULL && n < HISTORY) {
		at += strlen("\"index\":");
		found[n++] = (int)strtol(at, NULL, 10);
	}
	if (json != NULL)
		(*env)->ReleaseStringUTFChars(env, indexes, json);
	qsort(found, (size_t)n, sizeof found[0], engine_descending);
	for (i = 0; i < n; i++)
		if ((i == 0 || found[i] != found[i - 1]) && found[i] >= 0 && found[i] < count)
			drop(found[i]);
	return n > 0 ? 0 : -1;
}

static jint delete_all(JNIEnv *env, jclass cls)
{
	CALLED("N_PIF_UD_DeleteAllDestHist");
	while (count > 0)
		drop(count - 1);
	return 0;
}

const struct engine_native engine_history_natives[] = {
	{"IF_EDB.N_PIF_UD_MakeDestHistList", (void *)make_list},
	{"IF_EDB.N_PIF_UD_GetDestHistCount", (void *)count_get},
	{"IF_EDB.N_PIF_UD_GetDestHistList", (void *)list},
	{"IF_EDB.N_PIF_UD_DeleteDestHistOfMoreChoiceMode", (void *)delete_some},
	{"IF_EDB.N_PIF_UD_DeleteAllDestHist", (void *)delete_all},
	{NULL, NULL}
};

#else

/* The support libraries (libstlport_shared, libmlinkserver) hold nothing. */
typedef int engine_stand_in_support_lib_history;

#endif

/*
 * Stand-in for the parts of the native engine that the 'My' screens (naviapp.mine) work on:
 *
 * - the store of user points (IF_EDB under EDBUserdata): the home point, the favourite groups
 *   (group 0 is the company), the memo points (collections) and the user's own speed cameras
 *   (EEye points). It keeps, for the life of the process, the point text the app hands over, so
 *   that the collection and camera screens list, edit and delete what the app stored; it is kept
 *   only because those jobs need it. Destination history, which the engine writes by itself, is
 *   kept by history.c. Points are held as the app's JSON in GBK, the encoding the Java side reads back,
 *   with the record's fields that the app's text leaves out added (see fields below), since
 *   EDBUserdata's reader needs every key. Lists are answered as
 *   {"puiCount":n,"ListInfoArray":[...]}, capacities as [count, capacity].
 *
 * - the offline-map manager (ICS_DBManager under OfflineMapManager): the regions the map data
 *   comes in (the place table's provinces and cities), each with its size, state and progress. The region-list request
 *   posts its done event; a download (or a continue) runs on the engine's own thread at a fixed
 *   speed, posting the region's change each second and its finish when all is in (the region is
 *   then installed); a stop pauses it, a cancel or remove makes it not installed again. Each
 *   download operation is recorded with its version-name argument (EngineCalls.arguments). No
 *   data is fetched: the bytes are only counted.
 */
#ifndef SUPPORT_LIB

#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "engine.h"

#define CAPACITY 100		/* memo points, and separately camera points */
#define FAVOR_GROUPS 8

struct blob {
	char *data;		/* NUL-terminated GBK text, or NULL */
	jsize size;
};

struct points {
	struct blob items[CAPACITY];
	int count;
};

static struct blob home;
static struct blob favor[FAVOR_GROUPS];
static struct points memo, eeye;

static void drop(struct blob *b)
{
	free(b->data);
	b->data = NULL;
	b->size = 0;
}

/*
 * Fields of the engine's point record that the app's text leaves out when they are null (a
 * string the app never set, or no sort kind): the engine has them all, so they are added, empty
 * or with the sort kind PIF_MEMO_SORT_KIND_OTHER (6).
 */
static const char *const fields[][2] = {
	{"\"emKind\"", "6"}, {"\"cName\"", "\"\""}, {"\"cAddrName\"", "\"\""},
	{"\"cTelNo\"", "\"\""}, {"\"cFaxesNo\"", "\"\""}, {"\"cPostCode\"", "\"\""},
	{"\"acCityName\"", "\"\""}, {"\"acCountyName\"", "\"\""}, {"\"acProvinceName\"", "\"\""},
};

/* The app's text as GBK bytes (String.getBytes("GBK")), with the fields it left out added. */
static int take(JNIEnv *env, jstring text, struct blob *out)
{
	jmethodID get_bytes;
	jstring charset;
	jbyteArray bytes = NULL;
	jsize size;
	size_t i, at = 1;
	char *data;

	if (text == NULL)
		return 0;
	get_bytes = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, text), "getBytes",
			"(Ljava/lang/String;)[B");
	charset = get_bytes == NULL ? NULL : (*env)->NewStringUTF(env, "GBK");
	if (charset != NULL)
		bytes = (*env)->CallObjectMethod(env, text, get_bytes, charset);
	if ((*env)->ExceptionCheck(env) || bytes == NULL) {
		(*env)->ExceptionClear(env);
		return 0;
	}
	size = (*env)->GetArrayLength(env, bytes);
	data = malloc((size_t)size + 1);
	out->data = malloc((size_t)size + 256);
	if (data == NULL || out->data == NULL || size < 2) {
		free(data);
		drop(out);
		return 0;
	}
	(*env)->GetByteArrayRegion(env, bytes, 0, size, (jbyte *)data);
	data[size] = '\0';
	out->data[0] = '{';
	for (i = 0; i < sizeof fields / sizeof fields[0]; i++)
		if (strstr(data, fields[i][0]) == NULL)
			at += (size_t)sprintf(out->data + at, "%s:%s,", fields[i][0], fields[i][1]);
	if (data[1] == '}' && at > 1)
		at--;
	strcpy(out->data + at, data + 1);
	out->size = (jsize)(at + (size_t)size - 1);
	free(data);
	return 1;
}

static jbyteArray give(JNIEnv *env, const struct blob *b)
{
	jbyteArray bytes;

	if (b->data == NULL)
		return NULL;
	bytes = (*env)->NewByteArray(env, b->size);
	if (bytes != NULL)
		(*env)->SetByteArrayRegion(env, bytes, 0, b->size, (const jbyte *)b->data);
	return bytes;
}

static void put(JNIEnv *env, jbyteArray bytes, jsize *at, const char *data, jsize size)
{
	(*env)->SetByteArrayRegion(env, bytes, *at, size, (const jbyte *)data);
	*at += size;
}

/* {"puiCount":n,"ListInfoArray":[...]} for up to count points from first. */
static jbyteArray give_list(JNIEnv *env, const struct points *p, jint first, jint count)
{
	char head[48];
	jsize size, at = 0;
	jbyteArray bytes;
	int i, n;

	if (first < 0 || first > p->count)
		first = p->count;
	n = count < 0 ? 0 : count > p->count - first ? p->count - first : count;
	snprintf(head, sizeof head, "{\"puiCount\":%d,\"ListInfoArray\":[", n);
	size = (jsize)strlen(head) + 2;
	for (i = 0; i < n; i++)
		size += p->items[first + i].size + (i > 0);
	bytes = (*env)->NewByteArray(env, size);
	if (bytes == NULL)
		return NULL;
	put(env, bytes, &at, head, (jsize)strlen(head));
	for (i = 0; i < n; i++) {
		if (i > 0)
			put(env, bytes, &at, ",", 1);
		put(env, bytes, &at, p->items[first + i].data, p->items[first + i].size);
	}
	put(env, bytes, &at, "]}", 2);
	return bytes;
}

static jintArray give_capacity(JNIEnv *env, const struct points *p)
{
	jint values[2];
	jintArray ints = (*env)->NewIntArray(env, 2);

	values[0] = p->count;
	values[1] = CAPACITY;
	if (ints != NULL)
		(*env)->SetIntArrayRegion(env, ints, 0, 2, values);
	return ints;
}

/* The "stLocation":{...} part of a point, compared to find the same place stored twice. */
static size_t place(const char *data, const char **at)
{
	const char *end;

	*at = data == NULL ? NULL : strstr(data, "\"stLocation\":");
	end = *at == NULL ? NULL : strchr(*at, '}');
	return end == NULL ? 0 : (size_t)(end - *at);
}

static jint same_place(JNIEnv *env, const struct points *p, jstring text)
{
	struct blob b = {NULL, 0};
	const char *mine, *theirs;
	size_t length;
	jint found = -1;
	int i;

	if (!take(env, text, &b))
		return -1;
	length = place(b.data, &mine);
	for (i = 0; length > 0 && found < 0 && i < p->count; i++)
		if (place(p->items[i].data, &theirs) == length && memcmp(mine, theirs, length) == 0)
			found = i;
	drop(&b);
	return found;
}

static jbyteArray add(JNIEnv *env, struct points *p, jstring text)
{
	if (p->count == CAPACITY || !take(env, text, &p->items[p->count]))
		return NULL;
	return give(env, &p->items[p->count++]);
}

static jint edit(JNIEnv *env, struct points *p, jint i, jstring text)
{
	struct blob b = {NULL, 0};

	if (i < 0 || i >= p->count || !take(env, text, &b))
		return -1;
	drop(&p->items[i]);
	p->items[i] = b;
	return 0;
}

static jint delete(struct points *p, jint i)
{
	if (i < 0 || i >= p->count)
		return -1;
	drop(&p->items[i]);
	memmove(&p->items[i], &p->items[i + 1], (size_t)(p->count - i - 1) * sizeof p->items[0]);
	p->items[--p->count].data = NULL;
	return 0;
}

/* {"indexArray":[{"index":n},...]}: deletes every index listed, highest first. */
static jint delete_many(JNIEnv *env, struct points *p, jstring json)
{
	const char *text = json == NULL ? NULL : (*env)->GetStringUTFChars(env, json, NULL);
	const char *at = text;
	int indexes[CAPACITY], n = 0, i;
	jint result = 0;

	while (at != NULL && (at = strstr(at, "\"index\":")) != NULL && n < CAPACITY) {
		at += strlen("\"index\":");
		indexes[n++] = (int)strtol(at, NULL, 10);
	}
	if (text != NULL)
		(*env)->ReleaseStringUTFChars(env, json, text);
	qsort(indexes, (size_t)n, sizeof indexes[0], engine_descending);
	for (i = 0; i < n; i++)
		if (i > 0 && indexes[i] == indexes[i - 1])
			continue;
		else if (delete(p, indexes[i]) != 0)
			result = -1;
	return n > 0 ? result : -1;
}

/* Home and favourite points: one point in its place. */
static jint replace(JNIEnv *env, struct blob *b, jstring point)
{
	struct blob taken = {NULL, 0};

	if (!take(env, point, &taken))
		return -1;
	drop(b);
	*b = taken;
	return 0;
}

static jint delete_all(struct points *p)
{
	while (p->count > 0)
		delete(p, p->count - 1);
	return 0;
}

#define CALLED(name) engine_record(env, "IF_EDB." name); (void)cls

/* Home point. */
static jint home_count(JNIEnv *env, jclass cls)
{
	CALLED("N_PIF_UD_GetHomePointCount");
	return home.data != NULL;
}

static jbyteArray home_get(JNIEnv *env, jclass cls)
{
	CALLED("N_PIF_UD_GetHomePoint");
	return give(env, &home);
}

static jint home_add(JNIEnv *env, jclass cls, jstring point, jstring text, jlong size)
{
	CALLED("N_PIF_UD_AddHomePoint");
	(void)text;
	(void)size;
	return replace(env, &home, point);
}

static jint home_edit(JNIEnv *env, jclass cls, jstring point)
{
	CALLED("N_PIF_UD_EditHomePoint");
	return home.data == NULL ? -1 : replace(env, &home, point);
}

static jint home_delete(JNIEnv *env, jclass cls)
{
	CALLED("N_PIF_UD_DeleteHomePoint");
	if (home.data == NULL)
		return -1;
	drop(&home);
	return 0;
}

/* Favourite groups; the collections screen uses group 0 as the company. */
static jint favor_count(JNIEnv *env, jclass cls)
{
	int i, n = 0;

	CALLED("N_PIF_UD_GetFavorPointCount");
	for (i = 0; i < FAVOR_GROUPS; i++)
		n += favor[i].data != NULL;
	return n;
}

static jbyteArray favor_get(JNIEnv *env, jclass cls, jint group)
{
	CALLED("N_PIF_UD_GetFavorPoint");
	return group < 0 || group >= FAVOR_GROUPS ? NULL : give(env, &favor[group]);
}

static jint favor_add(JNIEnv *env, jclass cls, jint group, jstring point, jstring text, jlong size)
{
	CALLED("N_PIF_UD_AddFavorPoint");
	(void)text;
	(void)size;
	return group < 0 || group >= FAVOR_GROUPS ? -1 : replace(env, &favor[group], point);
}

static jint favor_edit(JNIEnv *env, jclass cls, jint group, jstring point)
{
	CALLED("N_PIF_UD_EditFavorPoint");
	if (group < 0 || group >= FAVOR_GROUPS || favor[group].data == NULL)
		return -1;
	return replace(env, &favor[group], point);
}

static jint favor_delete(JNIEnv *env, jclass cls, jint group)
{
	CALLED("N_PIF_UD_DeleteFavorPoint");
	if (group < 0 || group >= FAVOR_GROUPS || favor[group].data == NULL)
		return -1;
	drop(&favor[group]);
	return 0;
}

/* Memo points (collections). */
static jintArray memo_capacity(JNIEnv *env, jclass cls)
{
	CALLED("N_PIF_GetMemoPointCapacityInfo");
	return give_capacity(env, &memo);
}

static jint memo_count(JNIEnv *env, jclass cls)
{
	CALLED("N_PIF_UD_GetMemoPointCount");
	return memo.count;
}

static jint memo_same(JNIEnv *env, jclass cls, jstring point)
{
	CALLED("N_PIF_bHaveSameMemoPoint");
	return same_place(env, &memo, point);
}

static jbyteArray memo_add(JNIEnv *env, jclass cls, jstring point, jstring text, jlong size)
{
	CALLED("N_PIF_UD_AddMemoPoint");
	(void)text;
	(void)size;
	return add(env, &memo, point);
}

static jbyteArray memo_list(JNIEnv *env, jclass cls, jint first, jint count, jint max, jint actual)
{
	CALLED("N_PIF_UD_GetMemoPointList");
	(void)max;
	(void)actual;
	return give_list(env, &memo, first, count);
}

static jint memo_edit(JNIEnv *env, jclass cls, jint i, jstring point)
{
	CALLED("N_PIF_UD_EditMemoPoint");
	return edit(env, &memo, i, point);
}

static jint memo_delete(JNIEnv *env, jclass cls, jint i)
{
	CALLED("N_PIF_UD_DeleteMemoPoint");
	return delete(&memo, i);
}

static jint memo_delete_many(JNIEnv *env, jclass cls, jstring indexes, jint n)
{
	CALLED("N_PIF_UD_DeleteMemoPointOfMoreChoiceModel");
	(void)n;
	return delete_many(env, &memo, indexes);
}

static jint memo_delete_all(JNIEnv *env, jclass cls)
{
	CALLED("N_PIF_UD_DeleteAllMemoPoint");
	return delete_all(&memo);
}

/* The user's speed cameras. */
static jintArray eeye_capacity(JNIEnv *env, jclass cls)
{
	CALLED("N_PIF_UD_GetEEyeCapacityInfo");
	return give_capacity(env, &eeye);
}

static jint eeye_same(JNIEnv *env, jclass cls, jstring point)
{
	CALLED("N_PIF_UD_bHaveSameEEyePoint");
	return same_place(env, &eeye, point);
}

static jbyteArray eeye_add(JNIEnv *env, jclass cls, jstring point, jstring text, jlong size)
{
	CALLED("N_PIF_UD_AddEEyePoint");
	(void)text;
	(void)size;
	return add(env, &eeye, point);
}

static jbyteArray eeye_list(JNIEnv *env, jclass cls, jint first, jint count, jint max)
{
	CALLED("N_PIF_UD_GetEEyePointList");
	(void)max;
	return give_list(env, &eeye, first, count);
}

static jint eeye_edit(JNIEnv *env, jclass cls, jint i, jstring point)
{
	CALLED("N_PIF_UD_EditEEyePoint");
	return edit(env, &eeye, i, point);
}

static jint eeye_delete(JNIEnv *env, jclass cls, jint i)
{
	CALLED("N_PIF_UD_DeleteEEyePoint");
	return delete(&eeye, i);
}

static jint eeye_delete_many(JNIEnv *env, jclass cls, jstring indexes, jint n)
{
	CALLED("N_PIF_UD_DeleteEEyePointOfMoreChoiceMode");
	(void)n;
	return delete_many(env, &eeye, indexes);
}

static jint eeye_delete_all(JNIEnv *env, jclass cls)
{
	CALLED("N_PIF_UD_DeleteAllEEyePoint");
	return delete_all(&eeye);
}

/* The text of the user's camera i, NULL past the last: guidance reminds of them (route.c). */
const char *engine_user_eeye(int i)
{
	return i >= 0 && i < eeye.count ? eeye.items[i].data : NULL;
}

/* Offline maps: events as UIEvent has them (ME + 1744 + n), states as ICS_DBManager.DB_DOWNLOAD_STATUS. */
#define DBMNG_CALLBACK_URINFO_OK (0x100 + 1744 + 1)
#define DBMNG_CALLBACK_URINFO_CHANGED (0x100 + 1744 + 2)
#define DBMNG_CALLBACK_TASK_FINISH (0x100 + 1744 + 8)
#define NOT_INSTALL 0
#define IS_INSTALL 1
#define DOWNLOADING 4
#define DOWNLOAD_PAUSE 6
#define DOWNLOAD_SPEED (2 << 20)	/* bytes a second */
#define DATA_VERSION "1.0"

/*
 * The regions are the place table's provinces and cities (places.c), at most UR_MAX (as
 * ICS_DBManager.DBMNG_UR_NUM_MAX); a region's data is REGION_DATA for itself and as much again for
 * each city within it.
 */
#define UR_MAX 40
#define REGION_DATA (4 << 20)
#define REGIONS (engine_region_count() < UR_MAX ? engine_region_count() : UR_MAX)

static const char *region_name(int i)
{
	return engine_region(i)->name;
}

static int region_size(int i)
{
	return REGION_DATA * (1 + engine_sub_regions(engine_region(i)->code));
}

/* Each region's download: its state and the bytes in. */
static struct {
	int status, done;
} regions[UR_MAX];

static pthread_mutex_t regions_lock = PTHREAD_MUTEX_INITIALIZER;
static int downloading;		/* the download thread runs */

/* A region's record (DBMNG_UrInfo) as ICS_DBManager parses it; its id is its place in the list, from 1. */
static void region_info(char *out, size_t size, int i)
{
	snprintf(out, size, "{\"iURId\":%d,\"acUrName\":\"%s\",\"iDownloadSpeed\":%d,\"iProgress\":%d,"
			"\"iStatus\":%d,\"stLocalDBInfo\":{\"acVersionName\":\"%s\",\"acVersionNameLocal\":\"%s\","
			"\"iDataSize\":%d},\"stServerDBInfo\":{\"stVersionNum\":1,\"stVersionListRec\":[{"
			"\"acVersionName\":\"" DATA_VERSION "\",\"iBaseDataSize\":%d,\"iDeltaDataSize\":0,"
			"\"iPrice\":0,\"iVersionType\":0,\"stGeoLocation\":{\"Latitude\":0,\"Longitude\":0}}]}}",
			i + 1, region_name(i), regions[i].status == DOWNLOADING ? DOWNLOAD_SPEED : 0,
			(int)((long long)regions[i].done * 100 / region_size(i)), regions[i].status,
			regions[i].status == IS_INSTALL ? DATA_VERSION : "", regions[i].status == IS_INSTALL ? DATA_VERSION : "",
			regions[i].done, region_size(i));
}

static jint regions_requested(JNIEnv *env, jclass cls, jint region)
{
	engine_record(env, "ICS_DBManager.N_ICS_DBMNG_RequestUrInfo");
	(void)cls;
	(void)region;
	engine_post(env, DBMNG_CALLBACK_URINFO_OK, 0);
	return 0;
}

/* {"urNum":n,"stUrInfoList":[...]} */
static jbyteArray region_list(JNIEnv *env, jclass cls)
{
	char json[512 * UR_MAX + 64];
	int i;

	engine_record(env, "ICS_DBManager.N_ICS_DBMNG_GetUrInfoList");
	(void)cls;
	pthread_mutex_lock(&regions_lock);
	sprintf(json, "{\"urNum\":%d,\"stUrInfoList\":[", REGIONS);
	for (i = 0; i < REGIONS; i++) {
		strcat(json, i > 0 ? "," : "");
		region_info(json + strlen(json), 512, i);
	}
	pthread_mutex_unlock(&regions_lock);
	strcat(json, "]}");
	return engine_gbk(env, json);
}

static jbyteArray region_get(JNIEnv *env, jclass cls, jint id)
{
	char json[512];

	engine_record(env, "ICS_DBManager.N_ICS_DBMNG_GetUrInfo");
	(void)cls;
	if (id < 1 || id > REGIONS)
		return NULL;
	pthread_mutex_lock(&regions_lock);
	region_info(json, sizeof json, id - 1);
	pthread_mutex_unlock(&regions_lock);
	return engine_gbk(env, json);
}

/* A second of downloading: each region being downloaded gets its share; a full one is installed. */
static int download_second(JNIEnv *env)
{
	int changed[UR_MAX], i, more = 0;

	pthread_mutex_lock(&regions_lock);
	for (i = 0; i < REGIONS; i++) {
		changed[i] = regions[i].status == DOWNLOADING;
		if (!changed[i])
			continue;
		regions[i].done = region_size(i) - regions[i].done > DOWNLOAD_SPEED
				? regions[i].done + DOWNLOAD_SPEED : region_size(i);
		if (regions[i].done == region_size(i))
			regions[i].status = IS_INSTALL;
		more |= regions[i].status == DOWNLOADING;
	}
	downloading = more;
	pthread_mutex_unlock(&regions_lock);
	for (i = 0; i < REGIONS; i++)
		if (changed[i])
			engine_post(env, regions[i].status == IS_INSTALL ? DBMNG_CALLBACK_TASK_FINISH
					: DBMNG_CALLBACK_URINFO_CHANGED, i + 1);
	return more;
}

/* ICS_DBManager.DBMNG_DOWNLOAD_OPER_*: 0 start, 1 pause, 2 continue, 3 cancel. */
static jint region_download(JNIEnv *env, jclass cls, jint region, jint source, jint flag, jstring data)
{
	int start = 0;

	(void)cls;
	(void)source;
	engine_record_argument(env, "ICS_DBManager.N_ICS_DBMNG_DownloadUr", data);
	if (region < 1 || region > REGIONS || flag < 0 || flag > 3)
		return -1;
	pthread_mutex_lock(&regions_lock);
	if (flag == 3)
		regions[region - 1].done = 0;
	regions[region - 1].status = flag == 1 ? DOWNLOAD_PAUSE : flag == 3 ? NOT_INSTALL : DOWNLOADING;
	if (flag == 0 || flag == 2) {
		start = !downloading;
		downloading = 1;
	}
	pthread_mutex_unlock(&regions_lock);
	engine_post(env, DBMNG_CALLBACK_URINFO_CHANGED, region);
	if (start && !engine_every_second(env, download_second))
		downloading = 0;
	return 0;
}

static jint region_remove(JNIEnv *env, jclass cls, jint region)
{
	engine_record(env, "ICS_DBManager.N_ICS_DBMNG_RemoveUr");
	(void)cls;
	if (region < 1 || region > REGIONS)
		return -1;
	pthread_mutex_lock(&regions_lock);
	regions[region - 1].status = NOT_INSTALL;
	regions[region - 1].done = 0;
	pthread_mutex_unlock(&regions_lock);
	engine_post(env, DBMNG_CALLBACK_URINFO_CHANGED, region);
	return 0;
}

const struct engine_native engine_mine_natives[] = {
	{"IF_EDB.N_PIF_UD_GetHomePointCount", (void *)home_count},
	{"IF_EDB.N_PIF_UD_GetHomePoint", (void *)home_get},
	{"IF_EDB.N_PIF_UD_AddHomePoint", (void *)home_add},
	{"IF_EDB.N_PIF_UD_EditHomePoint", (void *)home_edit},
	{"IF_EDB.N_PIF_UD_DeleteHomePoint", (void *)home_delete},
	{"IF_EDB.N_PIF_UD_GetFavorPointCount", (void *)favor_count},
	{"IF_EDB.N_PIF_UD_GetFavorPoint", (void *)favor_get},
	{"IF_EDB.N_PIF_UD_AddFavorPoint", (void *)favor_add},
	{"IF_EDB.N_PIF_UD_EditFavorPoint", (void *)favor_edit},
	{"IF_EDB.N_PIF_UD_DeleteFavorPoint", (void *)favor_delete},
	{"IF_EDB.N_PIF_GetMemoPointCapacityInfo", (void *)memo_capacity},
	{"IF_EDB.N_PIF_UD_GetMemoPointCount", (void *)memo_count},
	{"IF_EDB.N_PIF_bHaveSameMemoPoint", (void *)memo_same},
	{"IF_EDB.N_PIF_UD_AddMemoPoint", (void *)memo_add},
	{"IF_EDB.N_PIF_UD_GetMemoPointList", (void *)memo_list},
	{"IF_EDB.N_PIF_UD_EditMemoPoint", (void *)memo_edit},
	{"IF_EDB.N_PIF_UD_DeleteMemoPoint", (void *)memo_delete},
	{"IF_EDB.N_PIF_UD_DeleteMemoPointOfMoreChoiceModel", (void *)memo_delete_many},
	{"IF_EDB.N_PIF_UD_DeleteAllMemoPoint", (void *)memo_delete_all},
	{"IF_EDB.N_PIF_UD_GetEEyeCapacityInfo", (void *)eeye_capacity},
	{"IF_EDB.N_PIF_UD_bHaveSameEEyePoint", (void *)eeye_same},
	{"IF_EDB.N_PIF_UD_AddEEyePoint", (void *)eeye_add},
	{"IF_EDB.N_PIF_UD_GetEEyePointList", (void *)eeye_list},
	{"IF_EDB.N_PIF_UD_EditEEyePoint", (void *)eeye_edit},
	{"IF_EDB.N_PIF_UD_DeleteEEyePoint", (void *)eeye_delete},
	{"IF_EDB.N_PIF_UD_DeleteEEyePointOfMoreChoiceMode", (void *)eeye_delete_many},
	{"IF_EDB.N_PIF_UD_DeleteAllEEyePoint", (void *)eeye_delete_all},
	{"ICS_DBManager.N_ICS_DBMNG_RequestUrInfo", (void *)regions_requested},
	{"ICS_DBManager.N_ICS_DBMNG_DownloadUr", (void *)region_download},
	{"ICS_DBManager.N_ICS_DBMNG_GetUrInfoList", (void *)region_list},
	{"ICS_DBManager.N_ICS_DBMNG_GetUrInfo", (void *)region_get},
	{"ICS_DBManager.N_ICS_DBMNG_RemoveUr", (void *)region_remove},
	{NULL, NULL}
};

#else

/* The support libraries (libstlport_shared, libmlinkserver) hold nothing. */
typedef int engine_stand_in_support_lib_mine;

#endif

/*
 * Stand-in for the native engine's search data and map pick-up (libPriraTia, IF_Search, and the
 * parts of IF_EDB and IF_View that name places): a small table of made-up places in three cities
 * of two provinces, the category menu, and the region menu (provinces and their cities), with the
 * answers computed from them and from what each request sends:
 *  - keyword searches (name and reading follow, suggestions, in bounds): the places whose name
 *    (or, for a reading search, reading) holds the keyword, in the sent search area when one is
 *    set, within the sent radius when one is sent, nearest to the car (or to the sent point)
 *    first; list sizes, lists and details in the shapes PoiSearch parses;
 *  - the nearby search (around a point): the places of the sent class codes within the sent
 *    distance of the sent point, nearest first; the category (tag) menu lists the categories;
 *  - cities: the region menu, its name and reading filters, the names of an address code, and the
 *    area name of a position (the nearest city), answered with its done event;
 *  - the map: the stand-in keeps the map's centre (the point opened or scrolled to, or the car,
 *    moved by a drag), its scale level (a pixel is level + 1 metres; zoom steps one level) and the
 *    screen size last set (initDisplayMetrics, PC_SetScreenXY). A screen point is a position around
 *    the centre at that scale; a pick-up at a screen point is the nearest place within 40 pixels of
 *    it, else the position itself as an unnamed point, and its done event is posted.
 * The search runs offline (PIF_GetCurrentSearchType stays 0): the engine searches its own data.
 * Answers that the app parses into shared enum constants (srhKind, SearhWrpKind_enum, the filter
 * level) carry their constant's own number, so that the constants keep their values.
 */
#ifndef SUPPORT_LIB

#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "engine.h"

/* Event numbers as UIEvent.EventID has them (ME = 0x100). */
#define ME 0x100
#define ME_SF_AREA_NAME_DATA_REQUEST_DONE (ME + 73)
#define ME_VIEW_SEARCH_POINTDATA_END (ME + 79)
#define ME_SF_SEARCH_DONE (ME + 108)
#define ME_SF_SNIPPET_DONE (ME + 113)
#define ME_PIF_DETAIL_UPDATE (ME + 160)
#define ME_PIF_PICK_UP_UPDATE (ME + 161)

#define DEG(d) ((jint)((d) * 9216000.0))	/* degrees in the engine's 1/2560 arc-seconds */
#define DIST_LEVEL 1				/* SearchCityLevelEnum.DIST_LEVEL: the table has no counties */
#define PICK_REACH 40				/* pixels */
#define SNIPPET_ONLINE 3			/* SnippetResultTypeEnum: a suggestion that is a place */
#define POINT_POIMARK 2				/* IF_View.VIEW_COLLECT_POINT_POIMARK */
#define SCALE_LEVEL_500KM 38			/* IF_View.PIF_VIEW_SCALE_LEVEL_500KM, the widest */

static const struct engine_region regions[] = {
	{0x11000000, 0, "北京市", "beijing", DEG(116.397), DEG(39.909)},
	{0x11010000, 0x11000000, "东城区", "dongcheng", DEG(116.416), DEG(39.928)},
	{0x11080000, 0x11000000, "海淀区", "haidian", DEG(116.298), DEG(39.959)},
	{0x13000000, 0, "河北省", "hebei", DEG(116.683), DEG(39.538)},
	{0x13100000, 0x13000000, "廊坊市", "langfang", DEG(116.683), DEG(39.538)},
};
#define REGIONS ((int)(sizeof regions / sizeof regions[0]))

int engine_region_count(void)
{
	return REGIONS;
}

const struct engine_region *engine_region(int i)
{
	return i >= 0 && i < REGIONS ? &regions[i] : NULL;
}

/* The category menu: main categories (as UI_Utility has icons for) and their sub-categories. */
static const char *const mains[] = {"汽车交通", "生活"};
#define MAINS ((int)(sizeof mains / sizeof mains[0]))

static const struct category {
	int main;
	const char *name;
	jint code;
} categories[] = {
	{0, "加油站", 12416}, {0, "停车场", 12544}, {0, "汽车维修", 12672}, {0, "洗车", 12800},
	{0, "充电站", 12928}, {1, "银行", 28800}, {1, "超市", 29056}, {1, "医院", 29312},
	{1, "药店", 29440}, {1, "邮局", 29568},
};
#define CATEGORIES ((int)(sizeof categories / sizeof categories[0]))

static const struct place {
	const char *name, *reading, *address, *tel;
	jint code, city, longitude, latitude;
} places[] = {
	{"中心广场停车场", "zhongxinguangchangtingchechang", "东城区中心广场南侧", "010-60000001",
		12544, 0x11010000, DEG(116.3972), DEG(39.9092)},
	{"便民超市", "bianminchaoshi", "东城区长街12号", "010-60000002",
		29056, 0x11010000, DEG(116.4404), DEG(39.9091)},
	{"金桥加油站", "jinqiaojiayouzhan", "东城区金桥路1号", "010-60000003",
		12416, 0x11010000, DEG(116.420), DEG(39.915)},
	{"花园停车场", "huayuantingchechang", "东城区花园路6号", "010-60000004",
		12544, 0x11010000, DEG(116.410), DEG(39.930)},
	{"长安银行", "changanyinhang", "东城区长街30号", "010-60000005",
		28800, 0x11010000, DEG(116.405), DEG(39.905)},
	{"快洁洗车", "kuaijiexiche", "东城区金桥路20号", "010-60000006",
		12800, 0x11010000, DEG(116.4463), DEG(39.9090)},
	{"西山加油站", "xishanjiayouzhan", "海淀区西山路8号", "010-60000007",
		12416, 0x11080000, DEG(116.330), DEG(39.930)},
	{"学院路停车场", "xueyuanlutingchechang", "海淀区学院路15号", "010-60000008",
		12544, 0x11080000, DEG(116.340), DEG(39.960)},
	{"北辰银行", "beichenyinhang", "海淀区北辰路3号", "010-60000009",
		28800, 0x11080000, DEG(116.350), DEG(39.950)},
	{"和平医院", "hepingyiyuan", "海淀区和平街9号", "010-60000010",
		29312, 0x11080000, DEG(116.340), DEG(39.940)},
	{"河畔加油站", "hepanjiayouzhan", "廊坊市河畔街3号", "0316-6000011",
		12416, 0x13100000, DEG(116.690), DEG(39.540)},
	{"燕郊银行", "yanjiaoyinhang", "廊坊市燕郊大街5号", "0316-6000012",
		28800, 0x13100000, DEG(116.680), DEG(39.530)},
};
#define PLACES ((int)(sizeof places / sizeof places[0]))

/* A search's result: places, nearest first, with their distance in metres. */
struct hits {
	int count, place[PLACES], metres[PLACES];
};

static struct hits by_name, by_reading, around, inbounds, snippets;

/* The regions of the last menu search and of the two filters. */
static int menu[REGIONS], menu_count;
static int by_city_name[REGIONS], by_city_name_count, by_city_reading[REGIONS], by_city_reading_count;

/* The tag menu: -1 the main categories, otherwise the sub-categories of that main one. */
static int tag_main = -1, tag_count;

/* The map: centre, scale level, screen size, the last point of a drag. */
static jint centre_longitude = CAR_LONGITUDE, centre_latitude = CAR_LATITUDE;
static int scale_level, screen_width = 480, screen_height = 800, drag_x, drag_y;

/* A pick-up or map search: a place (or -1, the position unnamed) at a position. */
struct pick {
	int request, place;
	jint longitude, latitude;
	int metres;
};

static struct pick picked, searched;
static int requests;

/* Area-name requests: the nearest city to each asked position, by request number. */
#define AREA_REQUESTS 8
static struct {
	int request, region;
} areas[AREA_REQUESTS];

static char *utf(JNIEnv *env, jstring s)
{
	const char *chars = s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(chars == NULL ? "" : chars);

	if (chars != NULL)
		(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

static void lower(char *s)
{
	for (; *s != '\0'; s++)
		*s = (char)tolower((unsigned char)*s);
}

/* A region by code, NULL when the table has none. */
static const struct engine_region *region_of(jint code)
{
	int i;

	for (i = 0; i < REGIONS; i++)
		if (regions[i].code == code)
			return &regions[i];
	return NULL;
}

/* Whether a city lies in a search area: none (0), its province, or itself. */
static int in_area(jint city, long long area)
{
	if (area == 0)
		return 1;
	if ((area & 0x00ffffff) == 0)
		return (city & 0xff000000) == area;
	return (city & 0xffff0000) == (area & 0xffff0000);
}

/*
 * Fills a result from a search request: keyword (by name, by reading, or either), search area
 * (ulAddrCode), class codes (usBrandCode), point (stLocation, else the car) and distance
 * (ulDistance or radius). Nearest first.
 */
static void find(struct hits *h, const char *request, int name, int reading)
{
	char *keyword = engine_json_text(request, "acKeyWord"), *lowered = strdup(keyword);
	const char *point = strstr(request, "\"stLocation\""), *code;
	long long area = engine_json_number(request, "ulAddrCode");
	long long reach = engine_json_number(request, strstr(request, "\"radius\"") ? "radius" : "ulDistance");
	double from_longitude = point ? engine_json_number(point, "Longitude") : CAR_LONGITUDE;
	double from_latitude = point ? engine_json_number(point, "Latitude") : CAR_LATITUDE;
	int i, j, metres, coded;

	lower(lowered);
	h->count = 0;
	for (i = 0; i < PLACES; i++) {
		const struct place *p = &places[i];

		coded = strstr(request, "\"usBrandCode\":") == NULL;
		for (code = request; !coded && (code = strstr(code, "\"usBrandCode\":")) != NULL; code++)
			coded = engine_json_number(code, "usBrandCode") == p->code;
		metres = (int)engine_metres(from_longitude, from_latitude, p->longitude, p->latitude);
		if (!coded || !in_area(p->city, area) || (reach > 0 && metres > reach)
				|| !((name && strstr(p->name, keyword) != NULL)
					|| (reading && lowered[0] != '\0' && strstr(p->reading, lowered) != NULL)))
			continue;
		for (j = h->count++; j > 0 && h->metres[j - 1] > metres; j--) {
			h->place[j] = h->place[j - 1];
			h->metres[j] = h->metres[j - 1];
		}
		h->place[j] = i;
		h->metres[j] = metres;
	}
	free(keyword);
	free(lowered);
}

/* A search request: recorded with its text, answered from the table, done event posted. */
static jint search(JNIEnv *env, const char *call, jstring request, struct hits *h, int name,
		int reading, jint done)
{
	char *text = utf(env, request);

	engine_record_argument(env, call, request);
	find(h, text, name, reading);
	free(text);
	engine_post(env, done, engine_task());
	return 0;
}

/* One result row as PoiSearch's list parsers read it. */
static size_t list_record(char *out, size_t size, int i, int metres)
{
	const struct place *p = &places[i];

	return (size_t)snprintf(out, size, "{\"cName\":\"%s\",\"acTel\":\"%s\",\"cReadCode\":0,"
			"\"lAddrCode\":%d,\"offsetToDtl\":0,\"srhKind\":-1,\"stAttr\":{\"stArdRoute\":"
			"{\"Direction\":0,\"ulDistance\":0},\"stRoad\":{\"offsetToCrossRoad\":0,"
			"\"uiCrossRoadCnt\":0},\"stCrsRoad\":{\"offsetToCrossPoint\":0,\"uiCrossPointCnt\":0},"
			"\"stPOINameF_Ex\":{\"SearhWrpKind_enum\":4}},\"stLocation\":{\"Latitude\":%d,"
			"\"Longitude\":%d},\"acAddrName\":\"%s\",\"ucScaleCode\":0,\"ulDistance\":%d,"
			"\"usClassCode\":%d}", p->name, p->tel, p->city, p->latitude, p->longitude,
			p->address, metres, p->code);
}

/* {"ListInfoArray":[...]} of up to count rows from first. */
static jbyteArray list(JNIEnv *env, const struct hits *h, jint first, jint count)
{
	size_t size = 32 + (size_t)PLACES * 768, at;
	char *json = malloc(size);
	jbyteArray bytes;
	int i, n = 0;

	if (json == NULL)
		return NULL;
	at = (size_t)sprintf(json, "{\"ListInfoArray\":[");
	for (i = first < 0 ? 0 : first; i < h->count && n < count; i++) {
		if (n++ > 0)
			json[at++] = ',';
		at += list_record(json + at, size - at, h->place[i], h->metres[i]);
	}
	strcpy(json + at, "]}");
	bytes = engine_gbk(env, json);
	free(json);
	return bytes;
}

/* A place's detail (PoiSearch.searchPOIDetail, IF_View's pick-up detail); unnamed when i < 0. */
static void detail_record(char *out, size_t size, int i, jint longitude, jint latitude, int kind)
{
	static const struct place unnamed = {"", "", "", "", 0, 0, 0, 0};
	const struct place *p = i < 0 ? &unnamed : &places[i];

	snprintf(out, size, "{\"cName\":\"%s\",\"cReading\":\"%s\",\"cAddrName\":\"%s\","
			"\"cAddrReading\":\"\",\"cTelNo\":\"%s\",\"cFax\":\"\",\"cEmail\":\"\","
			"\"cPostCode\":\"\",\"cWeb\":\"\",\"cText\":\"\",\"usClassCode\":%d,\"lAddrCode\":%d,"
			"\"stLocation\":{\"Latitude\":%d,\"Longitude\":%d},\"stGuideLocation\":{\"Latitude\":%d,"
			"\"Longitude\":%d},\"stSearchWrpKindEnum\":%d,\"stRoadLinkInfo\":{\"uiLinkCnt\":0,"
			"\"astLinkRec\":[]}}", p->name, p->reading, p->address, p->tel, p->code, p->city,
			latitude, longitude, latitude, longitude, kind);
}

static jbyteArray detail(JNIEnv *env, const struct hits *h, jint i)
{
	char json[1024];

	if (i < 0 || i >= h->count)
		return NULL;
	detail_record(json, sizeof json, h->place[i], places[h->place[i]].longitude,
			places[h->place[i]].latitude, 4);
	return engine_gbk(env, json);
}

#define CALLED(name) engine_record(env, "IF_Search." name); (void)cls

/* A search's list size, a page of its list and one row's detail, e.g. N_PIF_SRH_ARNDMAP_GetList. */
#define RESULT_CALLS(kind, prefix) \
static jint kind##_count(JNIEnv *env, jclass cls, jint user) \
{ \
	CALLED("N_PIF_SRH_" prefix "_GetListSize"); \
	(void)user; \
	return kind.count; \
} \
static jbyteArray kind##_list(JNIEnv *env, jclass cls, jint user, jint first, jint count) \
{ \
	CALLED("N_PIF_SRH_" prefix "_GetList"); \
	(void)user; \
	return list(env, &kind, first, count); \
} \
static jbyteArray kind##_detail(JNIEnv *env, jclass cls, jint user, jint i) \
{ \
	CALLED("N_PIF_SRH_" prefix "_GetDetailInfo"); \
	(void)user; \
	return detail(env, &kind, i); \
}

RESULT_CALLS(by_name, "POINameFollow")
RESULT_CALLS(by_reading, "POIReadingFollow")
RESULT_CALLS(inbounds, "PoiSearchInbounds")
RESULT_CALLS(around, "ARNDMAP")

/* Keyword searches: by name, by reading (Latin input), in bounds, suggestions; nearby. */
static jint name_search(JNIEnv *env, jclass cls, jint user, jint kind, jstring request,
		jint sort, jint type)
{
	(void)cls, (void)user, (void)kind, (void)sort, (void)type;
	return search(env, "IF_Search.N_PIF_SRH_POINameFollow_SearchAsync", request, &by_name, 1, 0,
			ME_SF_SEARCH_DONE);
}

static jint reading_search(JNIEnv *env, jclass cls, jint user, jint kind, jstring request,
		jint sort, jint type)
{
	(void)cls, (void)user, (void)kind, (void)sort, (void)type;
	return search(env, "IF_Search.N_PIF_SRH_POIReadingFollow_SearchAsync", request, &by_reading,
			0, 1, ME_SF_SEARCH_DONE);
}

static jint inbounds_search(JNIEnv *env, jclass cls, jint user, jint kind, jstring request,
		jint type)
{
	(void)cls, (void)user, (void)kind, (void)type;
	return search(env, "IF_Search.N_PIF_SRH_PoiSearchInbounds_Async", request, &inbounds, 1, 1,
			ME_SF_SEARCH_DONE);
}

static jint around_search(JNIEnv *env, jclass cls, jint user, jint kind, jstring request,
		jint sort, jint type)
{
	(void)cls, (void)user, (void)kind, (void)sort, (void)type;
	return search(env, "IF_Search.N_PIF_SRH_ARNDMAP_SearchAsync", request, &around, 1, 0,
			ME_SF_SEARCH_DONE);
}

static jint snippet_search(JNIEnv *env, jclass cls, jint user, jint kind, jstring request,
		jint sort, jint type)
{
	(void)cls, (void)user, (void)kind, (void)sort, (void)type;
	return search(env, "IF_Search.N_PIF_SRH_Snippet_SearchAsync", request, &snippets, 1, 1,
			ME_SF_SNIPPET_DONE);
}

static jint snippet_count(JNIEnv *env, jclass cls, jint user)
{
	CALLED("N_PIF_SRH_Snippet_GetListSize");
	(void)user;
	return snippets.count;
}

/* Suggestions are places: {"ListInfoArray":[{"cSnippet","acName","type":3,...}]}. */
static jbyteArray snippet_list(JNIEnv *env, jclass cls, jint user, jint count)
{
	char json[PLACES * 512 + 32];
	size_t at;
	int i;

	CALLED("N_PIF_SRH_Snippet_GetList");
	(void)user;
	at = (size_t)sprintf(json, "{\"ListInfoArray\":[");
	for (i = 0; i < snippets.count && i < count; i++) {
		const struct place *p = &places[snippets.place[i]];

		at += (size_t)snprintf(json + at, sizeof json - at, "%s{\"cSnippet\":\"%s\",\"acName\":\"%s\","
				"\"type\":%d,\"stLocation\":{\"Latitude\":%d,\"Longitude\":%d},\"acAddrName\":\"%s\","
				"\"acTel\":\"%s\",\"lAddrCode\":%d}", i > 0 ? "," : "", p->name, p->name,
				SNIPPET_ONLINE, p->latitude, p->longitude, p->address, p->tel, p->city);
	}
	snprintf(json + at, sizeof json - at, "]}");
	return engine_gbk(env, json);
}

/* The tag menu: {"cName":""} the main categories, {"cName":main} its sub-categories. */
static jint tag_search(JNIEnv *env, jclass cls, jint user, jstring request)
{
	char *text = utf(env, request), *name = engine_json_text(text, "cName");
	int i;

	CALLED("N_PIF_SRH_Tag_SearchSync");
	(void)user;
	tag_main = -1;
	tag_count = name[0] == '\0' ? MAINS : 0;
	for (i = 0; name[0] != '\0' && i < MAINS; i++)
		if (strcmp(mains[i], name) == 0)
			tag_main = i;
	for (i = 0; tag_main >= 0 && i < CATEGORIES; i++)
		tag_count += categories[i].main == tag_main;
	free(text);
	free(name);
	return 0;
}

static jint tag_size(JNIEnv *env, jclass cls, jint user)
{
	CALLED("N_PIF_SRH_Tag_GetMenuSize");
	(void)user;
	return tag_count;
}

static jbyteArray tag_menu(JNIEnv *env, jclass cls, jint user, jint count)
{
	char json[2048];
	size_t at;
	int i, n = 0;

	CALLED("N_PIF_SRH_Tag_GetMenu");
	(void)user;
	at = (size_t)sprintf(json, "{\"puiCnt\":%d,\"pstCMenuList\":[", count < tag_count ? count : tag_count);
	for (i = 0; tag_main < 0 && i < MAINS && n < count; i++, n++)
		at += (size_t)snprintf(json + at, sizeof json - at, "%s{\"cName\":\"%s\",\"usClassCnt\":0}",
				n > 0 ? "," : "", mains[i]);
	for (i = 0; tag_main >= 0 && i < CATEGORIES && n < count; i++)
		if (categories[i].main == tag_main)
			at += (size_t)snprintf(json + at, sizeof json - at, "%s{\"cName\":\"%s\",\"usClassCnt\":1,"
					"\"usClassCode0\":%d}", n++ > 0 ? "," : "", categories[i].name, categories[i].code);
	snprintf(json + at, sizeof json - at, "]}");
	return engine_gbk(env, json);
}

/* Region menu: the regions under {"lAddressCode"} (0: the provinces); no counties. */
int engine_sub_regions(jint code)
{
	int i, n = 0;

	for (i = 0; i < REGIONS; i++)
		n += regions[i].parent == code && code != regions[i].code;
	return n;
}

static size_t region_record(char *out, size_t size, int i, int level)
{
	const struct engine_region *r = &regions[i];
	char quoted_level[24] = "";

	if (level >= 0)
		snprintf(quoted_level, sizeof quoted_level, "\"level\":%d,", level);
	return (size_t)snprintf(out, size, "{%s\"lAddressCode\":%d,\"cName\":\"%s\",\"stLocation\":"
			"{\"Latitude\":%d,\"Longitude\":%d},\"ulFeedBackCode\":%d,\"uiBroMenuCnt\":%d,"
			"\"uiSubMenuFrm\":0,\"uiSubMenuCnt\":%d}", quoted_level, r->code, r->name, r->latitude,
			r->longitude, r->code, engine_sub_regions(r->parent), engine_sub_regions(r->code));
}

static jint menu_search(JNIEnv *env, jclass cls, jint user, jint kind, jstring request)
{
	char *text = utf(env, request);
	long long parent = engine_json_number(text, "lAddressCode");
	int i;

	CALLED("N_PIF_SRH_AMENU_SearchSync");
	(void)user, (void)kind;
	menu_count = 0;
	for (i = 0; engine_json_number(text, "level") != DIST_LEVEL && i < REGIONS; i++)
		if (regions[i].parent == parent)
			menu[menu_count++] = i;
	free(text);
	return 0;
}

static jint menu_size(JNIEnv *env, jclass cls, jint user)
{
	CALLED("N_PIF_SRH_GetMenuSize");
	(void)user;
	return menu_count;
}

static jbyteArray region_list(JNIEnv *env, const char *head, const int *which, int first, int count,
		int total, int level)
{
	char json[REGIONS * 256 + 64];
	size_t at = (size_t)snprintf(json, sizeof json, head, total);
	int i, n = 0;

	for (i = first < 0 ? 0 : first; i < total && n < count; i++) {
		if (n++ > 0)
			json[at++] = ',';
		at += region_record(json + at, sizeof json - at, which[i], level);
	}
	snprintf(json + at, sizeof json - at, "]}");
	return engine_gbk(env, json);
}

static jbyteArray menu_get(JNIEnv *env, jclass cls, jint user, jint count)
{
	CALLED("N_PIF_SRH_AMENU_GetMenu");
	(void)user;
	return region_list(env, "{\"uiOutCount\":%d,\"pstAMenuList\":[", menu, 0, count,
			count < menu_count ? count : menu_count, -1);
}

/* City filters: the regions whose name (or reading) holds the text; each clears the other. */
static jint filter(JNIEnv *env, const char *call, jstring request, int reading)
{
	char *text = utf(env, request), *keyword = engine_json_text(text, "acKeyWord");
	int i;

	engine_record_argument(env, call, request);
	lower(keyword);
	by_city_name_count = by_city_reading_count = 0;
	for (i = 0; keyword[0] != '\0' && i < REGIONS; i++)
		if (!reading && strstr(regions[i].name, keyword) != NULL)
			by_city_name[by_city_name_count++] = i;
		else if (reading && strstr(regions[i].reading, keyword) != NULL)
			by_city_reading[by_city_reading_count++] = i;
	free(text);
	free(keyword);
	engine_post(env, ME_SF_SEARCH_DONE, engine_task());
	return 0;
}

static jint city_filter(JNIEnv *env, jclass cls, jint user, jint kind, jstring request, jint sort)
{
	(void)cls, (void)user, (void)kind, (void)sort;
	return filter(env, "IF_Search.N_PIF_SRH_AMENU_CTR_SearchAsync", request, 0);
}

static jint city_filter_reading(JNIEnv *env, jclass cls, jint user, jint kind, jstring request,
		jint sort)
{
	(void)cls, (void)user, (void)kind, (void)sort;
	return filter(env, "IF_Search.N_PIF_SRH_AMENU_CTRReading_SearchAsync", request, 1);
}

static jint city_name_count(JNIEnv *env, jclass cls, jint user)
{
	CALLED("N_PIF_SRH_AMENU_CTR_GetListSize");
	(void)user;
	return by_city_name_count;
}

/* Filter rows carry level 3 (PIF_SRH_AMENU_LEVEL_COUNT), the constant CitySearch writes them into. */
static jbyteArray city_name_list(JNIEnv *env, jclass cls, jint user, jint first, jint count)
{
	CALLED("N_PIF_SRH_AMENU_CTR_GetList");
	(void)user;
	return region_list(env, "{\"uiCount\":%d,\"ListInfoArray\":[", by_city_name, first, count,
			by_city_name_count, 3);
}

static jint city_reading_count(JNIEnv *env, jclass cls, jint user)
{
	CALLED("N_PIF_SRH_AMENU_CTRReading_GetListSize");
	(void)user;
	return by_city_reading_count;
}

static jbyteArray city_reading_list(JNIEnv *env, jclass cls, jint user, jint first, jint count)
{
	CALLED("N_PIF_SRH_AMENU_CTRReading_GetList");
	(void)user;
	return region_list(env, "{\"uiCount\":%d,\"ListInfoArray\":[", by_city_reading, first, count,
			by_city_reading_count, 3);
}

/* The province, city and county names of an address code (empty where the table has none). */
static jbyteArray address_names(JNIEnv *env, jclass cls, jlong code)
{
	const struct engine_region *r = region_of((jint)code);
	const struct engine_region *province = r == NULL ? NULL : r->parent == 0 ? r : region_of(r->parent);
	char json[256];

	CALLED("N_PIF_SRH_AMENU_GetAddressNameUseAddrCode");
	snprintf(json, sizeof json, "{\"AddressName_Array\":[{\"AddressName_Info\":\"%s\"},"
			"{\"AddressName_Info\":\"%s\"},{\"AddressName_Info\":\"\"}]}",
			province == NULL ? "" : province->name, r == NULL || r == province ? "" : r->name);
	return engine_gbk(env, json);
}

/* Area name of a position: the nearest city, answered with its done event. */
static int nearest_city(double longitude, double latitude)
{
	int i, best = -1;
	double d, best_d = 0;

	for (i = 0; i < REGIONS; i++) {
		if (regions[i].parent == 0)
			continue;
		d = engine_metres(longitude, latitude, regions[i].longitude, regions[i].latitude);
		if (best < 0 || d < best_d) {
			best = i;
			best_d = d;
		}
	}
	return best;
}

static jint area_request(JNIEnv *env, jclass cls, jchar kind, jstring position)
{
	char *text = utf(env, position);
	int request = ++requests;

	engine_record(env, "IF_EDB.N_PIF_RequestAreaNameByLocation");
	(void)cls, (void)kind;
	areas[request % AREA_REQUESTS].request = request;
	areas[request % AREA_REQUESTS].region = nearest_city(engine_json_number(text, "Longitude"),
			engine_json_number(text, "Latitude"));
	free(text);
	engine_post(env, ME_SF_AREA_NAME_DATA_REQUEST_DONE, request);
	return request;
}

/* An area as the engine answers it: a city of the table and its province (empty for none). */
static jbyteArray area_json(JNIEnv *env, const char *head, const struct engine_region *city,
		const char *tail)
{
	const struct engine_region *province = city == NULL ? NULL : region_of(city->parent);
	char json[256];

	snprintf(json, sizeof json, "{%s\"ulAreaCode\":%d,\"acProvinceName\":\"%s\",\"acCityName\":\"%s\","
			"\"acCountyName\":\"\"%s}", head, city == NULL ? 0 : city->code,
			province == NULL ? "" : province->name, city == NULL ? "" : city->name, tail);
	return engine_gbk(env, json);
}

/* EDBUserdata.PIF_GetResultOfAreaName decodes the bytes unchecked: an unknown request reads empty. */
static jbyteArray area_result(JNIEnv *env, jclass cls, jlong request)
{
	engine_record(env, "IF_EDB.N_PIF_GetResultOfAreaName");
	(void)cls;
	return area_json(env, "", request > 0 && areas[request % AREA_REQUESTS].request == request
			? &regions[areas[request % AREA_REQUESTS].region] : NULL, ",\"returnStatue\":0");
}

/* The area the car is in (IF_RouteGuide.PIF_GetCurrentAreaName, read unchecked): its nearest city. */
static jbyteArray current_area(JNIEnv *env, jclass cls)
{
	long long lon, lat;

	engine_record(env, "IF_RouteGuide.N_PIF_GetCurrentAreaName");
	(void)cls;
	engine_car(&lon, &lat);
	return area_json(env, "\"Result\":1,", &regions[nearest_city((double)lon, (double)lat)], "");
}

/* The map: its centre and scale, and a screen point as a position. */
#define VIEWED(name) engine_record(env, "IF_View." name); (void)cls

static void screen_size(jint width, jint height)
{
	if (width > 0 && height > 0) {
		screen_width = width;
		screen_height = height;
	}
}

static void display_metrics(JNIEnv *env, jclass cls, jint width, jint height)
{
	engine_record(env, "Native.initDisplayMetrics");
	(void)cls;
	screen_size(width, height);
}

/* The screen the map is shown on now (the phone's map view, or a head unit's). */
static void screen_xy(JNIEnv *env, jclass cls, jint width, jint height)
{
	VIEWED("N_PC_SetScreenXY");
	screen_size(width, height);
}

static void centre_on(JNIEnv *env, jstring position)
{
	char *text = utf(env, position);

	centre_longitude = (jint)engine_json_number(text, "Longitude");
	centre_latitude = (jint)engine_json_number(text, "Latitude");
	free(text);
}

static void open_map(JNIEnv *env, jclass cls, jlong view, jstring position, jshort wait)
{
	VIEWED("N_PIF_MAP_OpenMapByPoint");
	(void)view, (void)wait;
	centre_on(env, position);
}

static void scroll_map(JNIEnv *env, jclass cls, jlong view, jstring position)
{
	VIEWED("N_PIF_MAP_ScrollToGeoPoint");
	(void)view;
	centre_on(env, position);
}

static void focus_user(JNIEnv *env, jclass cls, jlong view)
{
	VIEWED("N_PIF_MAP_FocusUser");
	(void)view;
	centre_longitude = CAR_LONGITUDE;
	centre_latitude = CAR_LATITUDE;
}

static void scale_set(JNIEnv *env, jclass cls, jlong view, jchar level)
{
	VIEWED("N_PIF_MAP_SetScaleLevel");
	(void)view;
	scale_level = level;
}

static void scale_animate(JNIEnv *env, jclass cls, jlong view, jchar level, jint time)
{
	VIEWED("N_PIF_VIEW_AnimateScale");
	(void)view, (void)time;
	scale_level = level;
}

static jchar scale_get(JNIEnv *env, jclass cls, jlong view)
{
	VIEWED("N_PIF_MAP_GetScaleLevel");
	(void)view;
	return (jchar)scale_level;
}

/* One level up (wider) or down from the level given, within 0 .. IF_View.PIF_VIEW_SCALE_LEVEL_500KM. */
static jchar scale_next(JNIEnv *env, jclass cls, jlong view, jchar level, jchar upper, jchar free_zoom)
{
	int next = upper ? level + 1 : level - 1;

	VIEWED("N_PIF_MAP_GetNextScaleLevel");
	(void)view, (void)free_zoom;
	return (jchar)(next < 0 ? 0 : next > SCALE_LEVEL_500KM ? SCALE_LEVEL_500KM : next);
}

/* A pixel is scale level + 1 metres; north is up. */
static void dot_to_geo(int x, int y, jint *longitude, jint *latitude)
{
	double metres = scale_level + 1;
	double east = 1e6 / engine_metres(centre_longitude, centre_latitude, centre_longitude + 1e6, centre_latitude);
	double north = 1e6 / engine_metres(centre_longitude, centre_latitude, centre_longitude, centre_latitude + 1e6);

	*longitude = centre_longitude + (jint)((x - screen_width / 2) * metres * east);
	*latitude = centre_latitude - (jint)((y - screen_height / 2) * metres * north);
}

/* A drag: the map follows the finger, so its centre moves the other way by the dragged pixels. */
static void drag_start(JNIEnv *env, jclass cls, jlong view, jint x, jint y)
{
	VIEWED("N_PIF_MAP_DragStart");
	(void)view;
	drag_x = x;
	drag_y = y;
}

static void drag_move(JNIEnv *env, jclass cls, jlong view, jint x, jint y)
{
	VIEWED("N_PIF_MAP_DragMove");
	(void)view;
	dot_to_geo(screen_width / 2 - (x - drag_x), screen_height / 2 - (y - drag_y), &centre_longitude,
			&centre_latitude);
	drag_x = x;
	drag_y = y;
}

static jbyteArray dot_geo(JNIEnv *env, jclass cls, jlong view, jint x, jint y)
{
	jint longitude, latitude;
	char json[96];

	VIEWED("N_PIF_ConvertDotToGeo");
	(void)view;
	dot_to_geo(x, y, &longitude, &latitude);
	snprintf(json, sizeof json, "{\"Latitude\":%d,\"Longitude\":%d}", latitude, longitude);
	return engine_gbk(env, json);
}

/* The nearest place within reach of a screen point, else the point's position unnamed. */
static struct pick pick_at(int x, int y)
{
	struct pick p = {++requests, -1, 0, 0, 0};
	double reach = PICK_REACH * (scale_level + 1.0), d;
	int i;

	dot_to_geo(x, y, &p.longitude, &p.latitude);
	for (i = 0; i < PLACES; i++) {
		d = engine_metres(p.longitude, p.latitude, places[i].longitude, places[i].latitude);
		if (d <= reach && (p.place < 0 || d < p.metres)) {
			p.place = i;
			p.metres = (int)d;
		}
	}
	if (p.place >= 0) {
		p.longitude = places[p.place].longitude;
		p.latitude = places[p.place].latitude;
	}
	return p;
}

/* The pick-up's general info (IF_View.PIF_GetPickUpInfo): a point (type 1), named or not. */
static void pick_record(char *out, size_t size, const struct pick *p)
{
	snprintf(out, size, "{\"iPickUpDataType\":1,\"acName\":\"%s\",\"stPickUpPoiInfo\":"
			"{\"usKiwiCode\":%d,\"stGeo\":{\"Latitude\":%d,\"Longitude\":%d},\"stPoiDataInfo\":"
			"{\"iPOIMarkID\":%d}}}", p->place < 0 ? "" : places[p->place].name,
			p->place < 0 ? 0 : places[p->place].code, p->latitude, p->longitude, p->place + 1);
}

/* MapDisplay hands the screen point in the location's Longitude (x) and Latitude (y). */
static jbyteArray pick_up(JNIEnv *env, jclass cls, jstring point)
{
	char *text = utf(env, point), json[512];
	struct pick p;

	VIEWED("N_PIF_GetPickUpInfo");
	p = pick_at((int)engine_json_number(text, "Longitude"), (int)engine_json_number(text, "Latitude"));
	free(text);
	pick_record(json, sizeof json, &p);
	return engine_gbk(env, json);
}

/* The detail of a picked point ({"pickUpDataInfo":...}, as PIF_GetPickUpInfo gave it). */
static jint detail_request(JNIEnv *env, jclass cls, jstring request)
{
	char *text = utf(env, request);
	const char *geo = strstr(text, "\"stGeo\"");
	long long mark = engine_json_number(text, "iPOIMarkID");

	VIEWED("N_PIF_RequestDetailInfo");
	picked.request = ++requests;
	picked.place = mark >= 1 && mark <= PLACES ? (int)mark - 1 : -1;
	picked.longitude = (jint)engine_json_number(geo, "Longitude");
	picked.latitude = (jint)engine_json_number(geo, "Latitude");
	free(text);
	engine_post(env, ME_PIF_DETAIL_UPDATE, picked.request);
	return picked.request;
}

/* A long press: the point is a screen point ({"location":{"Longitude":x,"Latitude":y}}). */
static jint pick_up_request(JNIEnv *env, jclass cls, jint type, jstring request)
{
	char *text = utf(env, request);
	const char *at = strstr(text, "\"location\"");

	VIEWED("N_PIF_RequestPickUpDetailInfo");
	(void)type;
	picked = pick_at((int)engine_json_number(at, "Longitude"), (int)engine_json_number(at, "Latitude"));
	free(text);
	engine_post(env, ME_PIF_PICK_UP_UPDATE, picked.request);
	return picked.request;
}

static jbyteArray pick_up_detail(JNIEnv *env, jclass cls, jint request)
{
	char detail_json[1024], general[512], json[1700];

	VIEWED("N_PIF_GetPickUpDetailInfo");
	if (request != picked.request)
		return NULL;
	detail_record(detail_json, sizeof detail_json, picked.place, picked.longitude, picked.latitude, 2);
	pick_record(general, sizeof general, &picked);
	snprintf(json, sizeof json, "{\"pstDetailInfo\":{\"iPickUpDataType\":1,\"stPickUpPoiDetailInfo\":"
			"{\"stPoiDetailInfo\":%s},\"ulAreaCode\":%d},\"pstGeneralInfo\":%s}", detail_json,
			picked.place < 0 ? 0 : places[picked.place].city, general);
	return engine_gbk(env, json);
}

/* The map search at a screen point (SDL's tap): its done event, then its point data. */
static jint map_search(JNIEnv *env, jclass cls, jint view, jint x, jint y, jint flag)
{
	VIEWED("N_PIF_MAP_RequestSearch");
	(void)view, (void)flag;
	searched = pick_at(x, y);
	engine_post(env, ME_VIEW_SEARCH_POINTDATA_END, searched.request);
	return searched.request;
}

static jbyteArray map_search_data(JNIEnv *env, jclass cls, jint view, jint request)
{
	char json[384];

	VIEWED("N_PIF_MAP_GetSearchDataInfo");
	(void)view;
	if (request != searched.request)
		return NULL;
	snprintf(json, sizeof json, "{\"PIF_ViewPointDataInfo_t\":{\"iPointDataKind\":%d,\"acName\":\"%s\","
			"\"usKiwiCode\":%d,\"iDistance\":%d,\"GeoLocation_t\":{\"Latitude\":%d,\"Longitude\":%d}}}",
			searched.place < 0 ? 0 : POINT_POIMARK, searched.place < 0 ? "" : places[searched.place].name,
			searched.place < 0 ? 0 : places[searched.place].code, searched.metres, searched.latitude,
			searched.longitude);
	return engine_gbk(env, json);
}

const struct engine_native engine_places_natives[] = {
	{"IF_Search.N_PIF_SRH_POINameFollow_SearchAsync", (void *)name_search},
	{"IF_Search.N_PIF_SRH_POINameFollow_GetListSize", (void *)by_name_count},
	{"IF_Search.N_PIF_SRH_POINameFollow_GetList", (void *)by_name_list},
	{"IF_Search.N_PIF_SRH_POINameFollow_GetDetailInfo", (void *)by_name_detail},
	{"IF_Search.N_PIF_SRH_POIReadingFollow_SearchAsync", (void *)reading_search},
	{"IF_Search.N_PIF_SRH_POIReadingFollow_GetListSize", (void *)by_reading_count},
	{"IF_Search.N_PIF_SRH_POIReadingFollow_GetList", (void *)by_reading_list},
	{"IF_Search.N_PIF_SRH_POIReadingFollow_GetDetailInfo", (void *)by_reading_detail},
	{"IF_Search.N_PIF_SRH_PoiSearchInbounds_Async", (void *)inbounds_search},
	{"IF_Search.N_PIF_SRH_PoiSearchInbounds_GetListSize", (void *)inbounds_count},
	{"IF_Search.N_PIF_SRH_PoiSearchInbounds_GetList", (void *)inbounds_list},
	{"IF_Search.N_PIF_SRH_PoiSearchInbounds_GetDetailInfo", (void *)inbounds_detail},
	{"IF_Search.N_PIF_SRH_Snippet_SearchAsync", (void *)snippet_search},
	{"IF_Search.N_PIF_SRH_Snippet_GetListSize", (void *)snippet_count},
	{"IF_Search.N_PIF_SRH_Snippet_GetList", (void *)snippet_list},
	{"IF_Search.N_PIF_SRH_ARNDMAP_SearchAsync", (void *)around_search},
	{"IF_Search.N_PIF_SRH_ARNDMAP_GetListSize", (void *)around_count},
	{"IF_Search.N_PIF_SRH_ARNDMAP_GetList", (void *)around_list},
	{"IF_Search.N_PIF_SRH_ARNDMAP_GetDetailInfo", (void *)around_detail},
	{"IF_Search.N_PIF_SRH_Tag_SearchSync", (void *)tag_search},
	{"IF_Search.N_PIF_SRH_Tag_GetMenuSize", (void *)tag_size},
	{"IF_Search.N_PIF_SRH_Tag_GetMenu", (void *)tag_menu},
	{"IF_Search.N_PIF_SRH_AMENU_SearchSync", (void *)menu_search},
	{"IF_Search.N_PIF_SRH_GetMenuSize", (void *)menu_size},
	{"IF_Search.N_PIF_SRH_AMENU_GetMenu", (void *)menu_get},
	{"IF_Search.N_PIF_SRH_AMENU_CTR_SearchAsync", (void *)city_filter},
	{"IF_Search.N_PIF_SRH_AMENU_CTR_GetListSize", (void *)city_name_count},
	{"IF_Search.N_PIF_SRH_AMENU_CTR_GetList", (void *)city_name_list},
	{"IF_Search.N_PIF_SRH_AMENU_CTRReading_SearchAsync", (void *)city_filter_reading},
	{"IF_Search.N_PIF_SRH_AMENU_CTRReading_GetListSize", (void *)city_reading_count},
	{"IF_Search.N_PIF_SRH_AMENU_CTRReading_GetList", (void *)city_reading_list},
	{"IF_Search.N_PIF_SRH_AMENU_GetAddressNameUseAddrCode", (void *)address_names},
	{"IF_EDB.N_PIF_RequestAreaNameByLocation", (void *)area_request},
	{"IF_EDB.N_PIF_GetResultOfAreaName", (void *)area_result},
	{"IF_RouteGuide.N_PIF_GetCurrentAreaName", (void *)current_area},
	{"Native.initDisplayMetrics", (void *)display_metrics},
	{"IF_View.N_PIF_MAP_OpenMapByPoint", (void *)open_map},
	{"IF_View.N_PIF_MAP_ScrollToGeoPoint", (void *)scroll_map},
	{"IF_View.N_PIF_MAP_FocusUser", (void *)focus_user},
	{"IF_View.N_PIF_MAP_SetScaleLevel", (void *)scale_set},
	{"IF_View.N_PIF_VIEW_AnimateScale", (void *)scale_animate},
	{"IF_View.N_PIF_MAP_GetScaleLevel", (void *)scale_get},
	{"IF_View.N_PIF_MAP_GetNextScaleLevel", (void *)scale_next},
	{"IF_View.N_PIF_MAP_DragStart", (void *)drag_start},
	{"IF_View.N_PIF_MAP_DragMove", (void *)drag_move},
	{"IF_View.N_PC_SetScreenXY", (void *)screen_xy},
	{"IF_View.N_PIF_ConvertDotToGeo", (void *)dot_geo},
	{"IF_View.N_PIF_GetPickUpInfo", (void *)pick_up},
	{"IF_View.N_PIF_RequestDetailInfo", (void *)detail_request},
	{"IF_View.N_PIF_RequestPickUpDetailInfo", (void *)pick_up_request},
	{"IF_View.N_PIF_GetPickUpDetailInfo", (void *)pick_up_detail},
	{"IF_View.N_PIF_MAP_RequestSearch", (void *)map_search},
	{"IF_View.N_PIF_MAP_GetSearchDataInfo", (void *)map_search_data},
	{NULL, NULL}
};

#else

/* The support libraries (libstlport_shared, libmlinkserver) hold nothing. */
typedef int engine_stand_in_support_lib_places;

#endif

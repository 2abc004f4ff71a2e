/*
 * Stand-in for the native navigation engine (libPriraTia, with libmlinkserver and
 * libstlport_shared): no map data; searches answer from a small table of made-up places, routes
 * are straight segments between the points set. This header joins its files: engine.c (every
 * native method answered with a plain value, each call recorded), answers.c (the few named answers
 * and the calls back that let a job run on, the user's options), mine.c and history.c (what the
 * app stores in the engine, offline regions), places.c (the place table: searches, categories,
 * cities, area names and map pick-ups) and route.c (the route, guidance and the simulated drive).
 */
#ifndef ENGINE_STAND_IN_H
#define ENGINE_STAND_IN_H

#include <jni.h>

/*
 * A named answer. It gets no arguments of the native method and returns the method's value as
 * a jlong: a number for int/long/boolean/char/short, engine_bytes()/engine_ints() for arrays,
 * 0 for void.
 */
typedef jlong (*engine_answer_fn)(JNIEnv *env);

struct engine_named {
	const char *name;		/* "ClassSimpleName.methodName" */
	engine_answer_fn answer;
};

/* answers.c: the named answers, ended by {NULL, NULL}; looked up when JNI_OnLoad registers. */
extern const struct engine_named engine_named_answers[];
void engine_answers_reset(void);

/*
 * The few answers that need the method's arguments: fn has the method's own JNI signature
 * (JNIEnv *, jclass, arguments...) and records the call itself with engine_record.
 */
struct engine_native {
	const char *name;		/* "ClassSimpleName.methodName" */
	void *fn;
};

/* answers.c: ended by {NULL, NULL}. */
extern const struct engine_native engine_natives[];
/* mine.c: the 'My' screens' part (user points, offline-map requests), likewise. */
extern const struct engine_native engine_mine_natives[];
const char *engine_user_eeye(int i);
/* history.c: the destination history, likewise; engine_history_add writes a destination in. */
extern const struct engine_native engine_history_natives[];
void engine_history_add(JNIEnv *env, jstring point);
/* places.c: the searches, categories, cities, area names and map pick-ups, likewise. */
extern const struct engine_native engine_places_natives[];

/*
 * The place table's regions (places.c): the provinces, each followed by its cities. A province
 * has parent 0, a city its province's code. Codes are the engine's address codes (0xPPCC0000);
 * positions are in the engine's units (1/2560 arc-second).
 */
struct engine_region {
	jint code, parent;
	const char *name, *reading;
	jint longitude, latitude;
};
int engine_region_count(void);
const struct engine_region *engine_region(int i);
/* The number of regions whose parent is code (a province's cities; 0 gives the provinces). */
int engine_sub_regions(jint code);

/* Where the stand-in keeps the car, 116.397 E 39.909 N, in the engine's units. */
#define CAR_LONGITUDE 1072714752
#define CAR_LATITUDE 367801344
/* answers.c: metres between two points in the engine's units; the next search task number. */
double engine_metres(double lon1, double lat1, double lon2, double lat2);
jint engine_task(void);

/* route.c: the route planned to the destination points, guidance and the simulated drive. */
extern const struct engine_named engine_route_named_answers[];
extern const struct engine_native engine_route_natives[];
/* route.c: where the car is now (on the route during the simulated drive). */
void engine_car(long long *lon, long long *lat);

/* engine.c: helpers for the named answers. */
void engine_post(JNIEnv *env, jint msg, jint para);
jlong engine_bytes(JNIEnv *env, const char *text);
jlong engine_ints(JNIEnv *env, jsize count);
/* A key's integer in flat JSON text ("key":number), 0 when absent. */
long long engine_json_number(const char *text, const char *key);
/* A key's text in flat JSON text ("key":"text", escapes kept), malloc'd; "" when absent. */
char *engine_json_text(const char *json, const char *key);
/* UTF-8 text as the GBK byte[] the Java side parses (String.getBytes("GBK")); NULL on failure. */
jbyteArray engine_gbk(JNIEnv *env, const char *text);
/*
 * Calls tick(env) on a thread of its own (attached to the JVM) once a second, until it returns 0;
 * 0 when the thread could not be started.
 */
int engine_every_second(JNIEnv *env, int (*tick)(JNIEnv *env));
/* qsort order for ints, highest first. */
int engine_descending(const void *a, const void *b);
void engine_record(JNIEnv *env, const char *name);
/* Records the call and a String argument (EngineCalls.arguments(name) gives them back). */
void engine_record_argument(JNIEnv *env, const char *name, jstring argument);

#endif

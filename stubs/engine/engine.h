/*
 * Stand-in for the native navigation engine (libPriraTia, with libmlinkserver and
 * libstlport_shared): no map data, no search results. This header joins its files: engine.c
 * (every native method answered with a plain value, each call recorded), answers.c (the few
 * named answers and the calls back that let a job run on, the user's options), mine.c, history.c
 * and route.c (the route, guidance and the simulated drive).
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

/* route.c: the route planned to the destination points, guidance and the simulated drive. */
extern const struct engine_named engine_route_named_answers[];
extern const struct engine_native engine_route_natives[];

/* engine.c: helpers for the named answers. */
void engine_post(JNIEnv *env, jint msg, jint para);
jlong engine_bytes(JNIEnv *env, const char *text);
jlong engine_ints(JNIEnv *env, jsize count);
/* A key's integer in flat JSON text ("key":number), 0 when absent. */
long long engine_json_number(const char *text, const char *key);
/* A key's text in flat JSON ("key":"text", escapes kept), newly allocated; "" when absent. */
char *engine_json_text(const char *json, const char *key);
/* UTF-8 text as the GBK byte[] the Java side parses (String.getBytes("GBK")); NULL on failure. */
jbyteArray engine_gbk(JNIEnv *env, const char *text);
/* Metres between two points (1/2560 arc-seconds), on a flat projection at their mean latitude. */
double engine_metres(double lon1, double lat1, double lon2, double lat2);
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

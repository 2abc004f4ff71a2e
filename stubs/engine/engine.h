/*
 * Stand-in for the native navigation engine (libPriraTia, with libmlinkserver and
 * libstlport_shared): no map data, no routes, no search results. This header joins its two
 * files: engine.c (every native method answered with a plain value, each call recorded) and
 * answers.c (the few named answers and the calls back that let a job run on).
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

/* engine.c: helpers for the named answers. */
void engine_post(JNIEnv *env, jint msg, jint para);
jlong engine_bytes(JNIEnv *env, const char *text);
jlong engine_ints(JNIEnv *env, jsize count);
/* A key's integer in flat JSON text ("key":number), 0 when absent. */
long long engine_json_number(const char *text, const char *key);
/* UTF-8 text as the GBK byte[] the Java side parses (String.getBytes("GBK")); NULL on failure. */
jbyteArray engine_gbk(JNIEnv *env, const char *text);
/* qsort order for ints, highest first. */
int engine_descending(const void *a, const void *b);
void engine_record(JNIEnv *env, const char *name);
/* Records the call and a String argument (EngineCalls.arguments(name) gives them back). */
void engine_record_argument(JNIEnv *env, const char *name, jstring argument);

#endif

/*
 * Stand-in for the native navigation engine (libPriraTia, with libmlinkserver and
 * libstlport_shared that MapsInitializer loads first): no map data, no drawing, no sound;
 * searches answer from the small table of made-up places in places.c, routes are straight
 * segments between the points set (route.c).
 *
 * What it answers: every `native` method of the project's classes returns a plain value
 * (0, NULL or false; 0.0 for float and double), except the few named answers in answers.c and
 * route.c, which post the start-up and request-done events and give the replies the Java
 * wrappers need to run on, and the few there (engine_natives and the tables of mine.c, history.c
 * and route.c) registered with their own signature because they read their arguments.
 *
 * How: JNI_OnLoad loads each project class that declares natives (a class not in the build is
 * skipped), lists its native methods by reflection, builds each JNI signature and registers a
 * trampoline of its own for it. A trampoline passes its slot number to one function, which
 * hands "ClassSimpleName.methodName" to enginestub.EngineCalls.record (stubs/java) and then
 * answers, so tests and the start runner can see which engine calls a job made.
 *
 * Built three times by pom.xml; with -DSUPPORT_LIB (the two support libraries) it is empty.
 */
#ifndef SUPPORT_LIB

#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include "engine.h"

/* The project's classes that declare (or may declare) native methods. */
static const char *const project_classes[] = {
	"com.priratia.api.core.Native",	/* first: its loader loads the rest */
	"com.priratia.api.core.engineInterface.ICS_DBManager",
	"com.priratia.api.core.engineInterface.ICS_UserManager",
	"com.priratia.api.core.engineInterface.IF_EDB",
	"com.priratia.api.core.engineInterface.IF_MM",
	"com.priratia.api.core.engineInterface.IF_RouteCalculate",
	"com.priratia.api.core.engineInterface.IF_RouteGuide",
	"com.priratia.api.core.engineInterface.IF_Search",
	"com.priratia.api.core.engineInterface.IF_View",
	"com.priratia.api.core.engineInterface.IF_Weather",
	"com.priratia.api.core.egl.EGLDisplayer",
	"com.priratia.api.core.SoundProvider",
	"com.priratia.api.core.UIEvent",
	"com.priratia.api.navi.UICommon",
	"com.priratia.api.maps.offlinemap.OfflineMapManager",
	"com.priratia.naviapp.CarModeActivity",
	"com.priratia.naviapp.MayLinkActivity",
	"com.priratia.naviapp.sdl.service.SDLPickUpData",
};

#define RECORDER_CLASS "enginestub.EngineCalls"
#define MODIFIER_NATIVE 0x100	/* java.lang.reflect.Modifier.NATIVE */
#define SLOT_COUNT 1000

struct slot {
	char *name;			/* "ClassSimpleName.methodName", handed to the recorder */
	engine_answer_fn answer;	/* named answer, or NULL for the plain 0/NULL/false */
};

/* All of this is set by JNI_OnLoad and only read afterwards. */
static struct slot slots[SLOT_COUNT];
static int slots_used;
static jclass recorder_class;
static jmethodID recorder_record, recorder_record_argument;
static jclass native_class;
static jmethodID native_on_post_me;

void engine_record(JNIEnv *env, const char *text)
{
	jstring name;

	if (recorder_record == NULL)
		return;
	name = (*env)->NewStringUTF(env, text);
	if (name == NULL)
		return;
	(*env)->CallStaticVoidMethod(env, recorder_class, recorder_record, name);
	(*env)->DeleteLocalRef(env, name);
}

void engine_record_argument(JNIEnv *env, const char *text, jstring argument)
{
	jstring name;

	engine_record(env, text);
	if (recorder_record_argument == NULL || (*env)->ExceptionCheck(env))
		return;
	name = (*env)->NewStringUTF(env, text);
	if (name == NULL)
		return;
	(*env)->CallStaticVoidMethod(env, recorder_class, recorder_record_argument, name, argument);
	(*env)->DeleteLocalRef(env, name);
}

static void record(JNIEnv *env, int i)
{
	engine_record(env, slots[i].name);
}

/* The one function every trampoline calls: record, then answer. */
static jlong answer_word(JNIEnv *env, int i)
{
	record(env, i);
	if ((*env)->ExceptionCheck(env) || slots[i].answer == NULL)
		return 0;
	return slots[i].answer(env);
}

static jdouble answer_real(JNIEnv *env, int i)
{
	record(env, i);
	return 0.0;
}

/*
 * SLOT_COUNT trampolines of each kind. A trampoline declares only the JNIEnv and the class (or
 * object) and leaves the method's own arguments unread; the caller passes and removes them.
 * The word kind returns in the integer register (int, long, boolean, char, short, byte,
 * objects and arrays, void); the real kind returns 0.0 for float and double.
 */
#define TRAMPOLINES(id, i) \
	static jlong word_##id(JNIEnv *env, jobject self) { (void)self; return answer_word(env, i); } \
	static jdouble real_##id(JNIEnv *env, jobject self) { (void)self; return answer_real(env, i); }
#define WORD_ENTRY(id, i) word_##id,
#define REAL_ENTRY(id, i) real_##id,
#define EACH10(M, id, i) \
	M(id##0, (i) * 10 + 0) M(id##1, (i) * 10 + 1) M(id##2, (i) * 10 + 2) M(id##3, (i) * 10 + 3) \
	M(id##4, (i) * 10 + 4) M(id##5, (i) * 10 + 5) M(id##6, (i) * 10 + 6) M(id##7, (i) * 10 + 7) \
	M(id##8, (i) * 10 + 8) M(id##9, (i) * 10 + 9)
#define EACH100(M, id, i) \
	EACH10(M, id##0, (i) * 10 + 0) EACH10(M, id##1, (i) * 10 + 1) EACH10(M, id##2, (i) * 10 + 2) \
	EACH10(M, id##3, (i) * 10 + 3) EACH10(M, id##4, (i) * 10 + 4) EACH10(M, id##5, (i) * 10 + 5) \
	EACH10(M, id##6, (i) * 10 + 6) EACH10(M, id##7, (i) * 10 + 7) EACH10(M, id##8, (i) * 10 + 8) \
	EACH10(M, id##9, (i) * 10 + 9)
#define EACH1000(M) \
	EACH100(M, s0, 0) EACH100(M, s1, 1) EACH100(M, s2, 2) EACH100(M, s3, 3) EACH100(M, s4, 4) \
	EACH100(M, s5, 5) EACH100(M, s6, 6) EACH100(M, s7, 7) EACH100(M, s8, 8) EACH100(M, s9, 9)

EACH1000(TRAMPOLINES)

typedef jlong (*word_fn)(JNIEnv *, jobject);
typedef jdouble (*real_fn)(JNIEnv *, jobject);
static const word_fn word_trampolines[SLOT_COUNT] = { EACH1000(WORD_ENTRY) };
static const real_fn real_trampolines[SLOT_COUNT] = { EACH1000(REAL_ENTRY) };

/* Helpers for the answers. */

/* Posts an engine event the way the engine does: through Native.OnPostME(msg, para). */
void engine_post(JNIEnv *env, jint msg, jint para)
{
	if (native_on_post_me != NULL)
		(*env)->CallStaticVoidMethod(env, native_class, native_on_post_me, msg, para);
}

/* A byte[] holding text (ASCII, so it reads the same as GBK), as a named answer's value. */
jlong engine_bytes(JNIEnv *env, const char *text)
{
	jsize length = (jsize)strlen(text);
	jbyteArray bytes = (*env)->NewByteArray(env, length);

	if (bytes == NULL)
		return 0;
	(*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *)text);
	return (jlong)(intptr_t)bytes;
}

long long engine_json_number(const char *text, const char *key)
{
	char quoted[64];
	const char *at;

	snprintf(quoted, sizeof quoted, "\"%s\":", key);
	at = text == NULL ? NULL : strstr(text, quoted);
	return at == NULL ? 0 : strtoll(at + strlen(quoted), NULL, 10);
}

char *engine_json_text(const char *json, const char *key)
{
	char quoted[48];
	const char *at, *end;

	snprintf(quoted, sizeof quoted, "\"%s\":\"", key);
	at = json == NULL ? NULL : strstr(json, quoted);
	if (at == NULL)
		return strdup("");
	at += strlen(quoted);
	for (end = at; *end != '\0' && *end != '"'; end++)
		if (*end == '\\' && end[1] != '\0')
			end++;
	return strndup(at, (size_t)(end - at));
}

jbyteArray engine_gbk(JNIEnv *env, const char *text)
{
	jstring utf = (*env)->NewStringUTF(env, text);
	jclass string_class = (*env)->FindClass(env, "java/lang/String");
	jmethodID get_bytes = string_class == NULL ? NULL
			: (*env)->GetMethodID(env, string_class, "getBytes", "(Ljava/lang/String;)[B");
	jbyteArray bytes = NULL;

	if (utf != NULL && get_bytes != NULL)
		bytes = (*env)->CallObjectMethod(env, utf, get_bytes, (*env)->NewStringUTF(env, "GBK"));
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		bytes = NULL;
	}
	return bytes;
}

int engine_descending(const void *a, const void *b)
{
	return *(const int *)b - *(const int *)a;
}

struct ticker {
	JavaVM *vm;
	int (*tick)(JNIEnv *env);
};

/* The engine's own thread for timed work: attached to the JVM, it ticks once a second. */
static void *ticking(void *arg)
{
	struct ticker t = *(struct ticker *)arg;
	struct timespec second = {1, 0};
	JNIEnv *env;

	free(arg);
	if ((*t.vm)->AttachCurrentThreadAsDaemon(t.vm, (void **)&env, NULL) != JNI_OK)
		return NULL;
	do {
		nanosleep(&second, NULL);
	} while (t.tick(env) && ((*env)->ExceptionClear(env), 1));
	(*t.vm)->DetachCurrentThread(t.vm);
	return NULL;
}

int engine_every_second(JNIEnv *env, int (*tick)(JNIEnv *env))
{
	struct ticker *t = malloc(sizeof *t);
	pthread_t thread;

	if (t == NULL || (*env)->GetJavaVM(env, &t->vm) != 0) {
		free(t);
		return 0;
	}
	t->tick = tick;
	if (pthread_create(&thread, NULL, ticking, t) != 0) {
		free(t);
		return 0;
	}
	pthread_detach(thread);
	return 1;
}

/* An int[] of zeros, as a named answer's value. */
jlong engine_ints(JNIEnv *env, jsize count)
{
	return (jlong)(intptr_t)(*env)->NewIntArray(env, count);
}

/* Registration. */

struct reflect {
	jclass class_class;
	jmethodID for_name, get_class_loader, get_declared_methods, get_name, get_simple_name;
	jmethodID get_modifiers, method_name, get_parameter_types, get_return_type;
};

/* Reflection calls; an exception is cleared and read as "no answer". */
static jobject call_object(JNIEnv *env, jobject target, jmethodID method)
{
	jobject result = (*env)->CallObjectMethod(env, target, method);

	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	return result;
}

static jint call_int(JNIEnv *env, jobject target, jmethodID method)
{
	jint result = (*env)->CallIntMethod(env, target, method);

	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return 0;
	}
	return result;
}

struct text {
	char *chars;
	size_t length, size;
};

static int text_add(struct text *t, const char *s, int slashes)
{
	size_t n = strlen(s), i;

	if (t->length + n + 1 > t->size) {
		size_t size = (t->length + n + 1) * 2;
		char *chars = realloc(t->chars, size);

		if (chars == NULL)
			return 0;
		t->chars = chars;
		t->size = size;
	}
	for (i = 0; i < n; i++)
		t->chars[t->length++] = (slashes && s[i] == '.') ? '/' : s[i];
	t->chars[t->length] = '\0';
	return 1;
}

static int is_real(const char *type_name)
{
	return strcmp(type_name, "float") == 0 || strcmp(type_name, "double") == 0;
}

/* Appends the JNI descriptor of a type given by Class.getName(). */
static int add_descriptor(struct text *t, const char *type_name)
{
	static const char *const primitives[][2] = {
		{"int", "I"}, {"long", "J"}, {"boolean", "Z"}, {"byte", "B"}, {"char", "C"},
		{"short", "S"}, {"float", "F"}, {"double", "D"}, {"void", "V"},
	};
	size_t i;

	for (i = 0; i < sizeof primitives / sizeof primitives[0]; i++)
		if (strcmp(type_name, primitives[i][0]) == 0)
			return text_add(t, primitives[i][1], 0);
	if (type_name[0] == '[')
		return text_add(t, type_name, 1);
	return text_add(t, "L", 0) && text_add(t, type_name, 1) && text_add(t, ";", 0);
}

/* Appends the descriptor of a java.lang.Class; returns 0 on failure. */
static int add_class_descriptor(JNIEnv *env, const struct reflect *r, struct text *t, jobject type,
		int *real)
{
	jstring name = call_object(env, type, r->get_name);
	const char *chars;
	int ok;

	if (name == NULL)
		return 0;
	chars = (*env)->GetStringUTFChars(env, name, NULL);
	if (chars == NULL)
		return 0;
	ok = add_descriptor(t, chars);
	if (real != NULL)
		*real = is_real(chars);
	(*env)->ReleaseStringUTFChars(env, name, chars);
	(*env)->DeleteLocalRef(env, name);
	return ok;
}

static char *utf_copy(JNIEnv *env, jstring s)
{
	const char *chars = s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
	char *copy;

	if (chars == NULL)
		return NULL;
	copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

static engine_answer_fn named_answer(const char *name)
{
	const struct engine_named *n;

	for (n = engine_named_answers; n->name != NULL; n++)
		if (strcmp(n->name, name) == 0)
			return n->answer;
	for (n = engine_route_named_answers; n->name != NULL; n++)
		if (strcmp(n->name, name) == 0)
			return n->answer;
	return NULL;
}

static void *native_answer(const char *name)
{
	const struct engine_native *n;

	for (n = engine_natives; n->name != NULL; n++)
		if (strcmp(n->name, name) == 0)
			return n->fn;
	for (n = engine_mine_natives; n->name != NULL; n++)
		if (strcmp(n->name, name) == 0)
			return n->fn;
	for (n = engine_history_natives; n->name != NULL; n++)
		if (strcmp(n->name, name) == 0)
			return n->fn;
	for (n = engine_route_natives; n->name != NULL; n++)
		if (strcmp(n->name, name) == 0)
			return n->fn;
	for (n = engine_places_natives; n->name != NULL; n++)
		if (strcmp(n->name, name) == 0)
			return n->fn;
	return NULL;
}

/*
 * Fills one JNINativeMethod and one slot for a native method; returns 0 when the method is not
 * native or cannot be described.
 */
static int describe(JNIEnv *env, const struct reflect *r, jobject method, const char *simple,
		JNINativeMethod *out)
{
	struct text sig = {NULL, 0, 0}, full = {NULL, 0, 0};
	jobjectArray params;
	jobject type;
	char *name;
	jsize i, count;
	int real = 0, ok = 1;
	void *own;

	if ((call_int(env, method, r->get_modifiers) & MODIFIER_NATIVE) == 0)
		return 0;
	name = utf_copy(env, call_object(env, method, r->method_name));
	params = name == NULL ? NULL : call_object(env, method, r->get_parameter_types);
	type = params == NULL ? NULL : call_object(env, method, r->get_return_type);
	if (type == NULL) {
		free(name);
		return 0;
	}
	ok = text_add(&sig, "(", 0);
	count = (*env)->GetArrayLength(env, params);
	for (i = 0; ok && i < count; i++) {
		jobject param = (*env)->GetObjectArrayElement(env, params, i);

		ok = param != NULL && add_class_descriptor(env, r, &sig, param, NULL);
		(*env)->DeleteLocalRef(env, param);
	}
	ok = ok && text_add(&sig, ")", 0) && add_class_descriptor(env, r, &sig, type, &real);
	ok = ok && text_add(&full, simple, 0) && text_add(&full, ".", 0) && text_add(&full, name, 0);
	if (!ok || slots_used == SLOT_COUNT) {
		if (ok)
			fprintf(stderr, "engine stand-in: no slot left for %s\n", full.chars);
		(*env)->ExceptionClear(env);
		free(name);
		free(sig.chars);
		free(full.chars);
		return 0;
	}
	slots[slots_used].name = full.chars;
	slots[slots_used].answer = real ? NULL : named_answer(full.chars);
	out->name = name;
	out->signature = sig.chars;
	own = native_answer(full.chars);
	out->fnPtr = own != NULL ? own
			: real ? (void *)real_trampolines[slots_used] : (void *)word_trampolines[slots_used];
	slots_used++;
	return 1;
}

/* Loads a class by binary name through the project's loader; NULL (and no exception) if absent. */
static jclass load(JNIEnv *env, const struct reflect *r, jobject loader, const char *binary,
		jboolean initialise)
{
	jstring jname = (*env)->NewStringUTF(env, binary);
	jclass cls = NULL;

	if (jname != NULL)
		cls = (*env)->CallStaticObjectMethod(env, r->class_class, r->for_name, jname, initialise,
				loader);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		cls = NULL;
	}
	return cls;
}

/* Loads one class without initialising it and registers a trampoline for each native. */
static void register_class(JNIEnv *env, const struct reflect *r, jobject loader, const char *binary)
{
	jclass cls;
	jobjectArray methods;
	JNINativeMethod *table;
	char *simple;
	jsize i, count, registered = 0;

	if ((*env)->PushLocalFrame(env, 32) != 0) {
		(*env)->ExceptionClear(env);
		return;
	}
	cls = load(env, r, loader, binary, JNI_FALSE);
	methods = cls == NULL ? NULL : call_object(env, cls, r->get_declared_methods);
	simple = methods == NULL ? NULL : utf_copy(env, call_object(env, cls, r->get_simple_name));
	if (simple == NULL) {
		/* Not in the build yet (or it cannot be loaded): skipped. */
		(*env)->PopLocalFrame(env, NULL);
		return;
	}
	count = (*env)->GetArrayLength(env, methods);
	table = calloc(count > 0 ? (size_t)count : 1, sizeof *table);
	for (i = 0; table != NULL && i < count; i++) {
		jobject method;

		if ((*env)->PushLocalFrame(env, 16) != 0)
			break;
		method = (*env)->GetObjectArrayElement(env, methods, i);
		if (method != NULL && describe(env, r, method, simple, &table[registered]))
			registered++;
		(*env)->PopLocalFrame(env, NULL);
	}
	(*env)->ExceptionClear(env);
	if (registered > 0 && (*env)->RegisterNatives(env, cls, table, registered) != 0) {
		fprintf(stderr, "engine stand-in: RegisterNatives failed for %s\n", binary);
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	for (i = 0; table != NULL && i < registered; i++) {
		free(table[i].name);
		free(table[i].signature);
	}
	free(table);
	free(simple);
	(*env)->PopLocalFrame(env, NULL);
}

static int reflect_init(JNIEnv *env, struct reflect *r)
{
	jclass method_class = (*env)->FindClass(env, "java/lang/reflect/Method");

	r->class_class = (*env)->FindClass(env, "java/lang/Class");
	if (r->class_class == NULL || method_class == NULL)
		return 0;
	r->for_name = (*env)->GetStaticMethodID(env, r->class_class, "forName",
			"(Ljava/lang/String;ZLjava/lang/ClassLoader;)Ljava/lang/Class;");
	r->get_class_loader = (*env)->GetMethodID(env, r->class_class, "getClassLoader",
			"()Ljava/lang/ClassLoader;");
	r->get_declared_methods = (*env)->GetMethodID(env, r->class_class, "getDeclaredMethods",
			"()[Ljava/lang/reflect/Method;");
	r->get_name = (*env)->GetMethodID(env, r->class_class, "getName", "()Ljava/lang/String;");
	r->get_simple_name = (*env)->GetMethodID(env, r->class_class, "getSimpleName",
			"()Ljava/lang/String;");
	r->get_modifiers = (*env)->GetMethodID(env, method_class, "getModifiers", "()I");
	r->method_name = (*env)->GetMethodID(env, method_class, "getName", "()Ljava/lang/String;");
	r->get_parameter_types = (*env)->GetMethodID(env, method_class, "getParameterTypes",
			"()[Ljava/lang/Class;");
	r->get_return_type = (*env)->GetMethodID(env, method_class, "getReturnType",
			"()Ljava/lang/Class;");
	return !(*env)->ExceptionCheck(env);
}

/* A named answer that matches no native method is most likely a misspelt name. */
static void misspelt(const struct engine_named *n)
{
	int k;

	for (; n->name != NULL; n++) {
		for (k = 0; k < slots_used && strcmp(slots[k].name, n->name) != 0; k++)
			;
		if (k == slots_used)
			fprintf(stderr, "engine stand-in: named answer %s matches no native method\n", n->name);
	}
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	struct reflect r;
	jclass anchor, egl_context;
	jobject loader;
	size_t i;

	(void)reserved;
	if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;
	slots_used = 0;
	recorder_class = native_class = NULL;
	recorder_record = recorder_record_argument = native_on_post_me = NULL;
	engine_answers_reset();
	if (!reflect_init(env, &r)) {
		(*env)->ExceptionClear(env);
		return JNI_VERSION_1_6;
	}

	/*
	 * Inside JNI_OnLoad, FindClass uses the loader of the class that called System.loadLibrary
	 * (MapsInitializer, in a Robolectric sandbox its sandbox loader). Native is found that way;
	 * the other classes go through Class.forName with that loader and without initialising them.
	 */
	anchor = (*env)->FindClass(env, "com/priratia/api/core/Native");
	if (anchor == NULL) {
		(*env)->ExceptionClear(env);
		fprintf(stderr, "engine stand-in: com.priratia.api.core.Native not found\n");
		return JNI_VERSION_1_6;
	}
	loader = call_object(env, anchor, r.get_class_loader);

	native_class = (*env)->NewGlobalRef(env, anchor);
	native_on_post_me = (*env)->GetStaticMethodID(env, native_class, "OnPostME", "(II)V");
	if (native_on_post_me == NULL)
		(*env)->ExceptionClear(env);

	recorder_class = load(env, &r, loader, RECORDER_CLASS, JNI_TRUE);
	if (recorder_class != NULL) {
		recorder_class = (*env)->NewGlobalRef(env, recorder_class);
		recorder_record = (*env)->GetStaticMethodID(env, recorder_class, "record",
				"(Ljava/lang/String;)V");
		if (recorder_record == NULL)
			(*env)->ExceptionClear(env);
		recorder_record_argument = (*env)->GetStaticMethodID(env, recorder_class, "recordArgument",
				"(Ljava/lang/String;Ljava/lang/String;)V");
		if (recorder_record_argument == NULL)
			(*env)->ExceptionClear(env);
	}

	for (i = 0; i < sizeof project_classes / sizeof project_classes[0]; i++)
		register_class(env, &r, loader, project_classes[i]);

	/*
	 * The platform's EGL, which the Robolectric host has no native side for, is answered with
	 * the same plain values, except the display and config answers.c gives (so EGLDisplayer's
	 * initEGL succeeds); with no surface or context the app runs on without drawing. Its classes may come from the plain class path rather than the sandbox, so
	 * EGLImpl and GLImpl are loaded through the loader of EGLContext, which creates them.
	 */
	egl_context = load(env, &r, loader, "javax.microedition.khronos.egl.EGLContext", JNI_FALSE);
	if (egl_context != NULL) {
		jobject egl_loader = call_object(env, egl_context, r.get_class_loader);

		register_class(env, &r, egl_loader, "com.google.android.gles_jni.EGLImpl");
		register_class(env, &r, egl_loader, "com.google.android.gles_jni.GLImpl");
	}

	misspelt(engine_named_answers);
	misspelt(engine_route_named_answers);
	return JNI_VERSION_1_6;
}

#else

/* The support libraries (libstlport_shared, libmlinkserver) hold nothing. */
typedef int engine_stand_in_support_lib;

#endif

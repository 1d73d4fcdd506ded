/*
 * Stand-in for the native long-connection library "_lcs" behind LcsNativeAPI: it keeps the
 * settings it is given and, once launched, hands every text sent through it back to the listener
 * as an arriving message (a loopback instead of the signalling server).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdio.h>

static jobject listener;
static int launched;
static char *cfg;
static char *store_path;
static jlong signal_id;

static char *copy(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static void deliver(JNIEnv *env, jstring message) {
    if (!launched || listener == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, listener);
    jmethodID m = (*env)->GetMethodID(env, cls, "onMessage", "(Ljava/lang/String;)V");
    if (m != NULL) (*env)->CallVoidMethod(env, listener, m, message);
}

JNIEXPORT void JNICALL Java_com_syronix_airclass_api_LcsNativeAPI_setLcsCfgJson(JNIEnv *env, jclass c, jstring s) {
    free(cfg);
    cfg = copy(env, s);
}

JNIEXPORT void JNICALL Java_com_syronix_airclass_api_LcsNativeAPI_setLcsSignalId(JNIEnv *env, jclass c, jlong id) {
    signal_id = id;
}

JNIEXPORT void JNICALL Java_com_syronix_airclass_api_LcsNativeAPI_setLcsStorePath(JNIEnv *env, jclass c, jstring s) {
    free(store_path);
    store_path = copy(env, s);
}

JNIEXPORT void JNICALL Java_com_syronix_airclass_api_LcsNativeAPI_setLcsSdkListener(JNIEnv *env, jclass c, jobject l) {
    if (listener != NULL) (*env)->DeleteGlobalRef(env, listener);
    listener = l == NULL ? NULL : (*env)->NewGlobalRef(env, l);
}

JNIEXPORT void JNICALL Java_com_syronix_airclass_api_LcsNativeAPI_lcsLaunch(JNIEnv *env, jclass c) {
    launched = cfg != NULL;
}

JNIEXPORT void JNICALL Java_com_syronix_airclass_api_LcsNativeAPI_lcsDestroy(JNIEnv *env, jclass c) {
    launched = 0;
    Java_com_syronix_airclass_api_LcsNativeAPI_setLcsSdkListener(env, c, NULL);
}

JNIEXPORT void JNICALL Java_com_syronix_airclass_api_LcsNativeAPI_testLcsSendText(JNIEnv *env, jclass c, jstring s) {
    deliver(env, s);
}

/* The native side reports its own state to the business side as one message. */
JNIEXPORT void JNICALL Java_com_syronix_airclass_api_LcsNativeAPI_testRust2Biz(JNIEnv *env, jclass c) {
    char buf[512];
    snprintf(buf, sizeof buf, "{\"signalId\":%lld,\"storePath\":\"%s\"}", (long long) signal_id, store_path ? store_path : "");
    deliver(env, (*env)->NewStringUTF(env, buf));
}

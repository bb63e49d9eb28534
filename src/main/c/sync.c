/*
 * The native library h: the sync loop, com.calvator.AbstractChromeSyncHelper.syncPart2.
 * (The natives of DefaultCalvaTorApplication live in h.c of the same library.)
 *
 * LoginSyncHandler calls it on the sync thread once the licence step has passed. It drives the
 * helper's Java hooks in this order:
 *   1. ChromeSyncUtils.authenticate: signs in to the sync server (AUTHENTICATE message);
 *   2. processSyncPart: the amend request of the bundle, if there is one (fetch, then commit);
 *   3. runSyncCycle: fetches the updates since the stored progress markers, batch by batch;
 *   4. shouldContinueSync: syncs the local browser's bookmarks, committing code at a time;
 *   5. checkBookmarkRoots: the checks after the sync (root folders, counts, backup after sync).
 * It returns 0 when all went well, 401 when the server no longer takes the auth token (the
 * caller then refreshes the token once), and -1 on any other failure, whose message the hooks
 * have already posted.
 */
#include <jni.h>

#define SYNC_OK 0
#define SYNC_FAILED (-1)
#define SYNC_UNAUTHORIZED 401

/*
 * Clears a pending Java exception. An AuthenticateException (the server answered 401) gives 401;
 * any other is posted to the handler as INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION_DURING_SYNC_PART_2
 * with its message, and gives -1. Returns 0 when no exception is pending.
 */
static jint takeException(JNIEnv *env, jobject helper)
{
	jthrowable thrown;
	jclass authClass;
	jclass throwableClass;
	jmethodID toString;
	jstring text;
	jclass helperClass;
	jmethodID postWithArgs;
	jclass messageClass;
	jfieldID constant;
	jobject message;
	jclass objectClass;
	jobjectArray args;

	thrown = (*env)->ExceptionOccurred(env);
	if (thrown == NULL) {
		return 0;
	}
	(*env)->ExceptionClear(env);

	authClass = (*env)->FindClass(env, "com/h/calvator/util/AuthenticateException");
	if (authClass != NULL && (*env)->IsInstanceOf(env, thrown, authClass)) {
		return SYNC_UNAUTHORIZED;
	}
	(*env)->ExceptionClear(env);

	throwableClass = (*env)->FindClass(env, "java/lang/Throwable");
	toString = (*env)->GetMethodID(env, throwableClass, "toString", "()Ljava/lang/String;");
	text = (jstring) (*env)->CallObjectMethod(env, thrown, toString);
	(*env)->ExceptionClear(env);

	helperClass = (*env)->GetObjectClass(env, helper);
	postWithArgs = (*env)->GetMethodID(env, helperClass, "postMessageWithArgs",
			"(Lcom/calvator/AbstractChromeSyncHelper$Message;[Ljava/lang/Object;)V");
	messageClass = (*env)->FindClass(env, "com/calvator/AbstractChromeSyncHelper$Message");
	if (postWithArgs == NULL || messageClass == NULL) {
		(*env)->ExceptionClear(env);
		return SYNC_FAILED;
	}
	constant = (*env)->GetStaticFieldID(env, messageClass,
			"INFO_ERROR_MESSAGE_UNKNOWN_EXCEPTION_DURING_SYNC_PART_2",
			"Lcom/calvator/AbstractChromeSyncHelper$Message;");
	message = (*env)->GetStaticObjectField(env, messageClass, constant);
	objectClass = (*env)->FindClass(env, "java/lang/Object");
	args = (*env)->NewObjectArray(env, 2, objectClass, NULL);
	(*env)->SetObjectArrayElement(env, args, 0, text);
	(*env)->SetObjectArrayElement(env, args, 1, text);
	(*env)->CallVoidMethod(env, helper, postWithArgs, message, args);
	(*env)->ExceptionClear(env);
	return SYNC_FAILED;
}

/*
 * int syncPart2(String authToken, Bundle b, String storeBirthday, int code): one sync after the
 * licence step. b is the sync request; code is the commit batch size handed to the local
 * browser sync. The store birthday is read from the meta table by the cycle itself, so the third
 * argument (the caller passes its own name) only marks the call.
 */
JNIEXPORT jint JNICALL
Java_com_calvator_AbstractChromeSyncHelper_syncPart2(JNIEnv *env, jobject helper, jstring authToken,
		jobject b, jstring storeBirthday, jint code)
{
	jclass helperClass;
	jclass baseClass;
	jfieldID contextField;
	jfieldID authMethodField;
	jobject context;
	jobject authMethod;
	jclass forwarderClass;
	jmethodID forwarderInit;
	jobject forwarder;
	jclass utilsClass;
	jmethodID authenticate;
	jobject authResult;
	jclass bundleClass;
	jmethodID getBoolean;
	jclass registryClass;
	jmethodID newRegistry;
	jobject registry;
	jmethodID processSyncPart;
	jmethodID runSyncCycle;
	jmethodID shouldContinueSync;
	jmethodID checkBookmarkRoots;
	jint status;
	jint taken;
	jstring failedKey;

	(void) storeBirthday;

	helperClass = (*env)->GetObjectClass(env, helper);
	baseClass = (*env)->FindClass(env, "com/calvator/AbstractChromeSyncHelper");
	if (baseClass == NULL) {
		(*env)->ExceptionClear(env);
		return SYNC_FAILED;
	}
	contextField = (*env)->GetFieldID(env, baseClass, "context", "Landroid/content/Context;");
	authMethodField = (*env)->GetFieldID(env, baseClass, "authMethod", "Lcom/h/calvator/util/IAuthMethod;");
	processSyncPart = (*env)->GetMethodID(env, helperClass, "processSyncPart",
			"(Landroid/os/Bundle;Ljava/lang/String;Lcom/h/calvator/protobuf/Sync$DataTypeProgressMarker;Lcom/google/protobuf/ExtensionRegistryLite;)I");
	runSyncCycle = (*env)->GetMethodID(env, helperClass, "runSyncCycle",
			"(Ljava/lang/String;ZLcom/h/calvator/protobuf/Sync$DataTypeProgressMarker;Lcom/google/protobuf/ExtensionRegistryLite;)I");
	shouldContinueSync = (*env)->GetMethodID(env, helperClass, "shouldContinueSync",
			"(Ljava/lang/String;ILcom/h/calvator/protobuf/Sync$DataTypeProgressMarker;Lcom/google/protobuf/ExtensionRegistryLite;)Z");
	checkBookmarkRoots = (*env)->GetMethodID(env, helperClass, "checkBookmarkRoots", "()Z");
	if (contextField == NULL || authMethodField == NULL || processSyncPart == NULL
			|| runSyncCycle == NULL || shouldContinueSync == NULL || checkBookmarkRoots == NULL) {
		taken = takeException(env, helper);
		return taken ? taken : SYNC_FAILED;
	}
	context = (*env)->GetObjectField(env, helper, contextField);
	authMethod = (*env)->GetObjectField(env, helper, authMethodField);

	/* 1. sign in: failures are posted by authenticate through the forwarder */
	forwarderClass = (*env)->FindClass(env, "com/calvator/SyncMessageForwarder");
	utilsClass = (*env)->FindClass(env, "com/h/calvator/util/impl/ChromeSyncUtils");
	if (forwarderClass == NULL || utilsClass == NULL) {
		taken = takeException(env, helper);
		return taken ? taken : SYNC_FAILED;
	}
	forwarderInit = (*env)->GetMethodID(env, forwarderClass, "<init>", "(Lcom/calvator/AbstractChromeSyncHelper;)V");
	forwarder = (*env)->NewObject(env, forwarderClass, forwarderInit, helper);
	authenticate = (*env)->GetStaticMethodID(env, utilsClass, "authenticate",
			"(Landroid/content/Context;Ljava/lang/String;Lcom/h/calvator/util/IAuthMethod;Lcom/h/calvator/util/impl/GenericBookmarksExport$OnPostMessageRequiredListener;)Landroid/os/Bundle;");
	if (forwarder == NULL || authenticate == NULL) {
		taken = takeException(env, helper);
		return taken ? taken : SYNC_FAILED;
	}
	authResult = (*env)->CallStaticObjectMethod(env, utilsClass, authenticate, context, authToken, authMethod, forwarder);
	taken = takeException(env, helper);
	if (taken) {
		return taken;
	}
	bundleClass = (*env)->FindClass(env, "android/os/Bundle");
	getBoolean = (*env)->GetMethodID(env, bundleClass, "getBoolean", "(Ljava/lang/String;)Z");
	failedKey = (*env)->NewStringUTF(env, "e");
	if (authResult == NULL || (*env)->CallBooleanMethod(env, authResult, getBoolean, failedKey)) {
		taken = takeException(env, helper);
		return taken ? taken : SYNC_FAILED;
	}

	/* the empty extension registry every parse of the cycle uses */
	registryClass = (*env)->FindClass(env, "com/google/protobuf/ExtensionRegistryLite");
	newRegistry = (*env)->GetStaticMethodID(env, registryClass, "newInstance", "()Lcom/google/protobuf/ExtensionRegistryLite;");
	registry = (*env)->CallStaticObjectMethod(env, registryClass, newRegistry);
	taken = takeException(env, helper);
	if (taken) {
		return taken;
	}

	/* 2. the amend request, if the bundle holds one */
	status = (*env)->CallIntMethod(env, helper, processSyncPart, b, authToken, (jobject) NULL, registry);
	taken = takeException(env, helper);
	if (taken) {
		return taken;
	}
	if (status != SYNC_OK) {
		return status == SYNC_UNAUTHORIZED ? SYNC_UNAUTHORIZED : SYNC_FAILED;
	}

	/* 3. the updates since the stored progress markers */
	status = (*env)->CallIntMethod(env, helper, runSyncCycle, authToken, JNI_FALSE, (jobject) NULL, registry);
	taken = takeException(env, helper);
	if (taken) {
		return taken;
	}
	if (status != SYNC_OK) {
		return status == SYNC_UNAUTHORIZED ? SYNC_UNAUTHORIZED : SYNC_FAILED;
	}

	/* 4. the local browser's bookmarks */
	if (!(*env)->CallBooleanMethod(env, helper, shouldContinueSync, authToken, code, (jobject) NULL, registry)) {
		taken = takeException(env, helper);
		return taken ? taken : SYNC_FAILED;
	}
	taken = takeException(env, helper);
	if (taken) {
		return taken;
	}

	/* 5. the checks after the sync */
	if (!(*env)->CallBooleanMethod(env, helper, checkBookmarkRoots)) {
		taken = takeException(env, helper);
		return taken ? taken : SYNC_FAILED;
	}
	taken = takeException(env, helper);
	return taken ? taken : SYNC_OK;
}

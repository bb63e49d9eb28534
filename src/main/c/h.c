/*
 * The native library h: the natives of com.calvator.DefaultCalvaTorApplication.
 * (AbstractChromeSyncHelper.syncPart2 lives in sync.c of the same library.)
 */
#include <jni.h>

/*
 * String ii(String name): the value of the setting of that name (a system property, such as
 * "calvator.filelogging"), or null when it is not set. onCreate reads its start-up flags
 * through it.
 */
JNIEXPORT jstring JNICALL
Java_com_calvator_DefaultCalvaTorApplication_ii(JNIEnv *env, jobject self, jstring name)
{
	jclass systemClass;
	jmethodID getProperty;

	(void) self;
	if (name == NULL) {
		return NULL;
	}
	systemClass = (*env)->FindClass(env, "java/lang/System");
	if (systemClass == NULL) {
		return NULL;
	}
	getProperty = (*env)->GetStaticMethodID(env, systemClass, "getProperty",
			"(Ljava/lang/String;)Ljava/lang/String;");
	if (getProperty == NULL) {
		return NULL;
	}
	return (jstring) (*env)->CallStaticObjectMethod(env, systemClass, getProperty, name);
}

/*
 * long i(String text): the MD5 digest of the text's UTF-8 bytes, its first eight bytes read as a
 * big-endian long. A null text gives 0.
 */
JNIEXPORT jlong JNICALL
Java_com_calvator_DefaultCalvaTorApplication_i(JNIEnv *env, jobject self, jstring text)
{
	jclass stringClass, digestClass;
	jmethodID getBytes, getInstance, digest;
	jobject md;
	jbyteArray bytes, sum;
	jbyte head[8];
	jlong value = 0;
	int k;

	(void) self;
	if (text == NULL) {
		return 0;
	}
	stringClass = (*env)->FindClass(env, "java/lang/String");
	getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
	bytes = (jbyteArray) (*env)->CallObjectMethod(env, text, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
	if ((*env)->ExceptionCheck(env)) {
		return 0;
	}
	digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
	getInstance = (*env)->GetStaticMethodID(env, digestClass, "getInstance",
			"(Ljava/lang/String;)Ljava/security/MessageDigest;");
	md = (*env)->CallStaticObjectMethod(env, digestClass, getInstance, (*env)->NewStringUTF(env, "MD5"));
	if ((*env)->ExceptionCheck(env)) {
		return 0;
	}
	digest = (*env)->GetMethodID(env, digestClass, "digest", "([B)[B");
	sum = (jbyteArray) (*env)->CallObjectMethod(env, md, digest, bytes);
	if ((*env)->ExceptionCheck(env)) {
		return 0;
	}
	(*env)->GetByteArrayRegion(env, sum, 0, 8, head);
	for (k = 0; k < 8; k++) {
		value = (value << 8) | (head[k] & 0xFF);
	}
	return value;
}

/*
 * southreglib: the registration library behind com.garnovex.decrypt2013 (see southreglibJNI).
 *
 * The licence's own code algorithm is not part of this project, so no code can be verified here:
 * DecryptAuth refuses every code with REG_REFUSED, which is neither of the results (1 and 2) that
 * RegisterManage accepts, and leaves the date buffer untouched. EncodeBase64MSG encodes a request
 * message in standard Base64 (RFC 4648) for the online register request.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define JNIFN(ret, name) JNIEXPORT ret JNICALL Java_com_garnovex_decrypt2013_southreglibJNI_##name

#define REG_REFUSED 0

/* The native object holds no state; it exists so that each Java Decrypt2016 owns an address. */
typedef struct { char reserved; } Decrypt2016;

static const char BASE64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

JNIFN(jlong, new_1Decrypt2016)(JNIEnv *env, jclass cls)
{
	Decrypt2016 *p = calloc(1, sizeof(Decrypt2016));
	return (jlong)(intptr_t)p;
}

JNIFN(void, delete_1Decrypt2016)(JNIEnv *env, jclass cls, jlong ptr)
{
	free((void *)(intptr_t)ptr);
}

JNIFN(jint, Decrypt2016_1DecryptAuth)(JNIEnv *env, jclass cls, jlong ptr, jobject self,
		jstring sn, jstring key, jstring pid, jstring code, jbyteArray returnMes)
{
	return REG_REFUSED;
}

/* Writes the Base64 text of the first srcLen characters of src (as UTF-8) into out, ended by a 0
 * byte. Only whole 4-character groups that fit before that 0 are written. */
JNIFN(void, Decrypt2016_1EncodeBase64MSG)(JNIEnv *env, jclass cls, jlong ptr, jobject self,
		jstring src, jint srcLen, jbyteArray out)
{
	if (src == NULL || out == NULL) return;
	jsize outLen = (*env)->GetArrayLength(env, out);
	if (outLen <= 0) return;
	jsize nChars = (*env)->GetStringLength(env, src);
	if (srcLen < 0) srcLen = 0;
	if (srcLen > nChars) srcLen = nChars;

	unsigned char *in = malloc((size_t)srcLen * 3 + 1);
	jbyte *dst = malloc((size_t)outLen);
	if (in == NULL || dst == NULL) {
		free(in);
		free(dst);
		return;
	}
	(*env)->GetStringUTFRegion(env, src, 0, srcLen, (char *)in);
	size_t n = 0;
	while (in[n]) n++;

	size_t maxGroups = (size_t)(outLen - 1) / 4, o = 0;
	for (size_t i = 0; i < n && o / 4 < maxGroups; i += 3) {
		unsigned v = in[i] << 16;
		if (i + 1 < n) v |= in[i + 1] << 8;
		if (i + 2 < n) v |= in[i + 2];
		dst[o++] = BASE64[(v >> 18) & 63];
		dst[o++] = BASE64[(v >> 12) & 63];
		dst[o++] = i + 1 < n ? BASE64[(v >> 6) & 63] : '=';
		dst[o++] = i + 2 < n ? BASE64[v & 63] : '=';
	}
	dst[o++] = 0;
	(*env)->SetByteArrayRegion(env, out, 0, (jsize)o, dst);
	free(in);
	free(dst);
}

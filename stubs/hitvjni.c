/*
 * Stand-in for the TV's native middleware hitvjni, a device: a loopback that answers each command
 * with its own arguments and posts them back as an event of the command's menuID.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct {
	jobject weakThiz;
	jobject surface;
} Device;

static jclass gManager, gParcel;
static jfieldID gNativeContext;
static jmethodID gPostEvent, gObtain, gSetDataPosition, gReadInt, gDataSize, gAppendFrom;

static Device *device(JNIEnv *env, jobject thiz)
{
	return (Device *)(intptr_t)(*env)->GetLongField(env, thiz, gNativeContext);
}

JNIEXPORT void JNICALL Java_com_selnelor_android_tvapi_HitvManager_native_1init(JNIEnv *env, jclass clazz)
{
	gManager = (*env)->NewGlobalRef(env, clazz);
	gNativeContext = (*env)->GetFieldID(env, clazz, "mNativeContext", "J");
	gPostEvent = (*env)->GetStaticMethodID(env, clazz, "postEventFromNative",
			"(Ljava/lang/Object;IIILandroid/os/Parcel;)V");
	gParcel = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "android/os/Parcel"));
	gObtain = (*env)->GetStaticMethodID(env, gParcel, "obtain", "()Landroid/os/Parcel;");
	gSetDataPosition = (*env)->GetMethodID(env, gParcel, "setDataPosition", "(I)V");
	gReadInt = (*env)->GetMethodID(env, gParcel, "readInt", "()I");
	gDataSize = (*env)->GetMethodID(env, gParcel, "dataSize", "()I");
	gAppendFrom = (*env)->GetMethodID(env, gParcel, "appendFrom", "(Landroid/os/Parcel;II)V");
}

JNIEXPORT void JNICALL Java_com_selnelor_android_tvapi_HitvManager_native_1setup(JNIEnv *env, jobject thiz,
		jobject weakThiz)
{
	Device *d = calloc(1, sizeof(Device));
	d->weakThiz = (*env)->NewGlobalRef(env, weakThiz);
	(*env)->SetLongField(env, thiz, gNativeContext, (jlong)(intptr_t)d);
}

/* Copies the arguments after menuID into parcel, rewound to its start. */
static void copyArguments(JNIEnv *env, jobject request, jint size, jobject parcel)
{
	(*env)->CallVoidMethod(env, parcel, gAppendFrom, request, 4, size - 4);
	(*env)->CallVoidMethod(env, parcel, gSetDataPosition, 0);
}

JNIEXPORT jint JNICALL Java_com_selnelor_android_tvapi_HitvManager_native_1invoke(JNIEnv *env, jobject thiz,
		jobject request, jobject reply)
{
	(*env)->CallVoidMethod(env, request, gSetDataPosition, 0);
	jint menuID = (*env)->CallIntMethod(env, request, gReadInt);
	jint size = (*env)->CallIntMethod(env, request, gDataSize);
	copyArguments(env, request, size, reply);
	jobject event = (*env)->CallStaticObjectMethod(env, gParcel, gObtain);
	copyArguments(env, request, size, event);
	(*env)->CallStaticVoidMethod(env, gManager, gPostEvent, device(env, thiz)->weakThiz, menuID, 0, 0, event);
	(*env)->DeleteLocalRef(env, event);
	return menuID;
}

JNIEXPORT jint JNICALL Java_com_selnelor_android_tvapi_HitvManager_native_1setVideoDisplay(JNIEnv *env,
		jobject thiz, jobject surface)
{
	Device *d = device(env, thiz);
	if (d->surface != NULL) (*env)->DeleteGlobalRef(env, d->surface);
	d->surface = (*env)->NewGlobalRef(env, surface);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_selnelor_android_tvapi_HitvManager_native_1clearVideoDisplay(JNIEnv *env,
		jobject thiz, jobject surface)
{
	Device *d = device(env, thiz);
	if (d->surface == NULL || !(*env)->IsSameObject(env, d->surface, surface)) return -1;
	(*env)->DeleteGlobalRef(env, d->surface);
	d->surface = NULL;
	return 0;
}

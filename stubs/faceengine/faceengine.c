/*
 * Stand-in for the face SDK's native engine (libfacesdk.so and libface-jni.so): the native methods
 * the app calls, of com.selvito.androidapi.face.Multitrack, Liveness and Utils, so that their
 * static blocks load and the camera chain runs. The build compiles this file twice with the
 * machine's gcc, once under each library name.
 *
 * It finds no real faces. Its rule: a face is the centre of the picture (3/8 of its width, 1/2 of
 * its height) when the brightness there spreads (standard deviation of the luma at least 12); a
 * flat or black frame therefore holds no face. The face keeps one tracking id while it stays and
 * carries 21 landmarks spread over its box in three rows of seven. Every face it is shown counts
 * as live. The converter does the real work: NV21 luma to gray (the gray in the alpha channel, as
 * an ALPHA_8 bitmap keeps it), through the Bitmap's own Java methods.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define POINTS 21
#define MIN_SPREAD 12.0

static int next_id = 0;
static int current_id = -1;

/* the centre box of a w x h picture: left, top, right, bottom */
static void centre_box(int w, int h, int box[4]) {
    box[0] = w / 2 - w * 3 / 16;
    box[1] = h / 4;
    box[2] = w / 2 + w * 3 / 16;
    box[3] = h * 3 / 4;
}

/* 1 when the gray values in the box spread enough to be a face */
static int has_face(const unsigned char *gray, int stride, const int box[4]) {
    double sum = 0, squares = 0;
    int n = (box[2] - box[0]) * (box[3] - box[1]);
    for (int y = box[1]; y < box[3]; y++) {
        for (int x = box[0]; x < box[2]; x++) {
            double v = gray[y * stride + x];
            sum += v;
            squares += v * v;
        }
    }
    double mean = sum / n;
    return sqrt(squares / n - mean * mean) >= MIN_SPREAD;
}

/* the box, then the 21 points as x,y pairs */
static int put_face(jint *out, const int box[4]) {
    int k = 0;
    for (int i = 0; i < 4; i++) {
        out[k++] = box[i];
    }
    int bw = box[2] - box[0], bh = box[3] - box[1];
    for (int row = 0; row < 3; row++) {
        for (int col = 0; col < 7; col++) {
            out[k++] = box[0] + (col + 1) * bw / 8;
            out[k++] = box[1] + (row + 1) * bh / 4;
        }
    }
    return k;
}

static jint width_of(JNIEnv *env, jobject bitmap) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    return (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
}

static jint height_of(JNIEnv *env, jobject bitmap) {
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    return (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
}

/* Writes ARGB ints into the bitmap (Bitmap.setPixels). */
static void write_pixels(JNIEnv *env, jobject bitmap, const jint *pixels, int w, int h) {
    jintArray array = (*env)->NewIntArray(env, w * h);
    (*env)->SetIntArrayRegion(env, array, 0, w * h, pixels);
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V"),
                           array, 0, w, 0, 0, w, h);
    (*env)->DeleteLocalRef(env, array);
}

static jint gray_pixel(int g) {
    return (jint) (((unsigned) g << 24) | (g << 16) | (g << 8) | g);
}

/* Multitrack */

JNIEXPORT jboolean JNICALL Java_com_selvito_androidapi_face_Multitrack_doInitResource(JNIEnv *env, jobject self) {
    current_id = -1;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_selvito_androidapi_face_Multitrack_doDestroy(JNIEnv *env, jobject self) {
}

/*
 * [count, points, then per face: id, box, points (frame coordinates), one unused int, box, points].
 * The degree (how the phone is turned) does not move the centre, so both halves are the same.
 */
JNIEXPORT jintArray JNICALL Java_com_selvito_androidapi_face_Multitrack_doTrackNV21Frame(
        JNIEnv *env, jobject self, jbyteArray frame, jint width, jint height, jint degree) {
    int box[4];
    jint out[2 + (POINTS * 2 + 5) * 2];
    centre_box(width, height, box);
    jbyte *luma = (*env)->GetByteArrayElements(env, frame, NULL);
    int face = has_face((const unsigned char *) luma, width, box);
    (*env)->ReleaseByteArrayElements(env, frame, luma, JNI_ABORT);
    int n = 2;
    if (face) {
        if (current_id < 0) {
            current_id = ++next_id;
        }
        out[n++] = current_id;
        n += put_face(out + n, box);
        out[n++] = 0;
        n += put_face(out + n, box);
    } else {
        current_id = -1;
    }
    out[0] = face;
    out[1] = POINTS;
    jintArray result = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, result, 0, n, out);
    return result;
}

/* Liveness: every face is live (score 1, result 1) */

JNIEXPORT jboolean JNICALL Java_com_selvito_androidapi_face_Liveness_doInitResource(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_selvito_androidapi_face_Liveness_doDestroy(JNIEnv *env, jobject self) {
}

JNIEXPORT jfloatArray JNICALL Java_com_selvito_androidapi_face_Liveness_doDetect(
        JNIEnv *env, jobject self, jobject bitmap, jintArray points) {
    jfloat live[2] = {1.0f, 1.0f};
    jfloatArray result = (*env)->NewFloatArray(env, 2);
    (*env)->SetFloatArrayRegion(env, result, 0, 2, live);
    return result;
}

JNIEXPORT void JNICALL Java_com_selvito_androidapi_face_Liveness_doReset(JNIEnv *env, jobject self) {
}

/* Utils: the NV21 frame's luma into a gray bitmap */

JNIEXPORT void JNICALL Java_com_selvito_androidapi_face_Utils_NV21ToGrayBitmap(JNIEnv *env, jclass c, jbyteArray nv21, jobject bitmap) {
    int w = width_of(env, bitmap), h = height_of(env, bitmap);
    jbyte *luma = (*env)->GetByteArrayElements(env, nv21, NULL);
    jint *pixels = malloc(sizeof(jint) * w * h);
    for (int i = 0; i < w * h; i++) {
        pixels[i] = gray_pixel((unsigned char) luma[i]);
    }
    (*env)->ReleaseByteArrayElements(env, nv21, luma, JNI_ABORT);
    write_pixels(env, bitmap, pixels, w, h);
    free(pixels);
}

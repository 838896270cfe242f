/*
 * Stand-in for the face SDK's native engine (libfacesdk.so and libface-jni.so): the native methods
 * of com.selvito.androidapi.face.Multitrack, Liveness, FrontalDetector and Utils and of
 * com.fendetia.facesdk.common.Utils, so that their static blocks load and the camera chain runs.
 * The build compiles this file twice with the machine's gcc, once under each library name.
 *
 * It finds no real faces. Its rule: a face is the centre of the picture (3/8 of its width, 1/2 of
 * its height) when the brightness there spreads (standard deviation of the luma at least 12); a
 * flat or black frame therefore holds no face. The face keeps one tracking id while it stays and
 * carries 21 landmarks spread over its box in three rows of seven. Every face it is shown counts
 * as live. The converters do the real work: NV21 luma and ARGB pixels to gray (the gray in the
 * alpha channel, as an ALPHA_8 bitmap keeps it) and a quarter turn of a gray bitmap, all through
 * the Bitmap's own Java methods.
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

/* the bitmap's pixels as ARGB ints (Bitmap.getPixels); the caller frees them */
static jint *read_pixels(JNIEnv *env, jobject bitmap, int w, int h) {
    jintArray array = (*env)->NewIntArray(env, w * h);
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           array, 0, w, 0, 0, w, h);
    jint *pixels = malloc(sizeof(jint) * w * h);
    (*env)->GetIntArrayRegion(env, array, 0, w * h, pixels);
    (*env)->DeleteLocalRef(env, array);
    return pixels;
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

static void nv21_to_gray(JNIEnv *env, jbyteArray nv21, jobject bitmap) {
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

static jboolean argb_to_gray(JNIEnv *env, jobject in, jobject out) {
    int w = width_of(env, in), h = height_of(env, in);
    jint *pixels = read_pixels(env, in, w, h);
    for (int i = 0; i < w * h; i++) {
        int r = (pixels[i] >> 16) & 0xff, g = (pixels[i] >> 8) & 0xff, b = pixels[i] & 0xff;
        pixels[i] = gray_pixel((r * 77 + g * 150 + b * 29) >> 8);
    }
    write_pixels(env, out, pixels, w, h);
    free(pixels);
    return JNI_TRUE;
}

/* A quarter turn clockwise: des is src's height wide and src's width high. */
static void rotate_gray(JNIEnv *env, jobject src, jobject des) {
    int w = width_of(env, src), h = height_of(env, src);
    jint *pixels = read_pixels(env, src, w, h);
    jint *turned = malloc(sizeof(jint) * w * h);
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            turned[x * h + (h - 1 - y)] = pixels[y * w + x];
        }
    }
    write_pixels(env, des, turned, h, w);
    free(pixels);
    free(turned);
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

JNIEXPORT jobject JNICALL Java_com_selvito_androidapi_face_Multitrack_getPreprocessesBuffer(JNIEnv *env, jobject self) {
    jclass cls = (*env)->FindClass(env, "com/selvito/androidapi/face/NativeImageBuffer");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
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

/* FrontalDetector: the same rule on a gray bitmap; per face left, top, right, bottom, pose 1, score 1 */

JNIEXPORT jboolean JNICALL Java_com_selvito_androidapi_face_FrontalDetector_doInitResource(JNIEnv *env, jobject self, jint type) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_selvito_androidapi_face_FrontalDetector_doDestroy(JNIEnv *env, jobject self) {
}

JNIEXPORT jintArray JNICALL Java_com_selvito_androidapi_face_FrontalDetector_doDetect(JNIEnv *env, jobject self, jobject bitmap) {
    int w = width_of(env, bitmap), h = height_of(env, bitmap), box[4];
    jint *pixels = read_pixels(env, bitmap, w, h);
    unsigned char *gray = malloc(w * h);
    for (int i = 0; i < w * h; i++) {
        gray[i] = (pixels[i] >> 24) & 0xff;
    }
    centre_box(w, h, box);
    int face = has_face(gray, w, box);
    free(gray);
    free(pixels);
    jint out[6] = {box[0], box[1], box[2], box[3], 1, 1};
    jintArray result = (*env)->NewIntArray(env, face ? 6 : 0);
    if (face) {
        (*env)->SetIntArrayRegion(env, result, 0, 6, out);
    }
    return result;
}

/* the two Utils classes, with the same three converters */

#define UTILS(cls) \
JNIEXPORT jboolean JNICALL Java_##cls##_doARGB2Gray(JNIEnv *env, jclass c, jobject in, jobject out) { \
    return argb_to_gray(env, in, out); \
} \
JNIEXPORT void JNICALL Java_##cls##_NV21ToGrayBitmap(JNIEnv *env, jclass c, jbyteArray nv21, jobject des) { \
    nv21_to_gray(env, nv21, des); \
} \
JNIEXPORT void JNICALL Java_##cls##_RotateBitmapAlpha8(JNIEnv *env, jclass c, jobject src, jobject des) { \
    rotate_gray(env, src, des); \
}

UTILS(com_selvito_androidapi_face_Utils)
UTILS(com_fendetia_facesdk_common_Utils)

/*
 * Stands in for the scale vendor's libJalbetecScale.so, which can't be had: the natives of
 * com.jalbetec.scale.ndk.ScaleJni, written here from common published estimates.
 * Units: 1 kg, 2 lb, 4 jin, 8 st:lb. The old scale sends 0.1 kg steps, the new one 0.01 kg.
 */
#include <jni.h>
#include <math.h>

#define KG_PER_LB 0.4535924f

static float clampf(float v, float lo, float hi) {
    return v < lo ? lo : (v > hi ? hi : v);
}

/* Protein is about a fifth of muscle tissue; whole-body protein is about twice that held in
 * skeletal muscle, so protein % = 0.4 x muscle %. With no muscle value, 19% of fat-free mass. */
JNIEXPORT jfloat JNICALL Java_com_jalbetec_scale_ndk_ScaleJni_getProtein(JNIEnv *env, jobject obj, jfloat fat, jfloat muscle) {
    if (muscle > 0) {
        return clampf(muscle * 0.4f, 0, 100);
    }
    return clampf((100 - fat) * 0.19f, 0, 100);
}

/* Old scale: raw weight in 0.1 kg to the value shown in the unit. Stone stays in kg: the caller
 * splits kg into stone and pounds itself. */
JNIEXPORT jfloat JNICALL Java_com_jalbetec_scale_ndk_ScaleJni_formatScaleWeight(JNIEnv *env, jobject obj, jint unit, jfloat raw) {
    float kg = raw / 10.0f;
    if (unit == 2) {
        return kg / KG_PER_LB;
    }
    if (unit == 4) {
        return kg * 2.0f;
    }
    return kg;
}

/* New scale: kg to {value in the unit, pounds left over when the unit is stone}. */
JNIEXPORT jfloatArray JNICALL Java_com_jalbetec_scale_ndk_ScaleJni_getNewScaleArr(JNIEnv *env, jobject obj, jint unit, jfloat kg) {
    float out[2] = {kg, 0};
    if (unit == 2) {
        out[0] = kg / KG_PER_LB;
    } else if (unit == 4) {
        out[0] = kg * 2.0f;
    } else if (unit == 8) {
        float lb = kg / KG_PER_LB;
        out[0] = floorf(lb / 14.0f);
        out[1] = lb - out[0] * 14.0f;
    }
    jfloatArray arr = (*env)->NewFloatArray(env, 2);
    (*env)->SetFloatArrayRegion(env, arr, 0, 2, out);
    return arr;
}

/* 100 at BMI 22 and 18% fat; 3 points off per BMI point and 1.5 per fat point away from those. */
JNIEXPORT jint JNICALL Java_com_jalbetec_scale_ndk_ScaleJni_getBodyScore(JNIEnv *env, jobject obj, jfloat bmi, jfloat fat) {
    float score = 100 - fabsf(bmi - 22) * 3 - fabsf(fat - 18) * 1.5f;
    return (jint) clampf(score, 50, 100);
}

/* The age moves 0.8 year per BMI point above or below 22, at most 10 years, never under 18. */
JNIEXPORT jint JNICALL Java_com_jalbetec_scale_ndk_ScaleJni_getBodyAge(JNIEnv *env, jobject obj, jfloat bmi, jint age) {
    float shift = clampf((bmi - 22) * 0.8f, -10, 10);
    int bodyAge = (int) lroundf(age + shift);
    return bodyAge < 18 ? 18 : bodyAge;
}

/* New scale: raw weight in 0.01 kg to kg. */
JNIEXPORT jfloat JNICALL Java_com_jalbetec_scale_ndk_ScaleJni_getNewScaleWeight(JNIEnv *env, jobject obj, jfloat raw) {
    return raw / 100.0f;
}

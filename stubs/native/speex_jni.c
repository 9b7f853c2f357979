/*
 * Stand-in for the app's native libspeex.so (the JNI library of com.common.audio.Speex), which is
 * not served: a small JNI shim that hands each call on to Debian's libspeex (narrowband codec) and
 * libspeexdsp (echo canceller). Built by the build with gcc into <build>/native/libspeex.so.
 */
#include <jni.h>
#include <speex/speex.h>
#include <speex/speex_echo.h>

#define FRAME_MAX 640

static int codec_open = 0;
static int enc_frame_size = 160;
static int dec_frame_size = 160;
static SpeexBits ebits, dbits;
static void *enc_state;
static void *dec_state;
static SpeexEchoState *echo_state;

JNIEXPORT jint JNICALL Java_com_common_audio_Speex_open(JNIEnv *env, jobject obj, jint compression)
{
    int quality = compression;
    int rate = 8000;
    if (codec_open++ != 0) {
        return 0;
    }
    speex_bits_init(&ebits);
    speex_bits_init(&dbits);
    enc_state = speex_encoder_init(&speex_nb_mode);
    dec_state = speex_decoder_init(&speex_nb_mode);
    speex_encoder_ctl(enc_state, SPEEX_SET_QUALITY, &quality);
    speex_encoder_ctl(enc_state, SPEEX_GET_FRAME_SIZE, &enc_frame_size);
    speex_decoder_ctl(dec_state, SPEEX_GET_FRAME_SIZE, &dec_frame_size);
    echo_state = speex_echo_state_init(enc_frame_size, enc_frame_size * 10);
    if (echo_state != NULL) {
        speex_echo_ctl(echo_state, SPEEX_ECHO_SET_SAMPLING_RATE, &rate);
    }
    return 0;
}

/* Encodes size samples of lin from offset, frame by frame, into one packet; returns its bytes. */
JNIEXPORT jint JNICALL Java_com_common_audio_Speex_encode(JNIEnv *env, jobject obj, jshortArray lin,
        jint offset, jbyteArray encoded, jint size)
{
    jshort buffer[FRAME_MAX];
    char output[FRAME_MAX];
    int frames, i, bytes, capacity;
    if (!codec_open || size <= 0) {
        return 0;
    }
    frames = (size - 1) / enc_frame_size + 1;
    speex_bits_reset(&ebits);
    for (i = 0; i < frames; i++) {
        (*env)->GetShortArrayRegion(env, lin, offset + i * enc_frame_size, enc_frame_size, buffer);
        speex_encode_int(enc_state, buffer, &ebits);
    }
    capacity = (*env)->GetArrayLength(env, encoded);
    if (capacity > FRAME_MAX) {
        capacity = FRAME_MAX;
    }
    bytes = speex_bits_write(&ebits, output, capacity);
    (*env)->SetByteArrayRegion(env, encoded, 0, bytes, (jbyte *) output);
    return bytes;
}

/* Decodes the frames of one packet of size bytes into lin; returns the samples written. */
JNIEXPORT jint JNICALL Java_com_common_audio_Speex_decode(JNIEnv *env, jobject obj, jbyteArray encoded,
        jshortArray lin, jint size)
{
    char buffer[FRAME_MAX * 4];
    jshort output[FRAME_MAX];
    int room, written = 0;
    if (!codec_open || size <= 0 || size > (int) sizeof(buffer)) {
        return 0;
    }
    (*env)->GetByteArrayRegion(env, encoded, 0, size, (jbyte *) buffer);
    speex_bits_read_from(&dbits, buffer, size);
    room = (*env)->GetArrayLength(env, lin);
    while (written + dec_frame_size <= room && speex_bits_remaining(&dbits) > 0) {
        if (speex_decode_int(dec_state, &dbits, output) != 0) {
            break;
        }
        (*env)->SetShortArrayRegion(env, lin, written, dec_frame_size, output);
        written += dec_frame_size;
    }
    return written;
}

JNIEXPORT jint JNICALL Java_com_common_audio_Speex_getAecStatus(JNIEnv *env, jobject obj)
{
    return echo_state != NULL ? 1 : 0;
}

JNIEXPORT void JNICALL Java_com_common_audio_Speex_close(JNIEnv *env, jobject obj)
{
    if (codec_open == 0 || --codec_open != 0) {
        return;
    }
    speex_bits_destroy(&ebits);
    speex_bits_destroy(&dbits);
    speex_encoder_destroy(enc_state);
    speex_decoder_destroy(dec_state);
    if (echo_state != NULL) {
        speex_echo_state_destroy(echo_state);
        echo_state = NULL;
    }
}

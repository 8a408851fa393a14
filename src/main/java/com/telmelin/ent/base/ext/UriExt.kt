/*
 * Reads a Uri's bytes, extracts a video's size, rotation, duration, bitrate and frame rate into a
 * VideoConfig, and compares that bitrate with the pixel count times a rate; findVideoConfig's
 * result feeds isShouldCompress.
 */
package com.telmelin.ent.base.ext

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri

import okio.buffer
import okio.source

/**
 * @Description: Uri 拓展函数
 */

/**
 * 将Uri转为bytes
 */
fun Uri.toBytes(context: Context): ByteArray? =
    context.contentResolver.openInputStream(this)?.source()?.buffer()?.use {
        // Null when no stream opens; use closes the source after reading.
        it.readByteArray()
    }

/**
 * 查找视频信息
 */
fun Uri.findVideoConfig(): VideoConfig {
    val mediaMetadataRetriever = MediaMetadataRetriever()
    // Reads by path string, not through the content resolver.
    mediaMetadataRetriever.setDataSource(path)
    val videoWidth =
        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
    val videoHeight =
        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
    val rotationValue =
        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
    val duration =
        java.lang.Long.valueOf(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
    val bitrate =
        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
    val frameRate =mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)

    // Integer.valueOf throws on a missing or non-numeric value; frame rate stays a nullable
    // string.
    return VideoConfig(
        Integer.valueOf(videoWidth),
        Integer.valueOf(videoHeight),
        Integer.valueOf(rotationValue),
        duration,
        Integer.valueOf(bitrate),
        frameRate
    )
}

/**
 * 是否需要压缩
 */
fun Uri.isShouldCompress(videoConfig: VideoConfig, rate: Double): Boolean {
    // Example: 1920×1080 at rate 0.25 gives 518400, so bitrate 600000 returns true.
    return videoConfig.bitrate > videoConfig.originalWidth * videoConfig.originalHeight * rate
}

package com.telmelin.ent.base.ext

/**
 * @Description: Video Config
 */
data class VideoConfig(
    val originalWidth: Int = 1920,
    val originalHeight: Int = 1080,
    val rotationValue: Int,
    val duration: Long,
    val bitrate: Int,
    val capture_framerate: String?
)

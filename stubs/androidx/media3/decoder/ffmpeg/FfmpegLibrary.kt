// Stand-in for media3's decoder-ffmpeg FfmpegLibrary (androidx.media3:media3-decoder-ffmpeg, not
// served here): whether the FFmpeg native decoders can be loaded on this device.
package androidx.media3.decoder.ffmpeg

object FfmpegLibrary {

    private val loaded: Boolean by lazy {
        try {
            System.loadLibrary("ffmpegJNI")
            true
        } catch (e: UnsatisfiedLinkError) {
            false
        }
    }

    @JvmStatic
    fun isAvailable(): Boolean = loaded
}

package player

import android.content.Context
import androidx.media3.exoplayer.DefaultRenderersFactory
import j3.c_2
import j3.f_2
import j3.g_2
import j3.i_2
import t3.m0_2
import t3.y0_2
import t3.y_2

class RenderersFactory(
    context: Context,
    private val listener: y0_2.a_2
) : DefaultRenderersFactory(context) {

    override fun c(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean
    ): y_2 {
        // The array keeps this order. The constructor's listener goes only to y0_2.
        val audioProcessors = arrayOf<c_2>(
            i_2().apply {
                b(16000)
            },
            f_2().apply {
                m(g_2.b(1, 2))
                m(g_2.b(2, 2))
            },
            y0_2(listener)
        )

        // Both boolean arguments are passed on unchanged from the caller.
        return m0_2.f_2(context)
            .m(enableFloatOutput)
            .l(enableAudioTrackPlaybackParams)
            .k(audioProcessors)
            .i()
    }
}

package player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import app.AppGlobals
import app.files.ExternalFiles
import b4.q_2
import o3.f_2
import o3.k_2
import o3.l_2
import p3.c_2
import p3.p_2
import p3.r_2
import t3.y0_2

object ExoPlayerManager {

    private var cache: r_2? = null
    private var cacheFactory: c_2.c_3? = null


    /**
     * Uses the same "ExoPlayer" directory name as getCache(), so run it before the cache is first
     * built.
     */
    fun initialize() {
        ExternalFiles.clearDownloads("ExoPlayer")
    }

    fun getCache(): r_2 {
        if (cache == null) {
            val downloadContentDirectory =
                ExternalFiles.getDownloadDirectory("ExoPlayer")

            // 1024L * 1024 * 1024 = 1,073,741,824, computed in Long arithmetic.
            val cacheEvictor = p_2(1024L * 1024 * 1024)
            cache = r_2(downloadContentDirectory, cacheEvictor, n3.c_2(AppGlobals.application))
        }
        // Never null here, because the branch above assigns it.
        return cache!!
    }

    fun getCacheFactory(): f_2.a_2 {
        if (cacheFactory == null) {
            val cache = getCache()
            val dataSourceFactory = k_2.a_2(
                AppGlobals.application,
                l_2.b_2().c(true)
            )
            // Built once and reused by every player created below, so all players share one cache.
            cacheFactory = c_2.c_3()
                .d(cache)
                .f(dataSourceFactory)
                .e(2)
        }
        return cacheFactory!!
    }

    fun createPlayer(context: Context): ExoPlayer {
        return ExoPlayer.Builder(context)
            .p(q_2(getCacheFactory()))
            .h()
    }

    /**
     * Uses the same cached factory as createPlayer; only this one installs RenderersFactory with
     * the listener.
     */
    fun createPlayerWithListener(
        context: Context,
        listener: y0_2.a_2
    ): ExoPlayer {
        return ExoPlayer.Builder(
            context,
            RenderersFactory(context, listener)
        )
            .p(q_2(getCacheFactory()))
            .h()
    }
}

/*
 * Shares one on-disk media cache among all players it builds. getCache opens a SimpleCache in the
 * "ExoPlayer" download directory, getCacheFactory wraps it around an HTTP-capable upstream, and
 * both create methods plug that factory into DefaultMediaSourceFactory, so every player reads and
 * fills the same cache. initialize clears that directory and so belongs before the first getCache
 * call, while no SimpleCache holds it.
 */
package player

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import app.AppGlobals
import app.files.ExternalFiles
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.audio.TeeAudioProcessor
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

object ExoPlayerManager {

    private var cache: SimpleCache? = null
    private var cacheFactory: CacheDataSource.Factory? = null


    fun initialize() {
        ExternalFiles.clearDownloads("ExoPlayer")
    }

    fun getCache(): SimpleCache {
        if (cache == null) {
            val downloadContentDirectory =
                ExternalFiles.getDownloadDirectory("ExoPlayer")

            // Evicts least recently used content once the cache passes 1024 × 1024 × 1024 =
            // 1,073,741,824 bytes (1 GiB).
            val cacheEvictor = LeastRecentlyUsedCacheEvictor(1024L * 1024 * 1024)
            cache = SimpleCache(downloadContentDirectory, cacheEvictor, StandaloneDatabaseProvider(AppGlobals.application))
        }
        return cache!!
    }

    fun getCacheFactory(): DataSource.Factory {
        if (cacheFactory == null) {
            val cache = getCache()
            val dataSourceFactory = DefaultDataSource.Factory(
                AppGlobals.application,
                DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
            )
            // On a cache read or write error, requests skip the cache and go to the upstream
            // source instead of failing.
            cacheFactory = CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(dataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }
        return cacheFactory!!
    }

    fun createPlayer(context: Context): ExoPlayer {
        return ExoPlayer.Builder(context)
            .setMediaSourceFactory(DefaultMediaSourceFactory(getCacheFactory()))
            .build()
    }

    fun createPlayerWithListener(
        context: Context,
        listener: TeeAudioProcessor.AudioBufferSink
    ): ExoPlayer {
        // Same player as createPlayer but built with RenderersFactory, so decoded audio also
        // reaches listener.
        return ExoPlayer.Builder(
            context,
            RenderersFactory(context, listener)
        )
            .setMediaSourceFactory(DefaultMediaSourceFactory(getCacheFactory()))
            .build()
    }
}

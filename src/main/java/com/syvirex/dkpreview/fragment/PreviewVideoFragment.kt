/*
 * Plays one video in playerView, keeping its Uri across recreation through the base class bundle
 * hooks. onActivityCreated builds the player if none exists, attaches it and starts the stored
 * Uri. onPause records two player values into playbackWindowIndex and playbackPositionMs and calls
 * X(false). onResume calls X(true) and passes those same values to q. onDestroy releases the
 * player and clears the reference, so a later initializePlayer call builds a new one.
 */
package com.syvirex.dkpreview.fragment

import com.syvirex.dkpreview.R
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.a0
import com.google.android.exoplayer2.source.k0
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.s
import com.google.android.exoplayer2.w0
import com.google.android.exoplayer2.y
import kotlinx.android.synthetic.main.fragment_preview_video.*

class PreviewVideoFragment : BaseFragment() {

    private var player: w0? = null
    private var playbackWindowIndex = 0
    private var playbackPositionMs = 0L
    private var videoUri: Uri = Uri.EMPTY
    // Built lazily because it needs a context, so its first use must come after the fragment is
    // attached.
    private val mediaSourceFactory by lazy {
        val context = requireContext()
        val dataSourceFactory = s(context, context.packageName, null)
        k0.a_2(dataSourceFactory)
    }

    private fun initializePlayer() {
        // The null check reuses an existing player, so repeated activity creation does not build a
        // second one.
        if (null == player) {
            val context = requireContext()
            val trackSelector = DefaultTrackSelector(context)
            val renderersFactory = a0(context)
            player = w0.b_2(context, renderersFactory)
                .g(trackSelector)
                .e(y.a_2().a())
                .a()
        }
        // Runs even when the player is reused, so a newly created view is attached to the existing
        // player.
        playerView.player = player
    }

    private fun releasePlayer() {
        player?.release()
        player = null
    }

    fun playVideo(uri: Uri) {
        videoUri = uri
        // The post runs after the view is ready. If no player exists, the safe call does nothing,
        // but videoUri is still updated for the next start.
        playerView.post {
            player?.l(mediaSourceFactory.d(uri), true, false)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initializePlayer()
        playVideo(videoUri)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_preview_video, container, false)
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    override fun onPause() {
        // Without a player both values fall back to zero, so the next resume starts from index 0
        // at 0 ms.
        playbackWindowIndex = player?.T() ?: 0
        playbackPositionMs = player?.J0() ?: 0L
        player?.X(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        player?.X(true)
        // Before the first pause the stored values are still 0 and 0L, so this call then uses
        // index 0 and position 0.
        player?.q(playbackWindowIndex, playbackPositionMs)
    }

    override fun restoreState(bundle: Bundle?) {
        bundle?.getParcelable<Uri>(videoUriKey)?.let {
            videoUri = it
        }
    }

    override fun storeState(bundle: Bundle) {
        bundle.putParcelable(videoUriKey, videoUri)
    }

    companion object {
        const val videoUriKey = "arg_video_uri"
    }
}

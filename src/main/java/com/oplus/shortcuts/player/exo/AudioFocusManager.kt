/*
 * Tracks audio focus for an ExoPlayer that plays media-usage speech and adjusts the player when
 * focus changes. requestAudioFocus builds a request that accepts a delayed gain. It sends system
 * focus changes to handleFocusChange, which updates hasFocus and posts player work to a Handler on
 * playerLooper, so volume and pause calls run on that looper. A gain restores full volume without
 * resuming playback. A permanent or transient loss pauses the player, and a duckable loss drops
 * the volume to 0.2. Each of these losses can report a FocusState to the optional listener.
 * abandonAudioFocus releases the request and clears the state, so the next request builds a new
 * one.
 */
package com.oplus.shortcuts.player.exo

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.media3.exoplayer.ExoPlayer
import logging.Logger

class AudioFocusManager constructor(
    context: Context,
    private val player: ExoPlayer,
    private val playerLooper: Looper,
    private val focusListener: ((FocusState) -> Unit)?
) {

    enum class FocusState {
        /** Focus gained, can play */
        GAIN,

        /** Focus lost permanently, should pause */
        LOSS,

        /** Focus lost temporarily, should pause */
        LOSS_TRANSIENT,

        /** Focus lost temporarily, can duck volume */
        LOSS_TRANSIENT_CAN_DUCK
    }

    /**
     * Resolved lazily on first use, so building this object does not touch the system service.
     */
    private val audioManager by lazy { resolveAudioManager(context) }
    /**
     * Every player access triggered by a focus callback is posted through this handler, so it runs
     * on the player's looper rather than the callback's thread.
     */
    private val handler = Handler(playerLooper)
    /**
     * Set to true only by a granted request or an AUDIOFOCUS_GAIN callback; a delayed request
     * leaves it false until the system later delivers the gain.
     */
    private var hasFocus = false
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        handleFocusChange(focusChange)
    }

    private val audioAttributes by lazy { createAudioAttributes() }
    private var focusRequest: AudioFocusRequest? = null

    fun requestAudioFocus(): Boolean {
        // Returning early keeps a second request from replacing focusRequest while focus is held.
        if (hasFocus) {
            Logger.debug(TAG, "requestAudioFocus: already has focus")
            return true
        }

        return runCatching {
            focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setWillPauseWhenDucked(false)
                .setOnAudioFocusChangeListener(focusChangeListener)
                .build()

            val result = audioManager.requestAudioFocus(focusRequest!!)
            Logger.debug(TAG, "requestAudioFocus result: $result")

            // Both GRANTED and DELAYED return true, but only GRANTED sets hasFocus; for DELAYED
            // the grant arrives later as AUDIOFOCUS_GAIN in handleFocusChange.
            when (result) {
                AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                    hasFocus = true
                    handler.post { restoreVolume() }
                    true
                }

                AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                    Logger.warn(TAG, "requestAudioFocus failed, but will play anyway")
                    false
                }

                AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                    Logger.debug(TAG, "Audio focus request delayed")
                    true
                }

                else -> false
            }
        }.getOrElse { throwable ->
            Logger.error(TAG, "requestAudioFocus error: ${throwable.message}")
            false
        }
    }

    fun abandonAudioFocus() {
        runCatching {
            focusRequest?.let {
                audioManager.abandonAudioFocusRequest(it)
                Logger.debug(TAG, "abandonAudioFocusRequest")
            }
            // The fields are reset even when no request was stored; if the abandon call throws,
            // these lines are skipped and the state is kept.
            focusRequest = null
            hasFocus = false
        }.onFailure { throwable ->
            Logger.error(TAG, "abandonAudioFocus error: ${throwable.message}")
        }
    }

    private fun handleFocusChange(focusChange: Int) {
        Logger.debug(TAG, "onAudioFocusChange: $focusChange, hasAudioFocus=$hasFocus")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                Logger.debug(TAG, "AUDIO_FOCUS_GAIN: restore volume only, no auto-resume")
                hasFocus = true
                handler.post { restoreVolume() }
            }

            AudioManager.AUDIOFOCUS_LOSS -> {
                Logger.debug(TAG, "AUDIO_FOCUS_LOSS")
                // The hasFocus guard means repeated loss events post only one pause, and a loss
                // that comes before any grant does nothing.
                if (hasFocus) {
                    hasFocus = false
                    handler.post { pauseOnLoss() }
                }
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                Logger.debug(TAG, "AUDIO_FOCUS_LOSS_TRANSIENT: pause without auto-resume")
                if (hasFocus) {
                    hasFocus = false
                    handler.post { pauseOnTransientLoss() }
                }
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                Logger.debug(TAG, "AUDIO_FOCUS_LOSS_TRANSIENT_CAN_DUCK")
                // Ducking has no guard and leaves hasFocus unchanged, so a later AUDIOFOCUS_GAIN
                // brings the volume back from 0.2 to 1.0.
                handler.post { duckVolume() }
            }
        }
    }

    private fun restoreVolume() {
        player.volume = 1.0f
    }

    private fun pauseOnLoss() {
        if (player.isPlaying) player.pause()
        // LOSS is reported even if the player was already paused, whereas a transient loss is
        // reported only when it actually pauses playback.
        focusListener?.invoke(FocusState.LOSS)
    }

    private fun pauseOnTransientLoss() {
        if (player.isPlaying) {
            player.pause()
            focusListener?.invoke(FocusState.LOSS_TRANSIENT)
        }
    }

    private fun duckVolume() {
        player.volume = 0.2f
        focusListener?.invoke(FocusState.LOSS_TRANSIENT_CAN_DUCK)
    }

    companion object {

        private const val TAG = "AudioFocusManager"

        private fun createAudioAttributes(): AudioAttributes {
            return AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        }

        private fun resolveAudioManager(context: Context): AudioManager {
            return context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }

        /**
         * True when SDK_INT is VANILLA_ICE_CREAM or newer.
         */
        fun isAtLeastAndroid15(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
    }
}

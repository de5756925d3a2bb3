/*
 * Runs one deferred callback chosen by kind, casting target and payload to the types that branch
 * expects. Kinds 0 and 1 forward decoder-enabled and DRM session-acquired events, and kind 2 shows
 * a notification dialog over the main activity. Every other kind applies a PlaybackUpdate to a
 * PlayerCore. Those updates are batched: each run subtracts its acknowledged operations and stores
 * any reasons in the core's pending fields. Only the run that brings the pending count to zero
 * pushes the gathered state through updatePlaybackInfo.
 */
package app.dispatch2

import app.dialog.NotificationDialog
import app.settings.PushNotification
import com.welbera.androidiptv.app.main.MainActivity
import common.Checks
import drm.SessionEventListener
import player.DecoderStats
import player.PlayerCore
import player.PlayerInternals
import player.PlaylistTimeline

class DispatchRunnable(val target: Object, val kind: Int, val payload: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val vm = target as AudioEventListener.ConfigViewModel
                vm.listener.onEnabled(payload as DecoderStats)
            }
            1 -> {
                (payload as SessionEventListener).onSessionAcquired(
                    (target as SessionEventListener.EventDispatcher).windowIndex,
                    (target as SessionEventListener.EventDispatcher).periodId
                )
            }
            2 -> {
                val fragmentManager = (target as MainActivity).supportFragmentManager
                val dialog = NotificationDialog()
                dialog.manager = fragmentManager
                dialog.notification = payload as PushNotification
                // The manager is read back through the dialog's property and must be non-null
                // before show. If it is null, the IllegalStateException is raised instead of
                // showing the dialog.
                val manager = dialog.manager ?: throw IllegalStateException("No FragmentManager Provided")
                dialog.show(manager, null)
            }
            else -> {
                val vm = target as PlayerCore
                                val update = payload as PlayerInternals.PlaybackUpdate
                                // Counts down the operations that are still awaiting
                                // acknowledgement. While the result stays above zero, this update
                                // only records reasons and is not applied.
                                vm.pendingOperationAcks -= update.operationAcks
                                val pendingAcks: Int = vm.pendingOperationAcks
                                // The reasons are stored on the core, so they carry over to the
                                // run that finally applies the batch. A later update's reason
                                // replaces an earlier one.
                                if (update.positionDiscontinuity) {
                                    vm.pendingDiscontinuityReason = update.discontinuityReason
                                    vm.pendingDiscontinuity = true
                                }
                                if (update.hasPlayWhenReadyChangeReason) {
                                    vm.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason
                                }
                                if (pendingAcks == 0) {
                                    val newTimeline = update.playbackInfo.timeline
                                    // Going from a non-empty timeline to an empty one clears the
                                    // masked target, setting the window index to -1 and the
                                    // position to 0.
                                    if (!vm.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                                        vm.maskingWindowIndex = -1
                                        vm.maskingWindowPositionMs = 0L
                                    }
                                    if (!newTimeline.isEmpty()) {
                                        val timelines = (newTimeline as PlaylistTimeline).timelines.asList()
                                        // Each child timeline of the playlist is matched by index
                                        // to a holder snapshot. The two counts must agree, or
                                        // checkState fails before any snapshot is changed.
                                        Checks.checkState(
                                            timelines.size == vm.holderSnapshots.size
                                        )
                                        var index = 0
                                        while (index < timelines.size) {
                                            (vm.holderSnapshots.get(index) as PlayerCore.HolderSnapshot).timeline =
                                                timelines[index]
                                            index++
                                        }
                                    }
                                    var positionDiscontinuity = true
                                    val discontinuityPositionUs: Long
                                    // -9223372036854775807L marks an unset time
                                    discontinuityPositionUs = if (vm.pendingDiscontinuity) {
                                        // A pending discontinuity is reported only if the period
                                        // changed or the new start differs from the current
                                        // position. For example, the same period with a start of
                                        // 3_000_000 and a position of 3_000_000 gives false and
                                        // the unset position.
                                        positionDiscontinuity = update.playbackInfo.periodId != vm.playbackInfo.periodId ||
                                            update.playbackInfo.discontinuityStartPositionUs != vm.playbackInfo.positionUs
                                        if (positionDiscontinuity) {
                                            // For content periods, the period's offset in its
                                            // window is added: a start of 5_000_000 with
                                            // positionInWindowUs 2_000_000 reports 7_000_000. Ad
                                            // periods and empty timelines keep the start
                                            // unchanged.
                                            if (!newTimeline.isEmpty() && !update.playbackInfo.periodId.isAd()) {
                                                val info = update.playbackInfo
                                                val periodUid: Any? =
                                                    info.periodId.periodUid
                                                // The core's shared period object is handed to
                                                // getPeriodByUid, and its offset is read from it
                                                // afterwards.
                                                val period = vm.period
                                                newTimeline.getPeriodByUid(periodUid, period)
                                                val windowPositionUs: Long = info.discontinuityStartPositionUs + period.positionInWindowUs
                                                windowPositionUs
                                            } else {
                                                update.playbackInfo.discontinuityStartPositionUs
                                            }
                                        } else {
                                            -9223372036854775807L
                                        }
                                    } else {
                                        positionDiscontinuity = false
                                        -9223372036854775807L
                                    }
                                    // The flag is cleared only here, so a discontinuity flagged by
                                    // any update in the batch is reported once, by the run that
                                    // applies it.
                                    vm.pendingDiscontinuity = false
                                    vm.updatePlaybackInfo(
                                        update.playbackInfo,
                                        1,
                                        vm.pendingPlayWhenReadyChangeReason,
                                        positionDiscontinuity,
                                        vm.pendingDiscontinuityReason,
                                        discontinuityPositionUs,
                                        -1
                                    )
                                }

            }
        }

    }
}

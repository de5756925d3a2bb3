/*
 * Looks up the stored recording by program id, and a null program gives null.
 */
package app.guide

import com.welbera.dataprovider.models.Program
import com.welbera.recording.db.Recording

internal suspend fun GuideViewModel.loadRecordingCoroutine(program: Program?): Recording? {
    program ?: return null
    return recordingRepository.get(program.id)
}

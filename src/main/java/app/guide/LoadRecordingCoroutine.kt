package app.guide

import com.welbera.dataprovider.models.Program

private suspend fun GuideViewModel.loadRecordingCoroutine(program: Program?): Recording? {
    // No program means no recording lookup.
    program ?: return null
    return recordingRepository.get(program.id)
}

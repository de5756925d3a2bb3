/*
 * Looks up programs by the given title through the repository's program DAO.
 */
package app.repository

suspend fun ProgramRepository.currentProgramFor(
    title: String?
) = programDao.getProgramsByTitle(
    title,
)

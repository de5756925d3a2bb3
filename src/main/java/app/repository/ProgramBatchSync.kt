package app.repository

import com.welbera.dataprovider.models.Program

/** One batch of guide programmes written in a single transaction (ProgramDaoImpl.insertBatch). */
class ProgramBatchSync(val programs: List<Program>)

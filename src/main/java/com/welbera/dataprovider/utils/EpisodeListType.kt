/*
 * Captures List<Episode> as a runtime type for Gson list deserialization.
 */
package com.welbera.dataprovider.utils

import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Episode

class EpisodeListType : TypeToken<List<Episode>>()

/*
 * Captures List<Catchup> as a runtime type for Gson list deserialization.
 */
package com.welbera.dataprovider.utils

import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Catchup

class CatchupListType : TypeToken<List<Catchup>>()

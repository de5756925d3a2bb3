package com.welbera.dataprovider.di

import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.Catchup

// Gson type token for reading a list of catchups
class CatchupListTypeToken : TypeToken<List<Catchup>>()

package com.welbera.api

import com.google.gson.reflect.TypeToken
import com.welbera.dataprovider.models.EventCategory

/**
 * Subclassing keeps List<EventCategory> available at runtime despite erasure.
 */
class SportsCategoriesFromJsonType : TypeToken<List<EventCategory>>()

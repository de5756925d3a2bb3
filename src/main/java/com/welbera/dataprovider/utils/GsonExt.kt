package com.welbera.dataprovider.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/**
 * The panel's JSON: dates in the same "yyyy-MM-dd HH:mm:ss" layout as the API wrappers read.
 */
val panelGson: Gson = GsonBuilder()
    .registerTypeAdapter(Long::class.java, LongTypeAdapter())
    .setDateFormat("yyyy-MM-dd HH:mm:ss")
    .create()

/** Parses this JSON text as T; an empty text gives null. */
inline fun <reified T> String.fromJson(): T? = panelGson.fromJson(this, object : TypeToken<T>() {}.type)

fun Any.toJson(): String = panelGson.toJson(this)

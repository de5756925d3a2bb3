/*
 * Gson model of the app's remote configuration, read by the nested Deserializer, which unwraps the
 * object stored under the "app-configs" key. toUserConfig then turns it into the UserConfig the
 * rest of the code uses.
 */
package com.welbera.dataprovider.models

import app.state2.isNonZero
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

data class AppConfig(
    @SerializedName("app_name") val appName: String,
    @SerializedName("app_id") val appId: String,
    @SerializedName("apk_file") val fileUrl: String?,
    @SerializedName("logo") val logo: String?,
    @SerializedName("intro_video") val introVideo: String?,
    @SerializedName("registration_link") val registrationLink: String?,
    @SerializedName("version") val version: String?,
    @SerializedName("enabled") val enabled: Int,
    @SerializedName("force_update") val forceUpdate: Int,
    @SerializedName("store_update") val storeUpdate: Int,
    @SerializedName("welcome_message") val welcomeMessage: String?,
    @SerializedName("theme_id") val defaultTheme: Int,
    @SerializedName("theme_download_url") val themeUrl: String,
    @SerializedName("sports_guide_type") val sportsGuideType: String?,
) {
    /**
     * version falls back to "1" when null, and the Int enabled flag passes through isNonZero to
     * become a Boolean; appName, appId, forceUpdate and storeUpdate are not carried over.
     */
    fun toUserConfig() = UserConfig(
        introVideo = introVideo,
        registerUrl = registrationLink,
        version = version ?: "1",
        enabled = enabled.isNonZero,
        logo = logo,
        welcomeMessage = welcomeMessage,
        fileUrl = fileUrl,
        theme = defaultTheme,
        themeUrl = themeUrl,
        sportsGuideType = sportsGuideType
    )

    // Reads the config nested under the "app-configs" key
    class Deserializer : JsonDeserializer<AppConfig> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): AppConfig? {
            // A null input gives a null config, and asJsonObject throws if the root is not a JSON
            // object.
            return json?.let {
                val result = it.asJsonObject.get("app-configs")
                // A fresh Gson with no adapters parses the inner object reflectively; asking the
                // context to deserialize AppConfig would call this deserializer again. If
                // "app-configs" is missing, get returns null and so does the result.
                GsonBuilder().create().fromJson(result, AppConfig::class.java)
            }
        }
    }
}

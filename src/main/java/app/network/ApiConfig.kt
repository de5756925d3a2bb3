package app.network

/**
 * Where the sports events service is reached: the system property sports.api.url, by default the
 * local host. Retrofit needs it to end in "/".
 */
object ApiConfig {
    val baseUrl: String
        get() = System.getProperty("sports.api.url", "http://127.0.0.1/api/v1/json/")
}

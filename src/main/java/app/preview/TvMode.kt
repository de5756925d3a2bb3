package app.preview

/** Whether the channel playing shows video (TV) or has no video programme (RADIO). */
enum class TvMode { TV, RADIO }

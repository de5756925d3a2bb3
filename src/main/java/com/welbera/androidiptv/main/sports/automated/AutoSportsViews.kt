package com.welbera.androidiptv.main.sports.automated

import android.widget.TextView
import app.binding.ScreenFocusBinding

/** The name of the channel that carries the focused event, under its logo. */
val ScreenFocusBinding.channelNameText: TextView get() = ratingText

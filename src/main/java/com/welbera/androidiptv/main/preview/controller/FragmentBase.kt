package com.welbera.androidiptv.main.preview.controller

/** The controller's base under the name it extends: the Hilt base that injects it. */
typealias FragmentBase = app.player.controller.BaseHiltFragment

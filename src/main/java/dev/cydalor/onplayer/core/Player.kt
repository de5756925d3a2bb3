package dev.cydalor.onplayer.core

/** The player under the name the track pickers' actions use. */
typealias Player = VideoPlayer

@file:JvmName("SpeedTestPingKt")

package app.coroutines

import app.speedtest.SpeedTestServers

/** The speed test's ping: the round trip to the speed test server in ms, -1.0 when it can't be reached. */
fun HiltEntryPoint(): Double = SpeedTestServers.ping()

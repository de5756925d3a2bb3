package app.utils

/** Where recordings go while no folder is chosen ("rec_path" blank): the device's movies folder. */
const val DEFAULT_RECORDING_DIR = "/storage/emulated/0/Movies"

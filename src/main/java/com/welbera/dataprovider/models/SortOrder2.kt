package com.welbera.dataprovider.models

/**
 * The sort choices of the movie and series lists, stored by name.
 */
enum class SortOrder2 {
    DEFAULT,
    A_TO_Z,
    Z_TO_A,
    DATE_ADDED
}

/*
 * Read-only contract of an id, a title and an int icon, shared by MenuItem and EventCategory.
 */
package com.welbera.dataprovider.models

interface Menu {
    val id: Int
    val title: String
    val icon: Int
}

/*
 * Maps an announcement to a String, the toString result of its expiration field.
 */
package com.welbera.androidiptv.main.preview

import com.welbera.dataprovider.models.Announcement

object TitleMapper : Function1<Announcement, String> {
    override fun invoke(p1: Announcement): String {
        return p1.expiration.toString()
    }
}

package com.welbera.androidiptv.main.settings

import app.settings.SettingItem
import app.ui.list.RowListAdapter

/** A row's settings given as any list (the Automation row is built as a read-only list). */
fun RowListAdapter.setRowData(position: Int, data: List<SettingItem>) = setRowData(position, ArrayList(data))

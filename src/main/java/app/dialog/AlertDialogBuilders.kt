/*
 * Extension setters let a caller configure an AlertDialog in one chained expression, since each
 * writes one field through apply and returns the same instance. The button helpers combine the
 * text setter with the listener setter. Each setter touches a separate field, so calls can come in
 * any order, and a later call to the same setter replaces the earlier value.
 */
package app.dialog

import androidx.fragment.app.FragmentManager

/*
 * AlertDialog set up step by step, as the main screens call it: each setter fills the dialog's
 * field and hands the dialog back. Neutral is the dialog's third (navigation) button.
 */

fun AlertDialog.setFragmentManager(manager: FragmentManager): AlertDialog = apply { this.manager = manager }

/**
 * A null title is stored as an empty string, so a null passed here never reaches the title field.
 */
fun AlertDialog.setTitle(title: String?): AlertDialog = apply { this.title = title.orEmpty() }

fun AlertDialog.setMessage(message: String): AlertDialog = apply { this.message = message }

fun AlertDialog.setPositiveText(text: String): AlertDialog = apply { positiveText = text }

fun AlertDialog.setOnPositiveListener(action: (AlertDialog) -> Unit): AlertDialog = apply { positiveAction = action }

fun AlertDialog.setNegativeText(text: String): AlertDialog = apply { negativeText = text }

fun AlertDialog.setOnNegativeListener(action: (AlertDialog) -> Unit): AlertDialog = apply { negativeAction = action }

fun AlertDialog.setNeutralText(text: String): AlertDialog = apply { navigationText = text }

fun AlertDialog.setOnNeutralListener(action: (AlertDialog) -> Unit): AlertDialog = apply { navigationAction = action }

/**
 * Sets the label first, then the listener, both on the same dialog instance.
 */
fun AlertDialog.setPositiveButton(text: String, action: (AlertDialog) -> Unit): AlertDialog =
    setPositiveText(text).setOnPositiveListener(action)

fun AlertDialog.setNegativeButton(text: String, action: (AlertDialog) -> Unit): AlertDialog =
    setNegativeText(text).setOnNegativeListener(action)

fun AlertDialog.setNeutralButton(text: String, action: (AlertDialog) -> Unit): AlertDialog =
    setNeutralText(text).setOnNeutralListener(action)

/**
 * Sets only the negative label; any negative listener set earlier is left unchanged.
 */
fun AlertDialog.setNegativeButton(text: String): AlertDialog = setNegativeText(text)

package app.fragments

import app.merged.TextHelpers

/** The text with its first letter in upper case, as labels and hints show it. */
fun String.capitalizeFirst(): String = TextHelpers.capitalizeFirst(this)

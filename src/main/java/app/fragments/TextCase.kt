package app.fragments

import app.merged.k_2

/** The text with its first letter in upper case, as labels and hints show it. */
fun String.capitalizeFirst(): String = k_2.capitalizeFirst(this)

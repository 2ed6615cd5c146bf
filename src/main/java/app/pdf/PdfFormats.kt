package app.pdf

import java.text.SimpleDateFormat
import java.util.Locale

/** Day/month/year, as the report and mail headers print the date they were made. */
val simpleFormatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

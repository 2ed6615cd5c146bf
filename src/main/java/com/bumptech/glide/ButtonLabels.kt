package com.bumptech.glide

import android.content.Context
import app.launch.TitleButtonKind

/** The label of the send action for a cart mode (see c_2.D). */
fun Context.getButtonLabel(mode: Enum<*>, kind: TitleButtonKind): String = c_2.A(this, mode, kind)

package com.bumptech.glide

import android.content.Context
import app.launch.TitleButtonKind

/** The label of the send action for a cart mode (see c_2.sendLabelId). */
fun Context.getButtonLabel(mode: Enum<*>, kind: TitleButtonKind): String = c_2.sendLabel(this, mode, kind)

package com.bumptech.glide

import android.content.Context
import app.launch.TitleButtonKind

/** The label of the send action for a cart mode (see AppHelpers.sendLabelId). */
fun Context.getButtonLabel(mode: Enum<*>, kind: TitleButtonKind): String = AppHelpers.sendLabel(this, mode, kind)

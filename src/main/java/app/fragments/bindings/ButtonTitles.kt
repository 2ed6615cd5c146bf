package app.fragments.bindings

import android.content.Context
import app.launch.TitleButtonKind
import com.bumptech.glide.getButtonLabel

/** The label of a cart screen button for the given cart mode. */
internal fun titleButtonLabel(context: Context, mode: Enum<*>, kind: TitleButtonKind): String =
    context.getButtonLabel(mode, kind)

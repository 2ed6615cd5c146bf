/*
 * Serves two kinds of seek bar, chosen by kind: 0 drives a SliderItem held as owner, and any other
 * value drives a VideoControls player. For a slider, each move writes the mapped value through the
 * item's setter and then reads it back through the getter into the item. For video, touching the
 * bar marks the user as seeking, moves made by the user seek the player, and releasing clears the
 * flag and refreshes the shown progress.
 */
package app.items;

import android.content.Context;
import android.widget.SeekBar;

import androidx.media3.common.Player;

import app.videoplayer.VideoControls;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import checks.Checks;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

  /**
   * Must be a SliderItem when kind is 0 and a VideoControls otherwise, or the casts below fail.
   */
  public final Object owner;
  public final int kind;

  public SeekBarListener(Object owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    switch (kind) {
      case 0:
        {
          Checks.checkNotNullParameter(seekBar, "seekBar");
          // fromUser is not checked on this path, so progress set from code also writes through
          // the setter.
          SliderItem sliderItem = (SliderItem) owner;
          Function2 setValue = SliderItem.getValueSetter(sliderItem);
          // Example: progress 150 with step 0.01 and min 1.0 gives 2.5, which becomes 2.50 after
          // rounding half up to 2 decimals.
          double d =
              new BigDecimal((progress * sliderItem.step) + sliderItem.min)
                  .setScale(sliderItem.decimals, RoundingMode.HALF_UP)
                  .doubleValue();
          setValue.invoke(sliderItem, Double.valueOf(d));
          Function1 getValue = SliderItem.getValueGetter(sliderItem);
          Context context = seekBar.getContext();
          Checks.checkNotNullExpressionValue(context, "getContext(...)");
          double doubleValue = ((Number) getValue.invoke(context)).doubleValue();
          SliderItem.setValue(sliderItem, doubleValue);
          return;
        }
      default:
        Checks.checkNotNullParameter(seekBar, "seekbar");
        if (fromUser) {
          Player player = VideoControls.getPlayer((VideoControls) owner);
          if (player != null) {
            // Progress is treated as thousandths of the duration: progress 250 on a 60000 ms track
            // seeks to 15000 ms.
            player.seekTo((player.getDuration() * progress) / 1000);
          }
        }
        return;
    }
  }

  public final void onStartTrackingTouch(SeekBar seekBar) {
    switch (kind) {
      case 0:
        Checks.checkNotNullParameter(seekBar, "seekBar");
        return;
      default:
        Checks.checkNotNullParameter(seekBar, "seekbar");
        VideoControls.setUserSeeking((VideoControls) owner, true);
        return;
    }
  }

  public final void onStopTrackingTouch(SeekBar seekBar) {
    switch (kind) {
      case 0:
        Checks.checkNotNullParameter(seekBar, "seekBar");
        return;
      default:
        Checks.checkNotNullParameter(seekBar, "seekbar");
        VideoControls videoControls = (VideoControls) owner;
        VideoControls.setUserSeeking(videoControls, false);
        VideoControls.updateProgress(videoControls);
        return;
    }
  }
}

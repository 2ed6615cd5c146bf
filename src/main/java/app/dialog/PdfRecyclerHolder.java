/*
 * Looks up the PDF dialog's list view once in the constructor and sets it up. It gets bottom
 * padding, item spacing, dividers when a grey colour resolves, and a linear layout manager. The
 * configured view is then exposed through the recycler field.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.android.base.ConfiguratorScreen;
import app.recycler.SpacingDecoration;
import app.launch.UiUtils;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.recycler.LinearLayoutManager;

public final class PdfRecyclerHolder extends ConfiguratorScreen {
  public final RecyclerView recycler;

  public PdfRecyclerHolder(final View root) {
    super(root);
    final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dialog_pdf_recycler);
    // The 20 dip bottom padding is converted to pixels for this view's context; with
    // clip-to-padding off, items scroll through the padded area instead of stopping above it.
    recyclerView.setPadding(
        0, 0, 0, (int) AdapterHelpers.toPixels(recyclerView.getContext(), TypedValue.COMPLEX_UNIT_DIP, 20));
    recyclerView.setClipToPadding(false);
    // The decoration spaces items by 4 dip, converted to pixels the same way.
    final SpacingDecoration decoration =
        new SpacingDecoration((int) AdapterHelpers.toPixels(recyclerView.getContext(), TypedValue.COMPLEX_UNIT_DIP, 4));
    final Context context = recyclerView.getContext();
    final Integer dividerColor = UiUtils.getColorCompat(context, R.color.grey_600);
    // Dividers are only drawn when the color resolves
    if (dividerColor != null) {
      decoration.drawDividers = true;
      // The paint is created only in this branch, so this code builds no paint when dividers are
      // off.
      decoration.paint = new Paint();
      decoration.paint.setStyle(Paint.Style.FILL);
      decoration.paint.setColor(dividerColor.intValue());
    } else {
      decoration.drawDividers = false;
    }
    recyclerView.addItemDecoration(decoration);
    recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1));
    this.recycler = recyclerView;
  }
}

/*
 * Receives log events and reacts by opening the album popup. For every datasheet fragment
 * registered with the presenter whose popup is hidden, it launches the album with the event's
 * integer and marks the popup as showing the album.
 */
package datasheet.ui;

import com.talrerel.osmose.android.activities.fragments.BaseFragment;
import com.talrerel.osmose.android.activities.fragments.datasheet.DatasheetFragment;

import app.callback.Action;
import app.settings.DatasheetPresenter;

import sensor.events.LogSink;

import java.util.HashSet;
import java.util.Iterator;

public final class DatasheetCallback implements LogSink {
  public final DatasheetFragment fragment;

  public DatasheetCallback(DatasheetFragment fragment) {
    this.fragment = fragment;
  }

  @Override // sensor.events.LogSink
  public final void log(int i, String message) {
    // Without a presenter there are no listeners to reach, so the event is dropped; the message
    // text is never used.
    DatasheetPresenter datasheetPresenter = this.fragment.getPresenter();
    if (datasheetPresenter != null) {
      Iterator it =
          ((HashSet) datasheetPresenter.listenerRegistry.listeners).iterator();
      while (it.hasNext()) {
        DatasheetFragment datasheetFragment = (DatasheetFragment) it.next();
        PanelState state = datasheetFragment.getPopUpState();
        PanelState panelState = PanelState.HIDDEN;
        // Fragments already showing the album or the description are left alone.
        if (state == panelState) {
          datasheetFragment.runChildOperation(new AlbumFragmentLauncher(i, datasheetFragment));
          datasheetFragment.setPopUpState(PanelState.ALBUM);
        }
      }
    }
  }
}

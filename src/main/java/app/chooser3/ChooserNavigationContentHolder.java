/*
 * Holds the views of the chooser screen for a ChooserNavigation_Base. onCreate looks up the search
 * view, the results list, the apply and reset buttons and the navigation container, and
 * animateNavigation fades that container in or out. The view fields stay unset until onCreate
 * runs, so nothing may read them or animate before then.
 */
package app.chooser3;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.android.base.ConfiguratorScreen;
import app.launch.AnimationFactory;
import app.launch.AnimationMode;
import app.launch.TransitionType;
import app.launch.ViewAnimator;

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base;
import com.talrerel.osmose.android.duvivier.R;

public final class ChooserNavigationContentHolder extends ConfiguratorScreen {

  @NonNull public final ChooserNavigation_Base navigation;
  public @NonNull RecyclerView resultsRecycler;
  public @NonNull TextView applyButton;
  public @NonNull View navigationContainer;
  public @NonNull View searchView;
  public @NonNull View resetButton;

  public ChooserNavigationContentHolder(
      @NonNull ChooserNavigation_Base navigation, @NonNull View root) {
    super(root);
    this.navigation = navigation;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    searchView = findViewById(R.id.fragment_part_chooser_search);
    resultsRecycler = (RecyclerView) findViewById(R.id.fragment_part_chooser_search_recycler);
    applyButton = (TextView) findViewById(R.id.fragment_part_chooser_search_apply);
    resetButton = findViewById(R.id.fragment_part_chooser_search_reset);
    navigationContainer = findViewById(R.id.fragment_part_chooser_navigation_container);
    // Gives the container the id that the navigation reports, so content placed by that id lands
    // in this view. This must come after the lookup above, which still finds the container by its
    // layout id.
    navigationContainer.setId(navigation.getContainerViewId());
  }

  /**
   * Fades the navigation container in or out.
   *
   * @param animationType the animation mode
   * @param animateIn whether to fade in rather than out
   */
  public void animateNavigation(@NonNull AnimationMode animationType, boolean animateIn) {
    ViewAnimator animator =
        AnimationFactory.createAnimation(
                navigationContainer,
                animateIn ? TransitionType.ALPHA_IN : TransitionType.ALPHA_OUT);
    // The mode is set before start so that the animation runs with it.
    animator.mode = animationType;
    animator.start();
  }
}

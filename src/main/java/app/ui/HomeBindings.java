/*
 * Mutable holder of home-screen state: the two button bindings, a live list of slides, and the
 * current and selected slides, which are both null until they are set.
 */
package app.ui;

import app.presentation.state.BindingState;

import com.talrerel.osmose.core.model.objects.server.HomeSlide;

import java.util.ArrayList;

/**
 * What the home screen shows: its two buttons, the slides of the trends and which of them is
 * current (paged to) and selected (in the grid).
 */
public final class HomeBindings {
    public final BindingState primary = new BindingState();
    public final BindingState secondary = new BindingState();
    public final ArrayList<HomeSlide> slides = new ArrayList<>();

    /** The slide the home screens page to; set when a screen changes slide. */
    public HomeSlide currentSlide;

    /** The slide picked in the slide grid. */
    public HomeSlide selectedSlide;

    /**
     * Returns the slide that was paged to, not the slide selected in the grid.
     */
    public HomeSlide getActiveSlide() {
        return currentSlide;
    }
}

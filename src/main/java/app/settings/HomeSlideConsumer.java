/*
 * Appends each emitted home slide to the home controller's bindings, so slides collect in emission
 * order. MultiTaskRunnable code 0 later takes the first one as the selected slide.
 */
package app.settings;

import com.talrerel.osmose.core.model.objects.server.HomeSlide;

import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class HomeSlideConsumer implements Consumer {
    public final HomeController controller;

    public HomeSlideConsumer(HomeController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Object object) {
        final HomeSlide homeSlide = (HomeSlide) object;
        Checks.checkNotNullParameter(homeSlide, "it");
        HomeController.getBindings(controller).slides.add(homeSlide);
    }
}

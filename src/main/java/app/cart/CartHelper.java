/*
 * Registers a cart publish on a ConfigurationRequest. It hands the project, its product list, the
 * expiration-date flag and the completion and error callbacks to a new CartPublisher.
 */
package app.cart;

import com.talrerel.osmose.core.model.objects.runtime.Project;

import app.configurator.ConfigurationRequest;

import app.graph2.GraphNode;

import java.util.List;

import checks.Checks;

import app.callback.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Helper for cart publishers.
 */
public final class CartHelper extends GraphNode {

    public CartHelper() {
        super(0);
    }

    public final void subscribe(
            final ConfigurationRequest subscriptions,
            final Action onComplete,
            final Consumer onError,
            final List projectProductList,
            final Project project,
            final boolean setProjectExpirationDate
    ) {
        // subscriptions must be non-null. The publisher is stored through replace under the fixed
        // key "CartHelperSubscription", so each call uses that same key.
        Checks
                .checkNotNullParameter(subscriptions, "subscriptions");
        subscriptions.replace(
                "CartHelperSubscription",
                new CartPublisher(
                        projectProductList,
                        project,
                        setProjectExpirationDate,
                        onComplete,
                        onError
                )
        );
    }
}

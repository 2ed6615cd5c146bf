/*
 * Unboxes each emitted number to a long, which drops any fraction, and passes it with the owner to
 * ChooserController.updateSearchTitle.
 */
package app.settings;

import io.reactivex.rxjava3.functions.Consumer;

public final class IdConsumer implements Consumer {
    public final ChooserController owner;

    public IdConsumer(ChooserController owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object object) {
        long id = ((Number) object).longValue();
        ChooserController.updateSearchTitle(owner, id);
    }
}

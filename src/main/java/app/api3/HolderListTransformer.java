/*
 * Turns each list of holders into a DeferredTask that runs an insert action bound to the
 * repository and endpoint client given at construction.
 */
package app.api3;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import app.cache.CacheTable;
import taskops.DeferredTask;

public final class HolderListTransformer implements Function<List, DeferredTask> {

    public final CacheDatabase holdersRepository;
    public final ApiEndpointClient apiClient;

    public HolderListTransformer(CacheDatabase holdersRepository, CacheTable apiClient) {
        this.holdersRepository = holdersRepository;
        // The field is typed ApiEndpointClient, so any CacheTable passed in must implement that
        // interface.
        this.apiClient = apiClient;
    }

    @Override
    public DeferredTask apply(final List holders) {
        final androidx.media3.common.util.InsertHoldersAction task = new androidx.media3.common.util.InsertHoldersAction(
            10, this.holdersRepository, holders, this.apiClient);
        return new DeferredTask(task, 1);
    }

}

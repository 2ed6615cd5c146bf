/*
 * The three fields are set once in the constructor and neither copied nor checked, so the entries
 * array is the caller's own instance.
 */
package app.models;

import resource.LoadedAsset;
import app.assets5.PayloadTask;
import app.util.InnerArray;

/**
 * A JSON model read by ModelLoader: the task that loads its payload, its id (its name) and the
 * ids of its materials (its entries).
 */
public final class Model2 implements LoadedAsset {
    public final PayloadTask task;
    public final String name;
    public final InnerArray entries;

    public Model2(PayloadTask task, String name, InnerArray entries) {
        this.task = task;
        this.name = name;
        this.entries = entries;
    }
}

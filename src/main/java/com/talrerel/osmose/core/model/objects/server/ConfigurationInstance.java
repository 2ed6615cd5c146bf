package com.talrerel.osmose.core.model.objects.server;

import app.android.util.CollectionUtils;
import app.android.util.Pair2;
import com.talrerel.osmose.core.model.interfaces.WebArable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a Configuration Instance object.
 * It implements the WebArable and Serializable interfaces.
 * It contains an id, a SKU, a configurationId and webArFiles list.
 * It also overrides the equals and hashCode methods to compare instances based on their id.
 */
public class ConfigurationInstance implements WebArable, Serializable {

    private final long id;
    public final String sku;
    public final String configurationId;

    /**
     * Starts empty and is handed out by webArFiles() as the live list, so callers fill it in
     * place.
     */
    private final List<Document> webArFiles = new ArrayList<>();
    private boolean areDocumentsFilled;

    public ConfigurationInstance(long id, String sku, String configurationId) {
        this.id = id;
        this.sku = sku;
        this.configurationId = configurationId;
    }

    @Override
    public boolean areDocumentsFilled() {
        return areDocumentsFilled;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        // Exact class match, so a subclass instance is never equal to a ConfigurationInstance with
        // the same id.
        if (o.getClass() != ConfigurationInstance.class) return false;
        ConfigurationInstance c2 = (ConfigurationInstance) o;
        return c2.id == id;
    }

    @Override
    public Pair2 getFileableInfo() {
        // The "configurationinstance" key and the id identify this object as the owner of its
        // files.
        return new Pair2("configurationinstance", id);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash = CollectionUtils.hash(hash, id);
        return hash;
    }

    @Override
    public void setDocumentsFilled() {
        areDocumentsFilled = true;
    }

    @Override
    public List<Document> webArFiles() {
        return webArFiles;
    }
}

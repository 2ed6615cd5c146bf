package com.talrerel.osmose.core.model.objects.server;

import app.android.util.Pair2;
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableSingle;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * This class represents a collection of furniture products. It is a model class that contains
 * information about the collection, such as its name, reference, and style. It also contains
 * information about the provider and designer of the collection, as well as congress information.
 */
public class FCollection implements PhotoableSingle, Serializable, Comparable<FCollection> {

    /**
     * Mutable holder read once by the constructor; later changes to it do not reach the
     * collection.
     */
    public static class CollectionTempData {
        public long id;
        public String name;
        public String reference;
        public String observation;
        public String technicalInformation;
        public String technicalDescription;
        public String style;
        public Long providerId;
        public String providerName;
        public String designerName;
        public String congres;
        public boolean isActive;
        public boolean isWebSendingEnabled;
        public BigDecimal salesCoefficient;
    }

    private final long id;
    private final String name;
    private final String reference;
    private final String observation;
    private final String technicalInformation;
    private final String technicalDescription;
    private final String style;
    /**
     * Boxed so that a collection can have no provider, in which case the value is null.
     */
    private final Long providerId;
    private final String providerName;
    private final String designerName;
    private final String congres;
    private final boolean isActive;
    private final boolean isWebSendingEnabled;
    public final BigDecimal salesCoefficient;

    /**
     * Builds a collection from the values of the temp data object passed as parameter.
     *
     * @param tempData The object holding the values of the collection.
     */
    public FCollection(final CollectionTempData tempData) {
        id = tempData.id;
        name = tempData.name;
        reference = tempData.reference;
        observation = tempData.observation;
        technicalInformation = tempData.technicalInformation;
        technicalDescription = tempData.technicalDescription;
        style = tempData.style;
        providerId = tempData.providerId;
        providerName = tempData.providerName;
        designerName = tempData.designerName;
        congres = tempData.congres;
        isActive = tempData.isActive;
        isWebSendingEnabled = tempData.isWebSendingEnabled;
        salesCoefficient = tempData.salesCoefficient;
    }

    /**
     * @return true if the instance is active, false otherwise.
     */
    public boolean isActive() {
        return isActive;
    }

    /**
     * Whether web sending is enabled for this collection.
     */
    public boolean isWebSendingEnabled() {
        return isWebSendingEnabled;
    }

    /**
     * photo and areDocumentsFilled are set after construction and are not part of equals or
     * hashCode.
     */
    private Photo photo;
    private boolean areDocumentsFilled;

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        // Exact class match; equality rests on the id alone.
        if (o.getClass() != FCollection.class) return false;
        FCollection c2 = (FCollection) o;
        return c2.id == id;
    }

    @Override
    public boolean areDocumentsFilled() {
        return areDocumentsFilled;
    }

    public String congres() {
        return congres;
    }

    /**
     * @return the name of the designer of the collection
     */
    public String designerName() {
        return designerName;
    }

    @Override
    public Pair2 getFileableInfo() {
        return new Pair2("collection", id());
    }

    @Override
    public int hashCode() {
        // Truncates the id to its low 32 bits; ids that differ only in their upper bits collide,
        // which is allowed because equal ids still hash alike.
        return (int) id;
    }

    public long id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String observation() {
        return observation;
    }

    @Override
    public Photo photo() {
        return photo;
    }

    public Long providerId() {
        return providerId;
    }

    public String providerName() {
        return providerName;
    }

    public String reference() {
        return reference;
    }

    @Override
    public void setDocumentsFilled() {
        areDocumentsFilled = true;
    }

    @Override
    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String style() {
        return style;
    }

    public String technicalDescription() {
        return technicalDescription;
    }

    public String technicalInformation() {
        return technicalInformation;
    }

    @Override
    public int compareTo(FCollection that) {
        // Orders by id only, which agrees with equals.
        return Long.compare(id, that.id);
    }
}

/*
 * A value key made of an owner id, an owner type and a file type. Equality and hashing cover all
 * three fields, so two instances with the same values count as one key in a HashMap or HashSet.
 */
package app.loader;

import androidx.core.graphics.HashCombiner;
import checks.Checks;
import app.text.Strings2;

public final class DuplicatedDocumentInfo {
    public final long fileableId;
    public final String fileableType;
    public final String fileType;

    public DuplicatedDocumentInfo(long fileableId, String fileableType, String fileType) {
        this.fileableId = fileableId;
        this.fileableType = fileableType;
        this.fileType = fileType;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DuplicatedDocumentInfo)) {
            return false;
        } else {
            DuplicatedDocumentInfo info = (DuplicatedDocumentInfo) other;
            // The id is compared first because it is the cheapest check; the two strings are
            // compared only when the ids match.
            if (this.fileableId != info.fileableId) {
                return false;
            } else if (!Checks.areEqual(this.fileableType, info.fileableType)) {
                return false;
            } else {
                return Checks.areEqual(this.fileType, info.fileType);
            }
        }
    }

    @Override
    public final int hashCode() {
        // fileType must not be null here because its hashCode is called directly. The id hash is
        // scaled before it is combined, for example id 5 gives Long.hashCode 5, and 5 × 31 = 155.
        return fileType.hashCode() + HashCombiner.combine(fileableType, Long.hashCode(fileableId) * 31, 31);
    }

    @Override
    public final String toString() {
        // For example, this produces DuplicatedDocumentInfo(fileableId=5, fileableType=…,
        // fileType=…), with the ')' argument supplying the closing parenthesis.
        return Strings2.appendCharTo(new StringBuilder("DuplicatedDocumentInfo(fileableId=").append(fileableId).append(", fileableType=")
                .append(fileableType).append(", fileType="), fileType, ')');
    }
}

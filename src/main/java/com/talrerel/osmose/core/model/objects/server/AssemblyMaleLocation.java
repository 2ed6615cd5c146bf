/*
 * Describes the male side of an assembly fit: a numeric id plus the tags that decide which
 * locations it fits. allCompatibleLocations keeps overridable locations sharing at least one tag,
 * and bestCompatibleLocations ranks those by tag similarity to a reference location. Equality,
 * hashing and ordering use the id alone.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.android.util.CollectionUtils;
import app.android.util.Pair2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AssemblyMaleLocation implements Comparable<AssemblyMaleLocation>, Serializable {

    private final long id;
    private final AssemblyTags tags;

    public AssemblyMaleLocation(long id, AssemblyTags tags) {
        this.id = id;
        this.tags = tags;
    }

    /**
     * Keeps input order. A location qualifies when it is overridable and has at least one tag in
     * common with this male location.
     */
    public final List<AssemblyLocation> allCompatibleLocations(Collection<AssemblyLocation> locations) {
        List<AssemblyLocation> compatibles = new ArrayList<>();
        for (AssemblyLocation location : locations) {
            if (location.overridable() && this.tags.isCompatibleWith(location.tags())) {
                compatibles.add(location);
            }
        }
        return compatibles;
    }

    /**
     * Returns a Pair2 of the tied best locations and their score. With a reference, each
     * compatible location is scored by the similarity of its tags to the reference's tags; without
     * one, every compatible location is returned with score 1.0. No compatible locations gives an
     * empty list and 0.0.
     */
    public final Pair2 bestCompatibleLocations(Collection<AssemblyLocation> locations, AssemblyLocation location) {
        double score;
        List<AssemblyLocation> bestScoreLocations = new ArrayList<>();
        List<AssemblyLocation> compatibles = allCompatibleLocations(locations);
        if (location != null) {
            score = 0.0;
            for (AssemblyLocation compatible : compatibles) {
                double currentScore = compatible.tags().similarityWith(location.tags());
                // The first candidate is always taken. For scores 0.5, 0.8, 0.8, 0.3 the list goes
                // [a] at 0.5, then is cleared to [b] at 0.8, grows to [b, c] on the tie, and skips
                // the last.
                if (bestScoreLocations.isEmpty() || currentScore >= score) {
                    if (Double.compare(currentScore, score) != 0) {
                        score = currentScore;
                        bestScoreLocations.clear();
                    }
                    bestScoreLocations.add(compatible);
                }
            }
        } else {
            score = 1.0;
            bestScoreLocations.addAll(compatibles);
        }
        return new Pair2(bestScoreLocations, score);
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact class, so a subclass instance never equals this one; tags are
        // ignored.
        if (o == null || o.getClass() != AssemblyMaleLocation.class) {
            return false;
        }
        AssemblyMaleLocation other = (AssemblyMaleLocation) o;
        return other.id == this.id;
    }

    public AssemblyTags getTags() {
        return this.tags;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = CollectionUtils.hash(result, this.id);
        return result;
    }

    @Override
    public String toString() {
        return this.id + " Tags : " + this.tags.toString();
    }

    public int compareTo(AssemblyMaleLocation other) {
        return CollectionUtils.compare(this.id, other.id);
    }
}

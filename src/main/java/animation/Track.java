/*
 * Data only; each of the three lists is independent, so a track may move a node without rotating
 * or scaling it.
 */
package animation;

import app.inner.WeightedItem;
import app.util.InnerArray;

/**
 * The keyframes of one node of an animation clip: translations (keyframes), rotations
 * (keyframeList) and scalings, each a WeightedItem whose weight is its time. A null list leaves
 * that part of the node's pose alone.
 */
public final class Track {
    public String nodeName;
    public InnerArray<WeightedItem> keyframes;
    public InnerArray<WeightedItem> keyframeList;
    public InnerArray<WeightedItem> scalings;
}

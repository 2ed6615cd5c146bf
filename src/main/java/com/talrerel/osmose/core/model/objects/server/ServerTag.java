/*
 * Models tags whose name may hold a '/' that separates a category from the tag's own name, as in
 * "Color/Red". ServerTags groups simple tags that share one category. Both classes supply
 * ServerTagBase's sorting values (family, name, position) and a simpleCompareTo that ranks a group
 * before a simple tag.
 */
package com.talrerel.osmose.core.model.objects.server;

import com.talrerel.osmose.core.model.interfaces.Tag;

import app.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerTag extends ServerTagBase implements Tag {

  private final long id;
  private final String name;
  private final int position;

  public ServerTag(final long id, final String name, final Catalog catalog, final int position) {
    super(catalog, ServerTagType.SIMPLE);
    this.id = id;
    this.name = name;
    this.position = position;
  }

  public String categoryOrName() {
    // Cuts at the first slash: "Color/Red" gives "Color", a name with no slash is returned whole,
    // and a null name gives "".
    return isCategorized() ? name.substring(0, name.indexOf('/')) : name != null ? name : "";
  }

  public String displayableFullName() {
    // Every slash is replaced, so "A/B/C" becomes "A : B : C".
    return isCategorized() ? name.replaceAll("/", " : ") : name != null ? name : "";
  }

  @Override
  public long id() {
    return id;
  }

  @Override
  public int hashCodeInternal() {
    return CollectionUtils.hash(0, id);
  }

  public boolean isCategorized() {
    return name != null && name.contains("/");
  }

  @Override
  public String name() {
    return name;
  }

  public String nameWhenCategorized() {
    // Keeps the text after the first slash, so "Color/Red" gives "Red" and "A/B/C" gives "B/C".
    // For "Color/", indexOf plus one equals the length, which yields "" without going out of
    // range.
    return isCategorized() ? name.substring(Math.min(name.indexOf('/') + 1, name.length())) : name != null ? name : "";
  }

  public int position() {
    return position;
  }

  @Override
  public String sortingFamily() {
    return "";
  }

  @Override
  public int simpleCompareTo(final ServerTagBase serverTag) {
    // Against any other class this returns 1, so a simple tag sorts after a group. ServerTags
    // returns -1 in the mirrored case.
    return serverTag.getClass().equals(this.getClass())
        ? CollectionUtils.compareStrings(sortingName(), serverTag.sortingName()) : 1;
  }

  @Override
  public String sortingName() {
    return nameWhenCategorized();
  }

  @Override
  public int sortingPosition() {
    return position;
  }

  @Override
  public String toString() {
    return isCategorized() ? nameWhenCategorized() : name();
  }

  /** Server tags grouped under a single category. */
  public static class ServerTags extends ServerTagBase {

    private final String category;
    private final List<ServerTag> tags = new ArrayList<>();

    public ServerTags(final ServerTag serverTag) {
      super(serverTag.catalog(), ServerTagType.CATEGORIZED);
      category = serverTag.categoryOrName();
      tags.add(serverTag);
    }

    public final void add(final ServerTag serverTag) {
      // The match goes through categoryOrName, so an uncategorized tag named "Color" is accepted
      // into the "Color" group.
      if (!serverTag.categoryOrName().equals(category))
        throw new IllegalArgumentException(
            "Trying to add a tag with a different category ! Category is "
                + serverTag.categoryOrName()
                + ", should be : "
                + category);
      tags.add(serverTag);
    }

    public final String category() {
      return category;
    }

    @Override
    public int hashCodeInternal() {
      return CollectionUtils.hash(CollectionUtils.hash(0, category), tags);
    }

    @Override
    public String sortingFamily() {
      return "";
    }

    @Override
    public int simpleCompareTo(final ServerTagBase serverTag) {
      return serverTag.getClass().equals(this.getClass())
          ? CollectionUtils.compareStrings(sortingName(), serverTag.sortingName()) : -1;
    }

    @Override
    public String sortingName() {
      return category;
    }

    @Override
    public int sortingPosition() {
      // Integer.MIN_VALUE marks "not set yet", so the first tag always replaces it. After that,
      // the smallest position wins: tags at 5, 3 and 8 give 3. The constructor adds one tag, so
      // the list starts non-empty.
      int sortingPosition = Integer.MIN_VALUE;
      for (final ServerTag tag : tags)
        if (tag.position() < sortingPosition || sortingPosition <= Integer.MIN_VALUE)
          sortingPosition = tag.position();
      return sortingPosition;
    }

    public final List<ServerTag> tags() {
      return tags;
    }
  }
}

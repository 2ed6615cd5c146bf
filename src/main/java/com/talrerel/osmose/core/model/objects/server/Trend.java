/*
 * A home slide of type TREND that carries its points of information and files under "trend" with
 * its id.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.android.util.Pair2;

import com.talrerel.osmose.core.model.enums.home_slides.HomeSlideType;

import java.util.List;

public class Trend extends HomeSlide {

  private final List<PhotoPointOfInformation> trendPois;

  public Trend(
    long trendId,
    int order,
    List<PhotoPointOfInformation> trendPois
  ) {
    super(trendId, order);
    this.trendPois = trendPois;
  }

  @Override
  public Pair2 getFileableInfo() {
    return new Pair2("trend", id());
  }

  /**
   * Returns the list given to the constructor as is.
   */
  public List<PhotoPointOfInformation> getPois() {
    return trendPois;
  }

  @Override
  public HomeSlideType getType() {
    return HomeSlideType.TREND;
  }
}

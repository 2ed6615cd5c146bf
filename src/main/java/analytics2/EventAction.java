/*
 * Lists the user actions that can be tracked, each mapped to the camelCase key sent with the
 * event; Analytics.track pairs one with an optional label.
 */
package analytics2;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/** Encapsulates all types of events that are tracked. */
@RequiredArgsConstructor
public enum EventAction {
  CREATE_PROJECT("createProject"),
  DISPLAY_CATEGORY("displayCategory"),
  PRODUCT_SEARCH("productSearch"),
  RATING_BAD("ratingBad"),
  RATING_GOOD("ratingGood"),
  SEND_CART("sendCart"),
  SEND_CART_TO_WEBVIEW("sendCartToWebview"),
  SEND_WEB_FORM("sendWebForm"),
  SEND_QUOTE("sendQuote"),
  SHARE_SCREENSHOT("shareScreenshot"),
  START("start"),
  STORE_FEEDBACK_DECLINED("storeFeedbackDeclined");

  @Getter private final String analyticsKey;
}

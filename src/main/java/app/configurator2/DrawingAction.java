/*
 * Defines the configurator's buttons as enum constants. Each constant fixes its ControlsLayout
 * kind at construction. It starts with an icon and a label resource, -1 tints and a false
 * activated flag, and all of these are public mutable fields. getButtonInput maps a constant to an
 * AnalyticsEvent; some constants share one event and many get null. getEntries lists the constants
 * in declaration order. Each enum constant is a single instance for the whole process, so a write
 * to any of its mutable fields is seen by every later reader of that constant.
 */
package app.configurator2;

import app.events2.AnalyticsEvent;
import com.talrerel.osmose.android.duvivier.R;

import kotlin.enums.EnumEntries;

/**
 * The configurator's buttons: each key carries its layout style, icon and label, and the tint
 * overrides and activated flag that the menu applies when it builds the key's view. The icon and
 * label of some keys are rewritten at build time (direct send, recap), so they stay mutable.
 */
public enum DrawingAction {
  /**
   * This is the only ICON_EMPHASIS constant, and DUPLICATE and PROJECT_ADD reuse its add icon.
   */
  ADD_FURNITURE(ControlsLayout.ICON_EMPHASIS, R.drawable.ic_action_add, R.string.configurator_button_add_furniture),
  BOOKMARKS(ControlsLayout.ICON, R.drawable.ic_action_bookmarks, R.string.configurator_button_bookmarks),
  /**
   * Each closed menu constant has an _OPENED twin. The twin reports the same event in
   * getButtonInput but starts with the down arrow icon, so switching between the two constants
   * changes the icon while the reported event stays the same.
   */
  CAMERA_MODES(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_camera_modes),
  CAMERA_MODES_OPENED(ControlsLayout.ICON, R.drawable.ic_arrow_bottom_light, R.string.configurator_button_camera_modes_opened),
  /**
   * Reports the same WHITEPAGE_CANCEL event as the WHITEPAGE_CANCEL constant further down,
   * although the two have different label resources.
   */
  CANCEL_WHITE_PAGE(ControlsLayout.ICON, R.drawable.ic_action_close, R.string.configurator_button_cancel_white_page),
  /**
   * The only BASIC_COUNT constant.
   */
  CART(ControlsLayout.BASIC_COUNT, R.drawable.ic_cart, R.string.configurator_button_cart),
  /**
   * Has no case in getButtonInput, so it reports no event (null).
   */
  CATALOG(ControlsLayout.ICON, R.drawable.ic_action_catalog, R.string.configurator_button_catalog),
  /**
   * None of the three CEILING_EDITOR constants reports an event. RESET and VALIDATE also start
   * with the same generic ic_visualization icon, so only their labels tell them apart.
   */
  CEILING_EDITOR_CANCEL(ControlsLayout.ICON, R.drawable.ic_action_close, R.string.configurator_button_ceiling_editor_cancel),
  CEILING_EDITOR_RESET(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_ceiling_editor_reset),
  CEILING_EDITOR_VALIDATE(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_ceiling_editor_validate),
  /**
   * Neither centering constant reports an event.
   */
  CENTER_PRODUCT_X(ControlsLayout.ICON, R.drawable.ic_dimen_x, R.string.configurator_button_center_product_x),
  CENTER_PRODUCT_Y(ControlsLayout.ICON, R.drawable.ic_dimen_y, R.string.configurator_button_center_product_y),
  /**
   * Reports no event.
   */
  CLOSE_KITCHEN_HELPER(ControlsLayout.ICON, R.drawable.ic_action_close, R.string.configurator_button_close_kitchen_helper),
  CONFIGURE_ACCESSORIES(ControlsLayout.ICON, R.drawable.ic_config_accessories, R.string.configurator_button_configure_accessories),
  CONFIGURE_SHADES(ControlsLayout.ICON, R.drawable.ic_config_shades, R.string.configurator_button_configure_shades),
  DATASHEET(ControlsLayout.ICON, R.drawable.ic_datasheet, R.string.configurator_button_datasheet),
  /**
   * One of three BASIC constants, with PROJECT_CREATE_CAPTURE and RECAP. DIRECT_SEND and RECAP
   * start with the same send icon, so a caller that needs them to look different must change
   * buttonIcon or rely on the label.
   */
  DIRECT_SEND(ControlsLayout.BASIC, R.drawable.ic_send, R.string.configurator_button_direct_send),
  DRAWING_CLEAR(ControlsLayout.ICON, R.drawable.ic_delete, R.string.configurator_button_drawing_clear),
  DRAWING_REDO(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_drawing_redo),
  DRAWING_UNDO(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_drawing_undo),
  DRAWING_VALIDATE(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_drawing_validate),
  /**
   * Reports DUPLICATE_FURNITURE rather than an event with its own name.
   */
  DUPLICATE(ControlsLayout.ICON, R.drawable.ic_action_add, R.string.configurator_button_duplicate),
  /**
   * The four ERASER_CORRECTION constants report the ERASER_FIX events with the matching suffix.
   */
  ERASER_CORRECTION_APPLY(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_eraser_correction_apply),
  ERASER_CORRECTION_CANCEL(ControlsLayout.ICON, R.drawable.ic_action_close, R.string.configurator_button_eraser_correction_cancel),
  ERASER_CORRECTION_RESET(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_eraser_correction_reset),
  ERASER_CORRECTION_VALIDATE(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_eraser_correction_validate),
  /**
   * F360_PREVIOUS shares the PREVIOUS_PRODUCT event with PREVIOUS_PRODUCT, and FURNITURE_NEXT
   * shares NEXT_PRODUCT with NEXT_PRODUCT.
   */
  F360_PREVIOUS(ControlsLayout.ICON, R.drawable.ic_arrow_left, R.string.configurator_button_f360_previous),
  FURNITURE_NEXT(ControlsLayout.ICON, R.drawable.ic_arrow_right, R.string.configurator_button_furniture_next),
  /**
   * HELP_PHOTO, INFO, MASK and MULTIDRAWING report no event.
   */
  HELP_PHOTO(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_help_photo),
  INFO(ControlsLayout.ICON, R.drawable.ic_datasheet, R.string.configurator_button_info),
  LINE_EDITOR_CLEAR(ControlsLayout.ICON, R.drawable.ic_delete, R.string.configurator_button_line_editor_clear),
  LINE_EDITOR_VALIDATE_RESULT(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_line_editor_validate_result),
  MASK(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_mask),
  MENU_CONFIGURATOR(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_menu_configurator),
  MENU_CONFIGURATOR_OPENED(ControlsLayout.ICON, R.drawable.ic_arrow_bottom_light, R.string.configurator_button_menu_configurator_opened),
  MENU_END_ACTIONS(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_menu_end_actions),
  MENU_END_ACTIONS_OPENED(ControlsLayout.ICON, R.drawable.ic_arrow_bottom_light, R.string.configurator_button_menu_end_actions_opened),
  MENU_GENERAL(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_menu_general),
  MENU_GENERAL_OPENED(ControlsLayout.ICON, R.drawable.ic_arrow_bottom_light, R.string.configurator_button_menu_general_opened),
  MULTIDRAWING(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_multidrawing),
  /**
   * Only MULTI_SELECTION and PRICE_TOGGLE use ICON_FOR_TINT, and of the two only PRICE_TOGGLE
   * reports an event.
   */
  MULTI_SELECTION(ControlsLayout.ICON_FOR_TINT, R.drawable.ic_visualization, R.string.configurator_button_multi_selection),
  NEXT_PRODUCT(ControlsLayout.ICON, R.drawable.ic_arrow_right, R.string.configurator_button_next_product),
  /**
   * Reports WHITEPAGE_BEGIN rather than an event with its own name.
   */
  OPEN_WHITE_PAGE(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_open_white_page),
  PHOTO(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_photo),
  /**
   * Reports no event.
   */
  PHOTO_SHARE(ControlsLayout.ICON, R.drawable.ic_action_store_share, R.string.configurator_button_photo_share),
  /**
   * POIC and POII are the only ROUND_BIG_ICON constants, and each reports its own event. None of
   * their confirm or edit constants below reports one.
   */
  POIC(ControlsLayout.ROUND_BIG_ICON, R.drawable.ic_visualization, R.string.configurator_button_poic),
  POIC_CONFIRM_CANCEL(ControlsLayout.ICON, R.drawable.ic_action_close, R.string.configurator_button_poic_confirm_cancel),
  POIC_CONFIRM_DELETE(ControlsLayout.ICON, R.drawable.ic_delete, R.string.configurator_button_poic_confirm_delete),
  POIC_EDIT_DELETE(ControlsLayout.ICON, R.drawable.ic_delete, R.string.configurator_button_poic_edit_delete),
  POIC_EDIT_ERASER(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_poic_edit_eraser),
  POIC_EDIT_REDO(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_poic_edit_redo),
  POIC_EDIT_UNDO(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_poic_edit_undo),
  POIC_EDIT_VALIDATE(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_poic_edit_validate),
  POII(ControlsLayout.ROUND_BIG_ICON, R.drawable.ic_visualization, R.string.configurator_button_poii),
  POII_EDIT_DELETE(ControlsLayout.ICON, R.drawable.ic_delete, R.string.configurator_button_poii_edit_delete),
  POII_EDIT_VALIDATE(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_poii_edit_validate),
  PREVIOUS_PRODUCT(ControlsLayout.ICON, R.drawable.ic_arrow_left, R.string.configurator_button_previous_product),
  PRICE_TOGGLE(ControlsLayout.ICON_FOR_TINT, R.drawable.ic_reference, R.string.configurator_button_price_toggle),
  /**
   * Reports no event.
   */
  PRISE(ControlsLayout.ICON, R.drawable.ic_reference, R.string.configurator_button_prise),
  /**
   * PROJECT_CREATE and PROJECT_CREATE_CAPTURE both report PROJECT_CREATE, and PROJECT_SAVE reports
   * its own event. PROJECT_ADD, PROJECT_CANCEL_CREATION and PROJECT_LOAD report none.
   */
  PROJECT_ADD(ControlsLayout.ICON, R.drawable.ic_action_add, R.string.configurator_button_project_add),
  PROJECT_CANCEL_CREATION(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_project_cancel_creation),
  PROJECT_CREATE(ControlsLayout.ICON, R.drawable.ic_save, R.string.configurator_button_project_create),
  PROJECT_CREATE_CAPTURE(ControlsLayout.BASIC, R.drawable.ic_save, R.string.configurator_button_project_create_capture),
  PROJECT_LOAD(ControlsLayout.ICON, R.drawable.ic_action_open_project, R.string.configurator_button_project_load),
  PROJECT_SAVE(ControlsLayout.ICON, R.drawable.ic_save, R.string.configurator_button_project_save),
  RECAP(ControlsLayout.BASIC, R.drawable.ic_send, R.string.configurator_button_recap),
  REMOVE_FURNITURE(ControlsLayout.ICON, R.drawable.ic_delete, R.string.configurator_button_remove_furniture),
  REPLACE_FURNITURE(ControlsLayout.ICON, R.drawable.ic_action_catalog, R.string.configurator_button_replace_furniture),
  RESET(ControlsLayout.ICON, R.drawable.ic_action_close, R.string.configurator_button_reset),
  /**
   * Unlike RESET above, RESET_AR and RETOUR_AR report no event.
   */
  RESET_AR(ControlsLayout.ICON, R.drawable.ic_action_close, R.string.configurator_button_reset_ar),
  RETOUR_AR(ControlsLayout.ICON, R.drawable.ic_action_close, R.string.configurator_button_retour_ar),
  /**
   * Reports SCREENSHOTATOR_TOOLS_OPENING.
   */
  SCREENSHOTATOR_TOOLS(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_screenshotator_tools),
  /**
   * Both switch constants report SWITCH_3D.
   */
  SWITCH_360(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_switch_360),
  SWITCH_AR(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_switch_ar),
  /**
   * Reports no event, unlike WHITEPAGE_TAKE_PHOTO below, which has its own.
   */
  TAKE_PHOTO_FOR_WHITE_PAGE(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_take_photo_for_white_page),
  THEMES(ControlsLayout.ICON, R.drawable.ic_config_shades, R.string.configurator_button_themes),
  VERTICALITY_VALIDATE(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_verticality_validate),
  /**
   * VIDEO reports no event while VIDEOS does; in the same way WEBLINK has none while WEB does.
   */
  VIDEO(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_video),
  VIDEOS(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_videos),
  WEB(ControlsLayout.ICON, R.drawable.ic_website_product, R.string.configurator_button_web),
  WEBLINK(ControlsLayout.ICON, R.drawable.ic_website_product, R.string.configurator_button_weblink),
  WHITEPAGE_CANCEL(ControlsLayout.ICON, R.drawable.ic_action_close, R.string.configurator_button_whitepage_cancel),
  WHITEPAGE_OPEN_CAMERA(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_whitepage_open_camera),
  WHITEPAGE_TAKE_PHOTO(ControlsLayout.ICON, R.drawable.ic_visualization, R.string.configurator_button_whitepage_take_photo);

  /**
   * Fixed at construction and read through getType. Unlike the icon and the label, it cannot be
   * reassigned afterwards.
   */
  private final ControlsLayout type;
  /**
   * Drawable resource id. It is public and mutable, so a write changes the icon for every later
   * use of this constant.
   */
  public int buttonIcon;
  /**
   * String resource id of the label. It is shared and mutable in the same way as buttonIcon.
   */
  public int buttonText;
  /** Colour state list applied to the background, or -1 for none. */
  public int backgroundTintOverride = -1;
  /** Colour state list applied to the icon, or -1 for none. */
  public int drawableTintOverride = -1;
  /** Icon tint used over the background bar, or -1 to use drawableTintOverride. */
  public int drawableTintOverrideWithBackgroundBar = -1;
  /**
   * Starts false and can be written directly or through setIsActivated; both paths change the one
   * value that every user of the constant sees.
   */
  public boolean isActivated;

  /**
   * A setter alongside the public field, writing the same shared state.
   */
  public void setIsActivated(boolean activated) {
    isActivated = activated;
  }
  /** New buttons start visible. */
  public final boolean defaultState = true;

  /**
   * The tints and isActivated are not constructor parameters, so every constant starts with -1
   * tints and a false flag until a caller writes them.
   */
  DrawingAction(ControlsLayout type, int buttonIcon, int buttonText) {
    this.type = type;
    this.buttonIcon = buttonIcon;
    this.buttonText = buttonText;
  }

  public final ControlsLayout getType() {
    return this.type;
  }

  /** The input a click on this button sends to the presenter; null for a button that sends none. */
  public final AnalyticsEvent getButtonInput() {
    // Adjacent case labels fall through to one return, so MENU_GENERAL and MENU_GENERAL_OPENED,
    // for example, both give MENU_GENERAL. The switch is on the constant itself, so the result
    // never depends on the mutable fields, and a new constant without a case reaches default.
    switch (this) {
      case ADD_FURNITURE: return AnalyticsEvent.ADD_FURNITURE;
      case BOOKMARKS: return AnalyticsEvent.BOOKMARKS;
      case CAMERA_MODES:
      case CAMERA_MODES_OPENED: return AnalyticsEvent.CAMERA_MODES;
      case CANCEL_WHITE_PAGE:
      case WHITEPAGE_CANCEL: return AnalyticsEvent.WHITEPAGE_CANCEL;
      case CART: return AnalyticsEvent.CART;
      case CONFIGURE_ACCESSORIES: return AnalyticsEvent.CONFIGURE_ACCESSORIES;
      case CONFIGURE_SHADES: return AnalyticsEvent.CONFIGURE_SHADES;
      case DATASHEET: return AnalyticsEvent.DATASHEET;
      case DIRECT_SEND: return AnalyticsEvent.DIRECT_SEND;
      case DRAWING_CLEAR: return AnalyticsEvent.DRAWING_CLEAR;
      case DRAWING_REDO: return AnalyticsEvent.DRAWING_REDO;
      case DRAWING_UNDO: return AnalyticsEvent.DRAWING_UNDO;
      case DRAWING_VALIDATE: return AnalyticsEvent.DRAWING_VALIDATE;
      case DUPLICATE: return AnalyticsEvent.DUPLICATE_FURNITURE;
      case ERASER_CORRECTION_APPLY: return AnalyticsEvent.ERASER_FIX_APPLY;
      case ERASER_CORRECTION_CANCEL: return AnalyticsEvent.ERASER_FIX_CANCEL;
      case ERASER_CORRECTION_RESET: return AnalyticsEvent.ERASER_FIX_RESET;
      case ERASER_CORRECTION_VALIDATE: return AnalyticsEvent.ERASER_FIX_VALIDATE;
      case F360_PREVIOUS:
      case PREVIOUS_PRODUCT: return AnalyticsEvent.PREVIOUS_PRODUCT;
      case FURNITURE_NEXT:
      case NEXT_PRODUCT: return AnalyticsEvent.NEXT_PRODUCT;
      case LINE_EDITOR_CLEAR: return AnalyticsEvent.LINE_EDITOR_CLEAR;
      case LINE_EDITOR_VALIDATE_RESULT: return AnalyticsEvent.LINE_EDITOR_VALIDATE_RESULT;
      case MENU_CONFIGURATOR:
      case MENU_CONFIGURATOR_OPENED: return AnalyticsEvent.MENU_CONFIGURATOR;
      case MENU_END_ACTIONS:
      case MENU_END_ACTIONS_OPENED: return AnalyticsEvent.MENU_END_ACTIONS;
      case MENU_GENERAL:
      case MENU_GENERAL_OPENED: return AnalyticsEvent.MENU_GENERAL;
      case OPEN_WHITE_PAGE: return AnalyticsEvent.WHITEPAGE_BEGIN;
      case PHOTO: return AnalyticsEvent.PHOTO;
      case POIC: return AnalyticsEvent.POIC;
      case POII: return AnalyticsEvent.POII;
      case PRICE_TOGGLE: return AnalyticsEvent.PRICE_TOGGLE;
      case PROJECT_CREATE_CAPTURE:
      case PROJECT_CREATE: return AnalyticsEvent.PROJECT_CREATE;
      case PROJECT_SAVE: return AnalyticsEvent.PROJECT_SAVE;
      case RECAP: return AnalyticsEvent.RECAP;
      case REMOVE_FURNITURE: return AnalyticsEvent.REMOVE_FURNITURE;
      case REPLACE_FURNITURE: return AnalyticsEvent.REPLACE_FURNITURE;
      case RESET: return AnalyticsEvent.RESET;
      case SCREENSHOTATOR_TOOLS: return AnalyticsEvent.SCREENSHOTATOR_TOOLS_OPENING;
      case SWITCH_360:
      case SWITCH_AR: return AnalyticsEvent.SWITCH_3D;
      case THEMES: return AnalyticsEvent.THEMES;
      case VERTICALITY_VALIDATE: return AnalyticsEvent.VERTICALITY_VALIDATE;
      case VIDEOS: return AnalyticsEvent.VIDEOS;
      case WEB: return AnalyticsEvent.WEB;
      case WHITEPAGE_OPEN_CAMERA: return AnalyticsEvent.WHITEPAGE_OPEN_CAMERA;
      case WHITEPAGE_TAKE_PHOTO: return AnalyticsEvent.WHITEPAGE_TAKE_PHOTO;
      // Every constant that reports no event ends here, so callers must treat null as meaning
      // there is no event.
      default: return null;
    }
  }

  /**
   * Built once at class initialisation from values(), so it holds the constants in declaration
   * order.
   */
  private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

  /**
   * Returns the same shared EnumEntries on every call, whereas values() returns a fresh array each
   * time.
   */
  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}

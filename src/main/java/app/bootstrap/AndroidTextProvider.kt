/*
 * Answers the model's text requests on Android by mapping each Strings constant to a string
 * resource, read through TextHelpers.stringOf with the stored context. A few entries do more: they
 * load the application id, turn line breaks into HTML, capitalize a label, or copy bundled model
 * assets into the cache and return a file path. Constants not listed fall through to the parent
 * AppModelImpl. Many constants share one resource, so editing a resource changes every text mapped
 * to it.
 */
package app.bootstrap

import android.content.Context
import app.files.AppModelImpl
import app.launch.UiUtils
import com.talrerel.osmose.android.TalrerelApplication
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.application.Strings
import kotlin.jvm.internal.*
import app.merged.TextHelpers

/**
 * Resolves application strings from Android resources.
 */
internal class AndroidTextProvider(
    context: Context,
) : AppModelImpl(context) {
    /**
     * Each request is worked out afresh in this method; nothing is kept here between calls.
     */
    override fun text(stringType: Strings): String =
        // The model's code names some texts twice (mail, recap and price texts): both names share an arm.
        when (stringType) {
            Strings.API_KEY_ANALYTICS -> TextHelpers.stringOf(context, R.string.analytics_service_key)
            Strings.QUOTE_SERVICE_KEY -> TextHelpers.stringOf(context, R.string.quote_service_key)
            // load() must run before loadedValue(); the `!!` throws NullPointerException if the
            // value is still null after loading.
            Strings.APPLICATION_ID -> {
                TalrerelApplication.load()
                TalrerelApplication.loadedValue()!!
            }
            Strings.BAD_VERSION -> TextHelpers.stringOf(context, R.string.error_bad_version)
            Strings.DIRECTIVES -> {
                val text = TextHelpers.stringOf(context, R.string.mail_header)
                // Both escaped "\n" sequences and real line breaks become HTML breaks
                if (text.contains("\\n")) {
                    // Escaped sequences take priority. If the text holds both forms, only the
                    // two-character backslash-n pairs are replaced and real newlines stay, e.g. a,
                    // backslash-n, b, newline, c gives a<br/>b, newline, c.
                    text.replace("\\n", "<br/>")
                } else if (text.contains("\n")) {
                    // The one-character newline used as a regex matches every real line break, so
                    // x, newline, y, newline, z becomes x<br/>y<br/>z.
                    text.replace("\n".toRegex(), "<br/>")
                } else {
                    // Text with neither form comes back unchanged.
                    text
                }
            }
            Strings.FILE_CART_EMAIL -> TextHelpers.stringOf(context, R.string.article)
            Strings.MAIL_GENERIC_END, Strings.CART_EMAIL_COURTESY -> TextHelpers.stringOf(context, R.string.mail_end)
            Strings.MAIL_GENERIC_TEXT, Strings.CART_EMAIL_GENERIC_TEXT -> TextHelpers.stringOf(context, R.string.mail_generic_text)
            Strings.MAIL_GENERIC_INTRODUCTION, Strings.CART_EMAIL_INTRODUCTION -> TextHelpers.stringOf(context, R.string.mail_intro)
            Strings.MAIL_GENERIC_INTRODUCTION_DETAIL, Strings.CART_EMAIL_INTRODUCTION_BIS -> TextHelpers.stringOf(context, R.string.mail_intro_bis)
            Strings.MAIL_PRICE_DIM, Strings.CART_EMAIL_PARAMETRIC_TITLE -> TextHelpers.stringOf(context, R.string.dimensions)
            Strings.MAIL_PRICE_DIM_DEPTH, Strings.CART_EMAIL_PARAMETRIC_DEPTH -> TextHelpers.stringOf(context, R.string.depth)
            Strings.MAIL_PRICE_DIM_DOORS_COUNT, Strings.CART_EMAIL_PARAMETRIC_DOOR_COUNT -> TextHelpers.stringOf(context, R.string.doors_count)
            Strings.MAIL_PRICE_DIM_HEIGHT, Strings.CART_EMAIL_PARAMETRIC_HEIGHT -> TextHelpers.stringOf(context, R.string.height)
            Strings.MAIL_PRICE_DIM_MM, Strings.CART_EMAIL_PARAMETRIC_UNITS -> TextHelpers.stringOf(context, R.string.mm)
            Strings.MAIL_PRICE_DIM_WIDTH, Strings.CART_EMAIL_PARAMETRIC_WIDTH -> TextHelpers.stringOf(context, R.string.width)
            Strings.MAIL_PRICE_INDICATED, Strings.CART_EMAIL_PRICE_INDICATIVE -> TextHelpers.stringOf(context, R.string.indicated_price)
            Strings.MAIL_PRICE_TOTAL, Strings.CART_EMAIL_PRICE_TOTAL -> TextHelpers.stringOf(context, R.string.total_price)
            // Only this constant maps to sentence_mail_price_detail here; it has no paired name in
            // this method.
            Strings.MAIL_PRICE_TOTAL_SENTENCE -> TextHelpers.stringOf(context, R.string.sentence_mail_price_detail)
            Strings.MAIL_PRICE_QTY, Strings.CART_EMAIL_QUANTITY -> TextHelpers.stringOf(context, R.string.quantity)
            Strings.MAIL_SUBJECT, Strings.CART_EMAIL_SUBJECT -> TextHelpers.stringOf(context, R.string.cart_mail_subject)
            Strings.CART_EMAIL_CONTACT -> TextHelpers.stringOf(context, R.string.mail_contact)
            Strings.CART_EMAIL_CONFIG_HEADER -> TextHelpers.stringOf(context, R.string.product)
            // The mask labels reuse the depth and height resources that the price-dimension arms
            // also read, so changing either resource changes both places; length is read only
            // here.
            Strings.MASK_DIM_LENGTH -> TextHelpers.stringOf(context, R.string.length)
            Strings.MASK_DIM_DEPTH -> TextHelpers.stringOf(context, R.string.depth)
            Strings.MASK_DIM_HEIGHT -> TextHelpers.stringOf(context, R.string.height)
            // S_COLUMN and COLON both return the colon resource.
            Strings.S_COLUMN, Strings.COLON -> TextHelpers.stringOf(context, R.string.colon)
            Strings.N_PRODUCTS, Strings.CONFIGURATOR_N_PRODUCTS -> TextHelpers.stringOf(context, R.string.products_n)
            // The trailing comma after a single constant is valid Kotlin; the arm still matches
            // only CATEGORIES, and PROJECTS below has the same form.
            Strings.CATEGORIES,
            ->
                TextHelpers.stringOf(
                    context,
                    R.string.configurator_banner_chooser_categories,
                )
            // Finishings, accessories and models pass their label through TextHelpers.capitalizeFirst as well; the other
            // entries return TextHelpers.stringOf unchanged.
            Strings.FINISHINGS -> TextHelpers.capitalizeFirst(TextHelpers.stringOf(context, R.string.material))
            Strings.ACCESSORIES -> TextHelpers.capitalizeFirst(TextHelpers.stringOf(context, R.string.banner_accessory_chooser))
            Strings.MODELS -> TextHelpers.capitalizeFirst(TextHelpers.stringOf(context, R.string.module))
            Strings.PROJECTS,
            ->
                TextHelpers.stringOf(
                    context,
                    R.string.furniture_selections,
                )
            // Shares inn_money_symbol with CURRENCY_DEFAULT near the end of the list.
            Strings.TALREREL_MONEY_SYMBOL -> TextHelpers.stringOf(context, R.string.inn_money_symbol)
            Strings.DEFAULT_LOGIN -> TextHelpers.stringOf(context, R.string.default_login)
            Strings.ERROR_CAPTURE -> TextHelpers.stringOf(context, R.string.error_capture_creation)
            Strings.ERROR_GENERIC -> TextHelpers.stringOf(context, R.string.error_generic)
            Strings.ERROR_MASK_CREATION -> TextHelpers.stringOf(context, R.string.error_mask_creation)
            Strings.ERROR_NO_MARKER -> TextHelpers.stringOf(context, R.string.error_no_marker)
            // ERROR_ON_3D_MODEL and ERROR_ON_MODEL read the same error_on_model resource.
            Strings.ERROR_ON_3D_MODEL -> TextHelpers.stringOf(context, R.string.error_on_model)
            Strings.ERROR_ON_ACCESSORY -> TextHelpers.stringOf(context, R.string.error_on_accessory)
            Strings.ERROR_ON_ACCESSORY_SPACE -> TextHelpers.stringOf(context, R.string.error_on_accessory_no_space)
            Strings.ERROR_ON_ELEMENT -> TextHelpers.stringOf(context, R.string.error_on_element)
            Strings.ERROR_ON_ELEMENT_DOWNLOAD -> TextHelpers.stringOf(context, R.string.error_on_element_download)
            // ERROR_ON_ELEMENT_SPACE and ERROR_ON_MODEL_SPACE both read error_not_enough_space,
            // while ERROR_ON_MODEL_SPACE_SIMPLIFIED has its own resource.
            Strings.ERROR_ON_ELEMENT_SPACE -> TextHelpers.stringOf(context, R.string.error_not_enough_space)
            Strings.ERROR_ON_MODEL -> TextHelpers.stringOf(context, R.string.error_on_model)
            Strings.ERROR_ON_MODEL_DOWNLOAD -> TextHelpers.stringOf(context, R.string.error_on_model_download)
            Strings.ERROR_ON_MODEL_SPACE -> TextHelpers.stringOf(context, R.string.error_not_enough_space)
            Strings.ERROR_ON_MODEL_SPACE_SIMPLIFIED -> TextHelpers.stringOf(context, R.string.error_on_model_no_space)
            Strings.ERROR_ON_MODEL_REMOVE -> TextHelpers.stringOf(context, R.string.error_on_model_remove)
            Strings.ERROR_PROJECT -> TextHelpers.stringOf(context, R.string.error_project_invalid)
            Strings.ERROR_PROJECT_DELETED -> TextHelpers.stringOf(context, R.string.error_project_deleted)
            Strings.ERROR_PROJECT_OLD_VERSION -> TextHelpers.stringOf(context, R.string.error_project_version_update_app)
            Strings.ERROR_PROJECT_UNREADABLE -> TextHelpers.stringOf(context, R.string.error_project_version_unreadable)
            Strings.ERROR_SCREENSHOT -> TextHelpers.stringOf(context, R.string.error_screenshot_creation)
            Strings.ERROR_WEB_LINK_MISSING -> TextHelpers.stringOf(context, R.string.error_web_link_missing)
            Strings.ERROR_WHITE_PAGE_DASHBOARD -> TextHelpers.stringOf(context, R.string.error_white_page_detection)
            Strings.ERROR_WHITE_PAGE_DETECTION -> TextHelpers.stringOf(context, R.string.error_white_page_ambiguous)
            Strings.EXTERNAL_ANALYTICS_ORIGIN -> TextHelpers.stringOf(context, R.string.external_analytics_origin)
            // The maximum weight labels and the mail weight units come in kilogram and pound
            // pairs, each with its own resource.
            Strings.KG_MAX -> TextHelpers.stringOf(context, R.string.kilo_max)
            Strings.LB_MAX -> TextHelpers.stringOf(context, R.string.lbs_max)
            Strings.MAIL_WEIGHT_KG -> TextHelpers.stringOf(context, R.string.kg)
            Strings.MAIL_WEIGHT_LB -> TextHelpers.stringOf(context, R.string.lbs)
            // LANGUAGE and LANGUAGE_CODE (near the end) both return language_code.
            Strings.LANGUAGE -> TextHelpers.stringOf(context, R.string.language_code)
            // The missing-dimensions and missing-weight cases in the mail show the same sentence.
            Strings.MAIL_DIMENSIONS_NONE -> TextHelpers.stringOf(context, R.string.sentence_no_information)
            Strings.MAIL_WEIGHT_NONE -> TextHelpers.stringOf(context, R.string.sentence_no_information)
            Strings.MATERIAL_OPTION, Strings.OPTION -> TextHelpers.stringOf(context, R.string.option)
            // MATERIAL_OTHERS reads accessories, while MATERIAL_OTHERS_ with the trailing
            // underscore reads others; they are separate constants with separate results.
            Strings.MATERIAL_OTHERS -> TextHelpers.stringOf(context, R.string.accessories)
            Strings.MATERIAL_OTHERS_ -> TextHelpers.stringOf(context, R.string.others)
            Strings.MATERIAL_SHADES -> TextHelpers.stringOf(context, R.string.shades)
            // MARKER_TEMPORARY and TEMPORARY_MARKER both return core_service_key, read like any
            // other string resource.
            Strings.MARKER_TEMPORARY -> TextHelpers.stringOf(context, R.string.core_service_key)
            Strings.MAIL_PRICE_ECO_TAX, Strings.PRICE_ECOTAX -> TextHelpers.stringOf(context, R.string.ecotax)
            Strings.MAIL_PRICE_ECO_TAX_SENTENCE, Strings.PRICE_SENTENCE_ECOTAX_INCLUDED -> TextHelpers.stringOf(context, R.string.sentence_ecotax)
            Strings.MAIL_PRICE_T_EXCISE_VAT, Strings.PRICE_TOTAL -> TextHelpers.stringOf(context, R.string.total)
            Strings.MAIL_PRICE_T_INCLUDED_VAT, Strings.PRICE_TOTAL_WITH_TAXES -> TextHelpers.stringOf(context, R.string.total_with_taxes)
            Strings.MAIL_PRICE_T_INCLUDED_VAT_ECO_TAX, Strings.PRICE_TOTAL_WITH_TAXES_AND_ECOTAX ->
                TextHelpers.stringOf(
                    context,
                    R.string.total_with_taxes_and_ecotax,
                )
            Strings.MY_PROJECT, Strings.PROJECT_DEFAULT_NAME -> TextHelpers.stringOf(context, R.string.my_project)
            Strings.TEMPORARY_MARKER -> TextHelpers.stringOf(context, R.string.core_service_key)
            Strings.MAIL_CART_ACCESSORIES -> TextHelpers.stringOf(context, R.string.accessories)
            // Three names share the price resource: the mail cart price, the recap base price and
            // the cart mail price with accessories.
            Strings.MAIL_CART_PRICE, Strings.RECAP_BASE_PRICE, Strings.CART_EMAIL_PRICE_WITH_ACCESSORIES -> TextHelpers.stringOf(context, R.string.price)
            Strings.MAIL_CART_REF, Strings.RECAP_REFERENCE -> TextHelpers.stringOf(context, R.string.reference)
            Strings.MAIL_CART_ON, Strings.RECAP_ON -> TextHelpers.stringOf(context, R.string.on)
            Strings.MAIL_CART_REF_SHORT, Strings.RECAP_SHORT_REFERENCE -> TextHelpers.stringOf(context, R.string.reference_short)
            // The shade modifiers in the cart mail use the doubled and rotated resources.
            Strings.MAIL_CART_SHADE_REPEAT -> TextHelpers.stringOf(context, R.string.doubled)
            Strings.MAIL_CART_SHADE_ROTATE -> TextHelpers.stringOf(context, R.string.rotated)
            // The shades resource answers many constants: MATERIAL_SHADES, the cart mail shade
            // rows, the summary and recap shade headers, and the theme chooser title and recap
            // theme header.
            Strings.MAIL_CART_SHADE_ROWS -> TextHelpers.stringOf(context, R.string.shades)
            Strings.MAIL_SUMMARY_ACCESSORIES, Strings.RECAP_ACCESSORY_HEADER -> TextHelpers.stringOf(context, R.string.accessories)
            Strings.MAIL_SUMMARY_SHADES, Strings.RECAP_SHADE_HEADER -> TextHelpers.stringOf(context, R.string.shades)
            Strings.ROOM_SURFACE_ERROR_INFORMATION ->
                TextHelpers.stringOf(
                    context,
                    R.string.room_surface_information,
                )
            Strings.SCREENSHOT_LEGAL_NOTICE -> TextHelpers.stringOf(context, R.string.sentence_screenshot_overlay)
            // The ecotax tags for customer and seller read their own resources.
            Strings.SENTENCE_ECOTAX_TAG_PRODUCT_CUSTOMER -> TextHelpers.stringOf(context, R.string.customer)
            Strings.SENTENCE_ECOTAX_TAG_PRODUCT_SELLER -> TextHelpers.stringOf(context, R.string.seller)
            // Copies shadow.jpg into the cache first and discards that result, then copies the
            // empty g3dj model and returns its absolute path. The result is an empty string when
            // the model copy returns null; a failed image copy does not change the result.
            Strings.ECOTAX_PATH -> {
                UiUtils.copyAssetToCache(context, "emptyModel/shadow.jpg")
                UiUtils.copyAssetToCache(context, "emptyModel/empty.g3dj")?.absolutePath ?: ""
            }
            // Follows the same steps as ECOTAX_PATH but returns the path of the i3db model.
            Strings.SHADOW_PATH -> {
                UiUtils.copyAssetToCache(context, "emptyModel/shadow.jpg")
                UiUtils.copyAssetToCache(context, "emptyModel/empty.i3db")?.absolutePath ?: ""
            }
            // The title of the shade and theme choosers, and the recaps' theme headers.
            Strings.PART_CHOOSER_THEME_TITLE, Strings.RECAP_THEME_HEADER -> TextHelpers.stringOf(context, R.string.shades)
            // The accessories resource also answers MATERIAL_OTHERS, MAIL_CART_ACCESSORIES and the
            // mail and recap accessory headers.
            Strings.RECAP_ASSEMBLY_THEME_HEADER, Strings.PART_CHOOSER_ACCESSORY_TITLE -> TextHelpers.stringOf(context, R.string.accessories)
            // The part chooser's default category (parts in none) and its search items' label.
            Strings.PART_CHOOSER_DEFAULT_CATEGORY -> TextHelpers.stringOf(context, R.string.others)
            Strings.SEARCH_STRING_LABEL -> TextHelpers.stringOf(context, R.string.search)
            // ALL and SEARCH_ITEM_ALL both return the all resource.
            Strings.ALL, Strings.SEARCH_ITEM_ALL -> TextHelpers.stringOf(context, R.string.all)
            Strings.SEARCH_ASK -> TextHelpers.stringOf(context, R.string.sentence_search_input)
            Strings.SUMMARY -> TextHelpers.stringOf(context, R.string.summary)
            Strings.SUMMARY_LEGAL_NOTICE -> TextHelpers.stringOf(context, R.string.sentence_summary_legal_notice)
            // The web form link is read from resources as a plain string, like the labels.
            Strings.WEB_LINK_FORM -> TextHelpers.stringOf(context, R.string.web_form_js_link)
            // This build names no account that logs in by itself.
            Strings.CREDENTIALS_AUTOLOG -> ""
            Strings.LANGUAGE_CODE -> TextHelpers.stringOf(context, R.string.language_code)
            Strings.CURRENCY_DEFAULT -> TextHelpers.stringOf(context, R.string.inn_money_symbol)
            else -> super.text(stringType)
        }
}

/*
 * Holds the views of the catalog contact form for a root view. The four header views and sixteen
 * form fields are LazyValue objects created through Checks.lazyValue, each from its own provider
 * class that is handed this holder. The photo slots are different: their views are found at once
 * with findView and grouped into PhotoUi objects keyed by index 0 to 3.
 */
package app.catalog.ui;

import android.view.View;

import app.android.base.ConfiguratorScreen;
import collections.MapUtils;
import app.lazy2.LazyValue;
import app.android.util.ValuePair;
import checks.Checks;

import com.talrerel.osmose.android.duvivier.R;
import com.google.android.material.textfield.TextInputLayout;
import com.talrerel.osmose.android.util.views.TalrerelButton;
import com.talrerel.osmose.android.util.views.TalrerelEditText;
import com.talrerel.osmose.android.util.views.TalrerelImageButton;
import com.talrerel.osmose.android.util.views.TalrerelTextView;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.android.util.views.TalrerelProgressBar;

import java.util.Map;

public final class ContactFormHolder extends ConfiguratorScreen {
    /**
     * Slot index n maps to the views whose ids end in n + 1; for example index 0 uses
     * catalog_contact_form_photo_1, add_photo_1, remove_photo_1 and photo_loading_1.
     */
    public final Map<Integer, PhotoUi> photoUisByIndex;
    /**
     * Header views of the form, set up in the constructor before the photo map.
     */
    public final LazyValue<TalrerelTextView> contactHeader;
    public final LazyValue<TalrerelTextView> contactTitle;
    public final LazyValue<TalrerelButton> contactSubtitle;
    public final LazyValue<TalrerelTextView> contactFooter;
    /**
     * From here to extraField the sixteen fields alternate between TextInputLayout and
     * TalrerelEditText types, starting with a TextInputLayout.
     */
    public final LazyValue<TextInputLayout> nameField;
    public final LazyValue<TalrerelEditText> emailField;
    public final LazyValue<TextInputLayout> phoneField;
    public final LazyValue<TalrerelEditText> addressField;
    public final LazyValue<TextInputLayout> companyField;
    public final LazyValue<TalrerelEditText> noteField;
    public final LazyValue<TextInputLayout> websiteField;
    public final LazyValue<TalrerelEditText> cityField;
    public final LazyValue<TextInputLayout> zipField;
    public final LazyValue<TalrerelEditText> countryField;
    public final LazyValue<TextInputLayout> mobileField;
    public final LazyValue<TalrerelEditText> faxField;
    public final LazyValue<TextInputLayout> birthdayField;
    public final LazyValue<TalrerelEditText> genderField;
    public final LazyValue<TextInputLayout> languageField;
    public final LazyValue<TalrerelEditText> extraField;

    public ContactFormHolder(final View root) {
        // The superclass receives the root before any view lookup, and the findView calls below
        // run after it.
        super(root);
        this.contactHeader = (LazyValue) Checks.lazyValue(new ContactFormTitleGetter(this));
        this.contactTitle = (LazyValue) Checks.lazyValue(new CatalogContactPresentationLookup(this));
        this.contactSubtitle = (LazyValue) Checks.lazyValue(new ContactFormValidateGetter(this));
        this.contactFooter = (LazyValue) Checks.lazyValue(new ContactFormAddPhotosTitleProvider(this));
        // Photo views are looked up here rather than lazily, so the root must already hold all
        // sixteen of them, four per slot, when the holder is built; PhotoUi checks every view it
        // is given.
        this.photoUisByIndex = MapUtils.mapFromPairs(new ValuePair[]{new ValuePair(0, new PhotoUi((TalrerelImageView)this.findView(R.id.catalog_contact_form_photo_1), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_add_photo_1), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_remove_photo_1), (TalrerelProgressBar)this.findView(R.id.catalog_contact_form_photo_loading_1))), new ValuePair(1, new PhotoUi((TalrerelImageView)this.findView(R.id.catalog_contact_form_photo_2), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_add_photo_2), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_remove_photo_2), (TalrerelProgressBar)this.findView(R.id.catalog_contact_form_photo_loading_2))), new ValuePair(2, new PhotoUi((TalrerelImageView)this.findView(R.id.catalog_contact_form_photo_3), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_add_photo_3), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_remove_photo_3), (TalrerelProgressBar)this.findView(R.id.catalog_contact_form_photo_loading_3))), new ValuePair(3, new PhotoUi((TalrerelImageView)this.findView(R.id.catalog_contact_form_photo_4), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_add_photo_4), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_remove_photo_4), (TalrerelProgressBar)this.findView(R.id.catalog_contact_form_photo_loading_4)))});
        // The view each field yields is decided by the provider class passed here, not by the
        // field's name; go by the provider when changing a field.
        this.nameField = (LazyValue) Checks.lazyValue(new ContactFormCompanyLayoutProvider(this));
        this.emailField = (LazyValue) Checks.lazyValue(new ContactFormCompanyEditTextProvider(this));
        this.phoneField = (LazyValue) Checks.lazyValue(new CatalogContactFirstNameLookup(this));
        this.addressField = (LazyValue) Checks.lazyValue(new ContactFirstNameViewProvider(this));
        this.companyField = (LazyValue) Checks.lazyValue(new CatalogContactLastNameLookup(this));
        this.noteField = (LazyValue) Checks.lazyValue(new CatalogContactLastNameEditLookup(this));
        this.websiteField = (LazyValue) Checks.lazyValue(new ContactEmailLayoutProvider(this));
        this.cityField = (LazyValue) Checks.lazyValue(new ContactFormEmailEditTextProvider(this));
        this.zipField = (LazyValue) Checks.lazyValue(new ContactFormStreetGetter(this));
        this.countryField = (LazyValue) Checks.lazyValue(new CatalogContactStreetEditLookup(this));
        this.mobileField = (LazyValue) Checks.lazyValue(new ContactMobileFieldProvider(this));
        this.faxField = (LazyValue) Checks.lazyValue(new ContactFaxFieldProvider(this));
        this.birthdayField = (LazyValue) Checks.lazyValue(new ContactFormCityLayoutProvider(this));
        this.genderField = (LazyValue) Checks.lazyValue(new ContactFormCityEditTextProvider(this));
        this.languageField = (LazyValue) Checks.lazyValue(new ContactLanguageFieldProvider(this));
        this.extraField = (LazyValue) Checks.lazyValue(new ContactFormWishGetter(this));
    }
}

package app.catalog.ui;

import android.view.View;

import app.android.base.ConfiguratorScreen;
import collections.MapUtils;
import app.lazy2.LazyValue;
import app.android.util.ValuePair;
import checks.Checks;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageButton;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.android.util.views.TalrerelProgressBar;

import java.util.Map;

/**
 * View holder for the contact form; each field resolves its view lazily on first access instead of
 * in the constructor.
 */
public final class ContactFormHolder extends ConfiguratorScreen {
    public final Map photoUisByIndex;
    public final LazyValue contactHeader;
    public final LazyValue contactTitle;
    public final LazyValue contactSubtitle;
    public final LazyValue contactFooter;
    public final LazyValue nameField;
    public final LazyValue emailField;
    public final LazyValue phoneField;
    public final LazyValue addressField;
    public final LazyValue companyField;
    public final LazyValue noteField;
    public final LazyValue websiteField;
    public final LazyValue cityField;
    public final LazyValue zipField;
    public final LazyValue countryField;
    public final LazyValue mobileField;
    public final LazyValue faxField;
    public final LazyValue birthdayField;
    public final LazyValue genderField;
    public final LazyValue languageField;
    public final LazyValue extraField;

    public ContactFormHolder(final View root) {
        super(root);
        // The lazy values capture this holder and are not resolved until read, so they may be
        // built before the photo map.
        this.contactHeader = Checks.lazyValue(new ContactFormTitleGetter(this));
        this.contactTitle = Checks.lazyValue(new CatalogContactPresentationLookup(this));
        this.contactSubtitle = Checks.lazyValue(new ContactFormValidateGetter(this));
        this.contactFooter = Checks.lazyValue(new ContactFormAddPhotosTitleProvider(this));
        // Builds the four photo slots eagerly, keyed 0 to 3; the keys are the photo indexes
        // PhotoClickListener uses into photoUris, so they must stay aligned with that array.
        this.photoUisByIndex = MapUtils.mapFromPairs(new ValuePair[]{new ValuePair(0, new PhotoUi((TalrerelImageView)this.findView(R.id.catalog_contact_form_photo_1), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_add_photo_1), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_remove_photo_1), (TalrerelProgressBar)this.findView(R.id.catalog_contact_form_photo_loading_1))), new ValuePair(1, new PhotoUi((TalrerelImageView)this.findView(R.id.catalog_contact_form_photo_2), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_add_photo_2), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_remove_photo_2), (TalrerelProgressBar)this.findView(R.id.catalog_contact_form_photo_loading_2))), new ValuePair(2, new PhotoUi((TalrerelImageView)this.findView(R.id.catalog_contact_form_photo_3), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_add_photo_3), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_remove_photo_3), (TalrerelProgressBar)this.findView(R.id.catalog_contact_form_photo_loading_3))), new ValuePair(3, new PhotoUi((TalrerelImageView)this.findView(R.id.catalog_contact_form_photo_4), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_add_photo_4), (TalrerelImageButton)this.findView(R.id.catalog_contact_form_remove_photo_4), (TalrerelProgressBar)this.findView(R.id.catalog_contact_form_photo_loading_4)))});
        // Field names and provider classes do not match one to one, so check the provider before
        // relying on the field name.
        this.nameField = Checks.lazyValue(new ContactFormCompanyLayoutProvider(this));
        this.emailField = Checks.lazyValue(new ContactFormCompanyEditTextProvider(this));
        this.phoneField = Checks.lazyValue(new CatalogContactFirstNameLookup(this));
        this.addressField = Checks.lazyValue(new ContactFirstNameViewProvider(this));
        this.companyField = Checks.lazyValue(new CatalogContactLastNameLookup(this));
        this.noteField = Checks.lazyValue(new CatalogContactLastNameEditLookup(this));
        this.websiteField = Checks.lazyValue(new ContactEmailLayoutProvider(this));
        this.cityField = Checks.lazyValue(new ContactFormEmailEditTextProvider(this));
        this.zipField = Checks.lazyValue(new ContactFormStreetGetter(this));
        this.countryField = Checks.lazyValue(new CatalogContactStreetEditLookup(this));
        this.mobileField = Checks.lazyValue(new ContactMobileFieldProvider(this));
        this.faxField = Checks.lazyValue(new ContactFaxFieldProvider(this));
        this.birthdayField = Checks.lazyValue(new ContactFormCityLayoutProvider(this));
        this.genderField = Checks.lazyValue(new ContactFormCityEditTextProvider(this));
        this.languageField = Checks.lazyValue(new ContactLanguageFieldProvider(this));
        this.extraField = Checks.lazyValue(new ContactFormWishGetter(this));
    }
}

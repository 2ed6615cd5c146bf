/*
 * Shows one catalog item's name, price, description, photo pager and action buttons inside the
 * root view group, and fades that content in and out. The progress of the popup is tracked in
 * ItemViewState: NONE means no details layout yet, CREATED means inflated or hidden, and DISPLAYED
 * means shown. onCreate sets the starting state, either from a saved bundle or as NONE, and it
 * re-inflates when a restored state is not NONE. show inflates the layout the first time it is
 * needed, then populate fills the views and wires the buttons to the CatalogItemListener, and hide
 * fades the popup out. onDestroy drops the view references, so inflateDetails must run again
 * before populate is used.
 */
package app.catalog.items;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.android.base.ConfiguratorScreen;
import app.android.util.PhotoStyle;
import app.launch.AnimationMode;
import app.launch.TransitionType;
import app.launch.ViewAnimator;
import app.launch.ViewUtils;

import com.talrerel.osmose.android.adapters.PhotoAdapter;
import com.talrerel.osmose.android.adapters.ViewPagerArrows;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageButton;
import com.talrerel.osmose.core.model.objects.server.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ItemPopupView extends ConfiguratorScreen {
    public static final int NO_INDEX = 0;
    public final PhotoAdapter photoAdapter;
    /**
     * This is the root view cast to a ViewGroup, and inflateDetails replaces all of its children
     * with the details layout.
     */
    public final ViewGroup container;
    /**
     * key() puts this prefix in front of the saved-state key and the arrows presenter's key, so
     * popups with different prefixes keep separate saved values.
     */
    @NonNull
    public final String keyPrefix;

    /**
     * This is null until onCreate runs, and show and hide compare against it to choose between
     * inflating, animating or doing nothing.
     */
    @Nullable
    public ItemViewState state;
    @NonNull
    public final HomeIconsPresenter popupArrows;
    @Nullable
    public TextView nameView;
    @Nullable
    public TextView priceView;
    @Nullable
    public TextView descriptionView;
    @Nullable
    public View photosView;
    @Nullable
    public View backgroundView;
    /**
     * This flag is read only inside inflateDetails, where it controls the last two corner flags of
     * the background. A change takes effect only at the next inflation.
     */
    public boolean rounded;
    @Nullable
    public TalrerelImageButton infosButton;
    @Nullable
    public TalrerelImageButton visualizeButton;
    @Nullable
    public TalrerelImageButton closeButton;

    public ItemPopupView(@NonNull final View root, @NonNull final String keyPrefix, @NonNull final Fragment parent) {
        super(root);
        this.keyPrefix = keyPrefix.toString();
        this.container = (ViewGroup) root;
        this.photoAdapter = new PhotoAdapter(parent);
        // The presenter drives the next and previous controls by their ids in the container, and
        // inflateDetails binds it to the photo pager.
        this.popupArrows = new HomeIconsPresenter(key("PopupArrows"), this.container, R.id.item_popup_next, R.id.item_popup_previous);
    }

    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        // The popup starts fully transparent, and only the ALPHA_IN animation in show makes it
        // visible.
        this.container.setAlpha((float) 0);
        this.photoAdapter.setPhotoStyle(PhotoStyle.FIT_CENTER);
        this.photoAdapter.setBitmapConfig(Bitmap.Config.ARGB_8888);
        this.photoAdapter.visible = false;
        this.photoAdapter.dispatchDiffUpdates();

        final ItemViewState state;
        if (bundle != null) {
            final String stateKey = key("ITEM_POPUP_DETAILS_STATE_KEY");
            final Serializable serializable;
            // From API 33 the typed getSerializable is used, while older versions use the untyped
            // call with a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                serializable = bundle.getSerializable(stateKey, ItemViewState.class);
            } else {
                serializable = (ItemViewState) bundle.getSerializable(stateKey);
            }
            // A saved bundle is expected to always contain the state, so a missing entry fails
            // fast here.
            if (serializable == null) {
                throw new IllegalStateException("Could not retrieve " + stateKey + " serializable value.");
            }
            state = (ItemViewState) serializable;
        } else {
            state = ItemViewState.NONE;
        }
        this.state = state;

        // A restored CREATED or DISPLAYED state needs the layout again, and the bundle is passed
        // on so the arrows presenter can restore itself as well.
        if (this.state != ItemViewState.NONE) {
            this.inflateDetails(bundle);
        }
    }

    @Override
    public void onDestroy() {
        // The view references are released, but state is left unchanged, so populate would hit
        // null views until inflateDetails runs again.
        this.nameView = null;
        this.priceView = null;
        this.descriptionView = null;
        this.photosView = null;
        this.backgroundView = null;
        this.infosButton = null;
        this.visualizeButton = null;
        this.closeButton = null;
    }

    @NonNull
    public final String key(@NonNull final String suffix) {
        return this.keyPrefix + suffix;
    }

    /**
     * This method needs inflateDetails to have run first. The asserts are checked only when
     * assertions are enabled; otherwise a missing view throws NullPointerException.
     */
    public final void populate(@NonNull final CatalogItemListener listener, @NonNull final CatalogItemData item) {
        assert this.nameView != null;
        this.nameView.setText(item.getName());

        // A null price hides the price view, but setText still receives null, which leaves the
        // text empty.
        final String price = item.price();
        if (price != null) {
            if (this.priceView != null) {
                this.priceView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.priceView != null) {
                this.priceView.setVisibility(View.GONE);
            }
        }
        assert this.priceView != null;
        this.priceView.setText(price);

        assert this.descriptionView != null;
        this.descriptionView.setText(item.description());

        // The adapter is first cleared and then given new items numbered by position. For example,
        // photos [a, b, c] become items with indices 0, 1 and 2.
        this.photoAdapter.submitItems(new ArrayList<>());
        final List<Photo> photos = CollectionsKt.toList(item.photos());
        final List adapterItems = new ArrayList<>();
        int index = 0;
        for (final Photo photo : photos) {
            adapterItems.add(this.photoAdapter.createPhotoItem(index, photo));
            index++;
        }
        this.photoAdapter.submitItems(adapterItems);

        assert this.photosView != null;
        this.photosView.setVisibility(!item.photos().isEmpty() ? View.VISIBLE : View.GONE);

        assert this.infosButton != null;
        this.infosButton.setVisibility(item.hasDatasheet() ? View.VISIBLE : View.GONE);
        // The click listeners capture the current item and are replaced on every populate, so each
        // button always acts on the item shown last.
        this.infosButton.setOnClickListener((view) -> {
            listener.onItemDetailsRequested(item);
        });

        assert this.visualizeButton != null;
        this.visualizeButton.setVisibility(item.isDisplayable() ? View.VISIBLE : View.GONE);
        this.visualizeButton.setOnClickListener(view -> listener.onItemSelected(item));

        assert this.closeButton != null;
        // The close button calls onCatalogRefreshed rather than hiding the popup directly.
        this.closeButton.setOnClickListener(view -> listener.onCatalogRefreshed());
    }

    /**
     * Any details inflated earlier are discarded by removeAllViews. The layout is inflated with
     * attachToRoot false and then added, so the container keeps exactly one child.
     */
    public final void inflateDetails(@Nullable final Bundle bundle) {
        this.container.removeAllViews();
        final View details = LayoutInflater.from(this.context).inflate(R.layout.item_popup_details, this.container, false);
        this.container.addView(details);
        assert details != null;
        this.nameView = details.findViewById(R.id.item_popup_name);
        this.priceView = details.findViewById(R.id.item_popup_price);
        this.descriptionView = details.findViewById(R.id.item_popup_description);
        this.photosView = details.findViewById(R.id.item_popup_details_photos);
        this.backgroundView = details.findViewById(R.id.item_popup_background);
        assert this.backgroundView != null;

        // The corner radius comes from a dimension resource. The first two corners are always
        // rounded, and the last two follow the rounded flag.
        final float radius = (float) this.backgroundView.getResources().getDimensionPixelSize(R.dimen.button_rounded_radius);
        ViewUtils.setRoundedCorners(this.backgroundView, radius, true, true, this.rounded, this.rounded);

        // The pager shares the popup's single photoAdapter, so a later populate updates the pager
        // that is shown.
        final ViewPagerArrows viewPagerArrows = new ViewPagerArrows(details, R.id.item_popup_photos);
        viewPagerArrows.pager.setAdapter(this.photoAdapter);
        this.popupArrows.onCreate(bundle);
        viewPagerArrows.bindArrows(this.popupArrows);
        this.popupArrows.onCreate(bundle);

        this.infosButton = details.findViewById(R.id.item_popup_infos);
        this.visualizeButton = details.findViewById(R.id.item_popup_visualize);
        this.closeButton = details.findViewById(R.id.item_popup_close);

        // A DISPLAYED state survives re-inflation, such as after a restore, and every other state
        // becomes CREATED.
        if (this.state != ItemViewState.DISPLAYED) {
            this.state = ItemViewState.CREATED;
        }
    }

    /**
     * When nothing is visible (NONE or CREATED), this returns false and does not animate.
     * Otherwise it fades out with the given mode, sets CREATED and returns true.
     */
    public final boolean hide(@NonNull final AnimationMode animType) {
        final boolean ret;
        final ItemViewState state = this.state;
        if (state == ItemViewState.NONE || state == ItemViewState.CREATED) {
            ret = false;
        } else {
            ret = true;
            final ViewAnimator fadeOut = ViewAnimator.CREATOR.createAnimation(this.container, TransitionType.ALPHA_OUT);
            fadeOut.mode = animType;
            fadeOut.start();
            this.state = ItemViewState.CREATED;
        }
        return ret;
    }

    public final void show(@NonNull final CatalogItemListener eventListener, @NonNull final CatalogItemData item, @NonNull final AnimationMode animType) {
        // The first show inflates the layout with no bundle, so the arrows presenter starts
        // without saved state.
        if (ItemPopupView.this.state == ItemViewState.NONE) {
            ItemPopupView.this.inflateDetails(null);
        }
        if (ItemPopupView.this.state == ItemViewState.DISPLAYED &&
            animType == AnimationMode.ANIMATE
        ) {
            // Fade the current item out first; the new item is shown once that animation ends.
            final ViewAnimator fadeOut = ViewAnimator.CREATOR.createAnimation(ItemPopupView.this.container, TransitionType.ALPHA_OUT);
            // The fade-out of the current item takes 100 ms, and FadeInAnimationAction runs with
            // the new item and listener when it ends.
            fadeOut.duration = 100L;
            fadeOut.onEnd = new FadeInAnimationAction(ItemPopupView.this, eventListener, item);
            fadeOut.start();
        } else {
            // This branch covers a first show, a hidden popup or a non-animated switch, where the
            // views are filled at once and faded in with the requested mode.
            ItemPopupView.this.populate(eventListener, item);
            final ViewAnimator fadeIn = ViewAnimator.CREATOR.createAnimation(ItemPopupView.this.container, TransitionType.ALPHA_IN);
            fadeIn.mode = animType;
            fadeIn.start();
        }
        // The state becomes DISPLAYED as soon as show returns, even while the 100 ms fade-out is
        // still running.
        ItemPopupView.this.state = ItemViewState.DISPLAYED;
    }
}

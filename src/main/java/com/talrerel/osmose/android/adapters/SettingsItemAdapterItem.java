/*
 * Adapter item for one settings row whose Separation content carries a type that drives everything
 * else. getLayoutResInternal maps the type to a row layout, createViewHolderInternal passes the
 * same type to SettingsItemViewHolder, and bindViewHolderInternal casts the content to the
 * matching item subclass and fills the holder's label, value, buttons, decimal editor, slider,
 * spinner or switch. Interactive widgets have their listener detached before values are set, and a
 * runnable is posted to the widget afterwards. An id-only constructor hands fixed arguments
 * straight to ContentItem instead of a Separation.
 */
package com.talrerel.osmose.android.adapters;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.DecimalEditText;
import com.talrerel.osmose.android.util.views.TalrerelButton;
import com.talrerel.osmose.android.util.views.TalrerelTextView;

import adapteritems.ContentItem;
import app.launch.UiUtils;
import app.ui.holder.BaseItemHolder;
import listadapter.ItemAdapter;
import app.items.ButtonsItem;
import app.items.DecimalItem;
import app.items.Range;
import app.items.TalrerelItem;
import app.items.LabelButtonItem;
import app.items.Separation;
import app.items.Edge;
import app.items.SliderItem;
import app.items.SpinnerItem;
import app.items.SubtitleItem;
import app.items.SwitchItem;
import app.items.TextValueItem;
import app.items.TitleItem;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import kotlin.text.StringsKt;

public final class SettingsItemAdapterItem extends ContentItem {
    /**
     * Takes an id instead of a Separation and passes the other ContentItem arguments as fixed
     * values.
     */
    public SettingsItemAdapterItem(SettingsAdapter settingsAdapter, int itemId) {
        super(false, itemId, false, 4, null);
    }

    public SettingsItemAdapterItem(
            SettingsAdapter settingsAdapter, Separation settingsItem) {
        super(settingsItem);
    }

    @Override
    public BaseItemHolder createViewHolderInternal(
            final ItemAdapter adapter, View view) {
        // Requires content to be a Separation; the holder receives its type together with the
        // view.
        Edge type = ((Separation) content).type;
        return new SettingsItemViewHolder(view, type, adapter);
    }

    @Override
    public BaseItemHolder createEmptyViewHolderInternal(
            final ItemAdapter adapter, final View v) {
        return new SettingsItemViewHolder(v, adapter);
    }

    @Override
    public void bindViewHolderInternal(
            final ItemAdapter adapter,
            final BaseItemHolder baseHolder,
            int position,
            List payloads) {

        // Both casts rely on the holder coming from this item's create methods and the content
        // being a Separation; otherwise a ClassCastException is thrown.
        final SettingsItemViewHolder holder = (SettingsItemViewHolder) baseHolder;

        final Separation item = (Separation) content;
        final TextView valueText = holder.valueText;
        final TalrerelButton firstButton = holder.firstButton;
        final TalrerelTextView labelView = holder.labelView;
        // Each case casts item to the subclass for its type, so a type whose runtime class differs
        // throws ClassCastException.
        switch (item.type) {
            case BUTTONS:
                {
                    ButtonsItem buttonItem = (ButtonsItem) item;

                    firstButton.setText(buttonItem.label);
                    firstButton.setOnClickListener(buttonItem.listener);

                    final TalrerelButton secondButton = holder.secondButton;
                    // Only the first button is used; the other two are hidden and cleared of text
                    // and listener so nothing from an earlier bind of this holder stays visible or
                    // clickable.
                    secondButton.setVisibility(View.GONE);
                    secondButton.setText(null);
                    secondButton.setOnClickListener(null);

                    final TalrerelButton thirdButton = holder.thirdButton;
                    thirdButton.setVisibility(View.GONE);
                    thirdButton.setText(null);
                    thirdButton.setOnClickListener(null);
                    break;
                }
            case BUTTON_WITH_LABEL:
                {
                    final LabelButtonItem labelButtonItem = (LabelButtonItem) item;
                    firstButton.setText(labelButtonItem.buttonText);
                    firstButton.setOnClickListener(labelButtonItem.buttonListener);
                    firstButton.setEnabled(labelButtonItem.enabled);
                    String label = labelButtonItem.label;
                    labelView.setText(label);
                    // A null or blank label, such as three spaces, hides the view; otherwise it is
                    // shown.
                    labelView.setVisibility(label == null || StringsKt.isBlank(label) ? View.GONE : View.VISIBLE);
                    int textColor = labelButtonItem.textColor;
                    // A positive textColor is read as a color resource and loaded as a
                    // ColorStateList, and the break skips the default; zero or a negative value
                    // falls back to the tertiary text color.
                    if (textColor > 0) {
                        labelView.setTextColor(
                                AppCompatResources.getColorStateList(
                                        labelView.getContext(), textColor));
                        break;
                    }
                    Context context = labelView.getContext();
                    labelView.setTextColor(
                            UiUtils.getColorCompat(context, R.color.tertiaryTextColor));
                    break;
                }
            case DECIMAL:
                {
                    final DecimalItem decimalItem = (DecimalItem) item;

                    final DecimalEditText decimalEdit = holder.decimalEdit;
                    labelView.setText(decimalItem.label);
                    // Detaching the listener first means configure and setValue below cannot reach
                    // a listener left by an earlier bind.
                    decimalEdit.setListener(null);
                    final Range decimalRange = decimalItem.range;
                    decimalEdit.configure(
                            decimalRange.first,
                            decimalRange.second,
                            decimalRange.maxValue,
                            decimalRange.minValue);
                    decimalEdit.setValue(decimalItem.value);

                    // The posted runnable, built from the editor and this item, runs from the
                    // view's message queue after the bind returns and the value above is in place.
                    decimalEdit.post(
                            new androidx.constraintlayout.motion.widget.a_2(
                                    decimalEdit, decimalItem, 24));

                    break;
                }
            case EDIT_TEXT:
                AdapterHelpers.throwClassCast(item);
                throw null;
            // These types need only their layout, so nothing is bound.
            case EMPTY:
            case LICENSE:
            case SEPARATOR:
                break;
            case TALREREL:
                {
                    // The cast is the only work, so content of another class still fails here.
                    TalrerelItem talrerelItem = (TalrerelItem) item;
                    break;
                }
            case SLIDER:
                {
                    final SliderItem sliderItem = (SliderItem) item;

                    labelView.setText(sliderItem.label);

                    final SeekBar slider = holder.slider;
                    slider.setOnSeekBarChangeListener(null);
                    // Progress counts steps from min, truncated by the int cast: with min 0, max
                    // 10 and step 0.5 the bar has max 20, and value 2.3 gives 4.6, shown as
                    // progress 4.
                    slider.setMax((int) ((sliderItem.max - sliderItem.min) / sliderItem.step));
                    slider.setProgress((int) ((sliderItem.value - sliderItem.min) / sliderItem.step));

                    // The label rounds half up to decimals places and toPlainString avoids
                    // exponent notation: value 2.5 with decimals 0 shows 3.
                    valueText.setText(
                            new BigDecimal(sliderItem.value)
                                    .setScale(sliderItem.decimals, RoundingMode.HALF_UP)
                                    .toPlainString());

                    // Posted after the listener was detached and the progress set, so its work
                    // happens once this bind has returned.
                    slider.post(
                            new androidx.constraintlayout.motion.widget.a_2(
                                    holder, sliderItem, 25));

                    final View previousButton = holder.previousButton;
                    // Both step buttons share sliderItem; 0 is given to the previous button and 1
                    // to the next.
                    previousButton.setOnClickListener(new SliderStepListener(sliderItem, 0));
                    final View nextButton = holder.nextButton;
                    nextButton.setOnClickListener(new SliderStepListener(sliderItem, 1));

                    break;
                }
            case SPINNER:
                {
                    final SpinnerItem spinnerItem = (SpinnerItem) item;

                    labelView.setText(spinnerItem.label);
                    final Spinner spinner = holder.spinner;
                    // The old listener is removed before the adapter and selection change, and
                    // setSelection with false skips the animation; value is used as the position
                    // in spinnerItem.adapter.
                    spinner.setOnItemSelectedListener(null);
                    spinner.setAdapter(spinnerItem.adapter);
                    spinner.setSelection(spinnerItem.value, false);
                    spinner.post(
                            new androidx.constraintlayout.motion.widget.a_2(
                                    holder, spinnerItem, 26));
                    break;
                }
            case SUBTITLE:
                {
                    SubtitleItem subtitleItem = (SubtitleItem) item;
                    labelView.setText(subtitleItem.text);
                    break;
                }
            case SWITCH:
                {
                    final SwitchItem switchItem = (SwitchItem) item;

                    labelView.setText(switchItem.label);
                    final SwitchCompat toggleSwitch = holder.toggleSwitch;
                    // setChecked notifies an attached listener when the state changes, so the
                    // listener from an earlier bind is removed first.
                    toggleSwitch.setOnCheckedChangeListener(null);
                    toggleSwitch.setChecked(switchItem.checked);
                    toggleSwitch.post(
                            new androidx.constraintlayout.motion.widget.a_2(
                                    holder, switchItem, 27));
                    break;
                }
            case TEXT_VALUE:
                {
                    TextValueItem textItem = (TextValueItem) item;
                    labelView.setText(textItem.label);
                    valueText.setText(textItem.value);
                    break;
                }
            case TITLE:
                {
                    TitleItem titleItem = (TitleItem) item;
                    labelView.setText(titleItem.title);
                    break;
                }
            default:
                throw new IllegalArgumentException("Unsupported settings item type");
        }
    }

    @Override
    public final int getLayoutResInternal() {
        // Uses the same type field as the bind switch, so a new type needs a case in both
        // switches; an unlisted type throws IllegalArgumentException here.
        final Separation item = (Separation) content;
        switch (item.type) {
            case TEXT_VALUE:
                return R.layout.item_settings_text;
            case TITLE:
                return R.layout.item_settings_title;
            case BUTTONS:
                return R.layout.item_settings_buttons;
            case BUTTON_WITH_LABEL:
                return R.layout.item_settings_button_label;
            case EDIT_TEXT:
                return R.layout.item_settings_edittext;
            case SPINNER:
                return R.layout.item_settings_spinner;
            case SWITCH:
                return R.layout.item_settings_switch;
            case SUBTITLE:
                return R.layout.item_settings_subtitle;
            case SEPARATOR:
                return R.layout.item_settings_separator;
            case TALREREL:
                return R.layout.item_settings_talrerel;
            case DECIMAL:
                return R.layout.item_settings_decimal;
            case SLIDER:
                return R.layout.item_settings_slider;
            case LICENSE:
                return R.layout.item_settings_license;
            case EMPTY:
                return R.layout.item_settings_empty;
            default:
                throw new IllegalArgumentException("Unsupported settings item type");
        }
    }
}

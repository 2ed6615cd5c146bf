/*
 * View holder for one settings row that binds only the child views its row kind (Edge) uses. The
 * two-argument constructor binds nothing. The Edge constructor calls it first, then looks up
 * label, button, switch, slider, spinner, text or decimal views by fixed ids. Every field the kind
 * does not use is left null. For the switch row, clicks on the label are also routed through a
 * ClickDispatcher tied to this holder.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import app.ui2.ClickDispatcher;
import app.items.Edge;
import app.views.AbstractItemView;

import com.google.android.material.textfield.TextInputLayout;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.DecimalEditText;
import com.talrerel.osmose.android.util.views.TalrerelButton;
import com.talrerel.osmose.android.util.views.TalrerelEditText;
import com.talrerel.osmose.android.util.views.TalrerelTextView;

import listadapter.ItemAdapter;

public final class SettingsItemViewHolder extends AbstractItemView {
    public static final int ZERO = 0;
    /**
     * Every view field starts null and is set only by the Edge constructor, for the kinds that use
     * it. Binding code must therefore read only the fields of the row's own kind.
     */
    public TalrerelButton firstButton;
    public TalrerelTextView labelView;
    public SwitchCompat toggleSwitch;
    public SeekBar slider;
    public TextView valueText;
    public Spinner spinner;
    public View nextButton;
    public View previousButton;
    public DecimalEditText decimalEdit;
    public TalrerelButton secondButton;
    public TalrerelButton thirdButton;

    /**
     * Create a new holder
     * @param itemView the view
     * @param adapter  the parent adapter
     */
    public SettingsItemViewHolder(
        final View itemView,
        final ItemAdapter adapter
    ) {
        // Binds no child views, so every field stays null.
        super( itemView, adapter );
    }

    /**
     * Create a new holder
     * @param itemView the view
     * @param type the type
     * @param adapter the parent adapter
     */
    public SettingsItemViewHolder(
            final View itemView,
            final @NonNull Edge type,
            final ItemAdapter adapter
    ) {
        this( itemView, adapter );

        // Unknown kinds throw IllegalArgumentException, so each new Edge value needs a case here.
        switch ( type ) {
            // These kinds have no child views to bind.
            case EMPTY:
            case TALREREL:
            case SEPARATOR:
                break;

            // A labelled button row binds the first button together with the label.
            case BUTTON_WITH_LABEL:
                firstButton = itemView.findViewById(R.id.item_settings_button1);
                labelView = itemView.findViewById(R.id.item_settings_label );
                break;

            case LICENSE:
            case SUBTITLE:
            case TITLE:
                labelView = itemView.findViewById( R.id.item_settings_label );
                break;

            // A button row binds three buttons and no label.
            case BUTTONS:
                firstButton = itemView.findViewById(R.id.item_settings_button1);
                secondButton = itemView.findViewById(R.id.item_settings_button2);
                thirdButton = itemView.findViewById(R.id.item_settings_button3);
                break;

            case EDIT_TEXT:
                labelView = itemView.findViewById( R.id.item_settings_label );
                final TalrerelEditText editText = itemView.findViewById( R.id.item_settings_edittext );
                final TextInputLayout editTextLayout = itemView.findViewById( R.id.item_settings_edittext_layout );
                break;

            case DECIMAL:
                labelView = itemView.findViewById( R.id.item_settings_label );
                decimalEdit = itemView.findViewById( R.id.item_settings_decimal );
                break;

            // The slider row binds the seek bar, its value text and the previous and next views.
            case SLIDER:
                labelView = itemView.findViewById( R.id.item_settings_label );
                slider = itemView.findViewById( R.id.item_settings_slider );
                valueText = itemView.findViewById( R.id.item_settings_text );
                previousButton = itemView.findViewById( R.id.item_settings_previous );
                nextButton = itemView.findViewById( R.id.item_settings_next );
                break;

            case SPINNER:
                labelView = itemView.findViewById( R.id.item_settings_label );
                spinner = itemView.findViewById( R.id.item_settings_spinner );
                break;

            case SWITCH:
                // The label is held in a local as well as in labelView, so the ClickDispatcher can
                // be attached to it here.
                final TalrerelTextView labelConstraint = itemView.findViewById( R.id.item_settings_label );
                labelView = labelConstraint;
                toggleSwitch = itemView.findViewById( R.id.item_settings_switch );
                labelConstraint.setOnClickListener( new ClickDispatcher( this, 19 ) );
                break;

            case TEXT_VALUE:
                labelView = itemView.findViewById( R.id.item_settings_label );
                valueText = itemView.findViewById( R.id.item_settings_text );
                break;

            default:
                throw new IllegalArgumentException("Unsupported settings item type");
        }

    }

}

/*
 * A switch preference that inflates its own switch layout into the row's widget frame and pushes
 * the stored checked value into that switch on every bind. The switch itself ignores clicks.
 * Setting the on or off text only triggers a rebind.
 */
package com.melnovio.activity;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.elvevan.browser.R;

public class CustomSwitchPreference extends SwitchPreference {

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSwitchPreference(Context context) {
        super(context);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The switch comes from list_preference_switch_widget, which onCreateView inflates into
        // the widget frame. If that frame was missing, the lookup finds nothing and both steps
        // below are skipped.
        View switchView = view.findViewById(R.id.switcher);
        if (switchView != null) {
            // Making the switch non-clickable lets a tap on the row reach the preference instead
            // of being taken by the switch view.
            switchView.setClickable(false);
        }
        // The checked value is copied on each bind, so a recycled row shows this preference's
        // value and not the value of its previous owner.
        if (switchView != null && switchView instanceof Checkable) {
            ((Checkable) switchView).setChecked(isChecked());
        }
    }

    @Override
    public void setSwitchTextOn(CharSequence onText) {
        // The text argument is not stored anywhere. The only effect is to notify listeners so the
        // row is bound again.
        notifyChanged();
    }

    @Override
    public void setSwitchTextOff(CharSequence offText) {
        notifyChanged();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);

        ViewGroup widgetFrame = (ViewGroup) view
                .findViewById(R.id.widget_frame);
        if (widgetFrame != null) {
            // The switch layout is attached as a child of the frame. A base layout without a
            // widget_frame gets no switch.
            LayoutInflater.from(getContext()).inflate(R.layout.list_preference_switch_widget,
                    widgetFrame);
        }
        return view;
    }

}

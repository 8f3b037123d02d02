/*
 * A list row view that, once its layout has been inflated, finds the platform's two standard text
 * views by id and exposes them through getters.
 */
package com.manuelpeinado.multichoiceadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CheckableTwoLineListItem extends e_2 {
    private TextView text1;
    private TextView text2;

    public CheckableTwoLineListItem(Context context) {
        super(context);
    }

    public CheckableTwoLineListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getText1() {
        return text1;
    }

    public TextView getText2() {
        return text2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both getters return null until inflation has finished, because these lookups are the
        // only place the fields are set.
        text1 = (TextView) findViewById(android.R.id.text1);
        text2 = (TextView) findViewById(android.R.id.text2);
    }

}

// Stand-in for the camera QR-code scanner screen, a device: it shows the text its "camera" sees
// (system property browser.scan) and the Scan button returns it to the caller in the "result" extra.
package com.android.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    public static final String PROPERTY = "browser.scan";
    public static final String RESULT = "result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String text = System.getProperty(PROPERTY, "https://www.example.com/");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView seen = new TextView(this);
        seen.setText(text);
        layout.addView(seen);
        Button scan = new Button(this);
        scan.setId(android.R.id.button1);
        scan.setText("Scan");
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(RESULT, text));
                finish();
            }
        });
        layout.addView(scan);
        setContentView(layout);
    }
}

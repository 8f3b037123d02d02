/*
 * Shows the open tabs from TabManager as a grid, switching to a tab when it is tapped and opening
 * a new local home-page tab when the add button is pressed. The activity registers as a TabManager
 * listener: a removed or updated tab refreshes the grid, and a selected tab or an empty tab list
 * closes the screen. Tapping a tab therefore closes it through onWindowSelected rather than
 * directly.
 */
package com.melnovio.app.views.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.kuai.browser.R;

public class SpeedWindowActivity extends AppCompatActivity implements TabManager.TabListener {

    private GridView gridView;
    private TabManager tabManager;
    private WindowAdapter windowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_window);
        gridView = (GridView) findViewById(R.id.speed_window_list);
        windowAdapter = new WindowAdapter(this, TabManager.getInstance(this).getTabs());
        gridView.setAdapter(windowAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only asks TabManager to select the tab; finishing happens in onWindowSelected
                // once the manager reports the selection.
                tabManager.selectTab((TabState)windowAdapter.getItem(position));
            }
        });

        ImageView addButton = (ImageView)findViewById(R.id.add_window_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses a new tab once the count equals the maximum and shows a toast instead.
                if (tabManager.getTabCount() == tabManager.getMaxTabCount()) {
                    Toast.makeText(SpeedWindowActivity.this, R.string.max_window_limited, Toast.LENGTH_LONG).show();
                    return;
                }
                // The new tab loads the bundled speed home page and records the current tab as its
                // parent before this screen closes.
                tabManager.openTab("file:///android_asset/" + "speedhome.html", new TabManager.TabOptions(true, true)).setParent(tabManager.getCurrentTab());
                finish();
            }
        });

        // The click handlers above read this field only when clicked, so assigning it after they
        // are set still works. It must happen before addListener.
        tabManager = TabManager.getInstance(this);
        tabManager.addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so TabManager no longer calls back into a destroyed activity.
        tabManager.removeListener(this);
    }

    @Override
    public void onWindowRemoved(TabState state) {
        windowAdapter.setTabs(TabManager.getInstance(this).getTabs());
        // With no tabs left there is nothing to show, so the screen closes.
        if (tabManager.getTabCount() == 0) {
            finish();
        }
    }

    @Override
    public void onWindowUpdated(TabState state) {
        windowAdapter.setTabs(TabManager.getInstance(this).getTabs());
    }

    @Override
    public void onWindowSelected(TabState state) {
        // A null selection leaves the grid open.
        if (state != null) {
            finish();
        }
    }
}

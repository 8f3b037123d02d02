/*
 * Inflates the address bar layout into this view and routes taps on its URL field, search icon,
 * reload and bookmark buttons to one AddressBarListener. Callers switch between a search-icon mode
 * and a navigation mode with reload and bookmark buttons, and push loading, bookmark and URL state
 * in. The loading flag chooses both the reload button's icon and whether a tap on it reports a
 * stop or a reload. The child fields are assigned in onFinishInflate, so the show and set methods
 * must run after it.
 */
package com.melnovio.app.views.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvevan.browser.R;

/**
 * 地址栏
 */
public class AddressBar extends RelativeLayout implements View.OnClickListener {
    private ImageButton searchIcon;
    private TextView urlField;
    private ImageButton reloadButton;
    private ImageButton bookmarkButton;
    /**
     * Starts as a do-nothing listener, so taps before setListener reach an empty callback.
     */
    private AddressBarListener listener = new AddressBarListener() {
        @Override
        public void onReload() {

        }

        @Override
        public void onBookmark() {

        }

        @Override
        public void onUrlClick() {

        }

        @Override
        public void onStop() {

        }
    };
    private boolean loading;
    /**
     * Holds the string form of the last value given to setUrl, or null; volatile, so a read on
     * another thread sees the latest write.
     */
    private volatile String url;

    public AddressBar(Context context) {
        super(context);
        initView(context);
    }

    public AddressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // Passing this as the root attaches the layout's views as children of the bar, where
        // onFinishInflate looks them up.
        LayoutInflater.from(context).inflate(R.layout.addressbar,this);
    }

    /**
     * Navigation mode: the search icon goes and the bookmark and reload buttons take its place;
     * showSearchIcon is the reverse.
     */
    public void showNavigationButtons() {
        searchIcon.setVisibility(GONE);
        bookmarkButton.setVisibility(VISIBLE);
        reloadButton.setVisibility(VISIBLE);
    }

    public void setBookmarked(boolean bookmarked) {
        if (bookmarked) {
            // SRC_IN keeps the icon's shape and alpha but fills it with main_color.
            bookmarkButton.setColorFilter(getResources().getColor(R.color.main_color), PorterDuff.Mode.SRC_IN);
        } else {
            // A colour of 0 is a transparent tint, which leaves the icon in its own colours.
            bookmarkButton.setColorFilter(0);
        }
    }

    public void showSearchIcon() {
        bookmarkButton.setVisibility(GONE);
        searchIcon.setVisibility(VISIBLE);
        reloadButton.setVisibility(GONE);
    }

    public String getUrl(){
        return url;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bookmark:
                if(listener!=null){
                    listener.onBookmark();
                }
                break;
            case R.id.reload_button:
                // While loading, the button shows the close icon, so the same tap means stop
                // instead of reload.
                if(loading){
                    listener.onStop();
                }else {
                    listener.onReload();
                }
                break;
            // The URL text and the search icon lead to the same callback.
            case R.id.url_field:
            case R.id.search_icon:
                if(listener!=null){
                    listener.onUrlClick();
                }
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        searchIcon = findViewById(R.id.search_icon);
        urlField = findViewById(R.id.url_field);
        reloadButton = findViewById(R.id.reload_button);
        bookmarkButton=findViewById(R.id.bookmark);
        urlField.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
    }

    public void setListener(AddressBarListener listener) {
        this.listener = listener;
    }

    public interface AddressBarListener{
        void onReload();
        void onBookmark();
        void onUrlClick();
        void onStop();
    }

    public void setLoading(boolean loading) {
        // XOR is true only when the flag changes: from false, setLoading(true) swaps in the close
        // icon, and a second setLoading(true) does nothing.
        if(this.loading^loading){
            this.loading = loading;
            reloadButton.setImageResource(loading?R.drawable.ic_close_white_24dp:R.drawable.ic_refresh_white_24dp);
        }
    }

    public void setUrl(CharSequence s) {
        url = s==null?null:s.toString();
        // A null URL removes the container's edit-text background, and any non-null one puts it
        // back.
        if(s==null){
            findViewById(R.id.url_field_container).setBackgroundDrawable(null);
        }else {
            findViewById(R.id.url_field_container).setBackgroundResource(R.drawable.bg_edit_text_default);
        }
        urlField.setText(s);

    }
}

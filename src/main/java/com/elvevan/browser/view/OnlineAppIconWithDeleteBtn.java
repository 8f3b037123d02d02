/*
 * A compound view: an app icon with a delete button over it, taken from one layout that every
 * constructor inflates into this layout. Callers set the icon from a bitmap or a URL, show or hide
 * the delete button, and tag it so a shared click listener can tell which item was hit.
 */
package com.elvevan.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvevan.browser.R;
import com.core.utils.CoreImageLoader;

public class OnlineAppIconWithDeleteBtn extends RelativeLayout {
    private View mView;
    private ImageView mItemIcon;
    private ImageView mDeleteBtn;
    
    public OnlineAppIconWithDeleteBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public OnlineAppIconWithDeleteBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OnlineAppIconWithDeleteBtn(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Passing this as root attaches the layout's children and returns the root, so mView is
        // this view itself.
        mView = (View) LayoutInflater.from(context).inflate(
                R.layout.online_app_page_grid_item_icon, this);
        mItemIcon = (ImageView) mView.findViewById(R.id.online_app_gridview_item_icon);
        mDeleteBtn = (ImageView) mView.findViewById(R.id.online_app_gridview_item_delete);
    }
    
    public void setIconImageBitmap(Bitmap bitmap) {
        mItemIcon.setImageBitmap(bitmap);
    }
    
    /**
     * Delegates to CoreImageLoader with mItemIcon as the target.
     */
    public void setIconByUrl(String url) {
        CoreImageLoader.getInstance(this.getContext()).loadBitmap(url, mItemIcon);
    }
    
    public void setDeleteBtnListener(OnClickListener listener) {
        mDeleteBtn.setOnClickListener(listener);
    }
    
    /**
     * A listener shared by many icons can read this tag back from the clicked view with getTag().
     */
    public void setDelteIconTag(Object tag) {
        mDeleteBtn.setTag(tag);
    }

    public void showDeleteBtn() {
        mDeleteBtn.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also frees the button's layout space, unlike INVISIBLE.
     */
    public void hideDeleteBtn() {
        mDeleteBtn.setVisibility(View.GONE);
    }
    
    /**
     * ImageView.setAlpha(int) takes 0 to 255. It affects only the icon, not the delete button.
     */
    public void setImageAlaph(int alpha) {
        mItemIcon.setAlpha(alpha);
    }
}

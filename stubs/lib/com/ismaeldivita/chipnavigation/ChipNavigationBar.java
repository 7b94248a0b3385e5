// Stand-in for ChipNavigationBar (not served): a bottom bar built from its menu.
package com.ismaeldivita.chipnavigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.anterin.c.R;

/**
 * Stand-in for com.ismaeldivita.chipnavigation.ChipNavigationBar (chip-navigation-bar, not served): a small bottom
 * bar that builds one clickable item per entry of the menu resource named by app:cnb_menuResource (each item view
 * has the menu item's id), shows the selected one, and tells the OnItemSelectedListener the id of the item selected.
 */
public class ChipNavigationBar extends LinearLayout {
    private OnItemSelectedListener listener;

    public ChipNavigationBar(Context context) {
        this(context, null);
    }

    public ChipNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChipNavigationBar);
        // Only cnb_menuResource is read here; the library's other cnb_ attributes have no effect
        // in this stub.
        int menuRes = a.getResourceId(R.styleable.ChipNavigationBar_cnb_menuResource, 0);
        a.recycle();
        if (menuRes != 0) {
            setMenuResource(menuRes);
        }
    }

    public void setMenuResource(int menuRes) {
        removeAllViews();
        PopupMenu popup = new PopupMenu(getContext(), this);
        popup.getMenuInflater().inflate(menuRes, popup.getMenu());
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView view = new TextView(getContext());
            view.setId(item.getItemId());
            view.setText(item.getTitle());
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            view.setClickable(true);
            view.setEnabled(item.isEnabled());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setItemSelected(v.getId(), true);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    /** Selects (or unselects) the item with this id; a selection is reported to the listener. */
    public void setItemSelected(int id, boolean isSelected) {
        View item = findViewById(id);
        if (item == null || item.getParent() != this) {
            return;
        }
        if (isSelected) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
                getChildAt(i).setAlpha(0.6f);
            }
        }
        item.setSelected(isSelected);
        item.setAlpha(isSelected ? 1f : 0.6f);
        if (isSelected && listener != null) {
            listener.onItemSelected(id);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int id);
    }
}

/*
 * A titleless dialog whose content is a list of items with one marked entry. setItemsWithoutChk
 * builds the list and its click handling, and setSelectIndex moves the mark afterwards. The mark
 * is read from selectIndex each time a row is drawn.
 */
package com.bratalix.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A dialog listing items to pick one from; the selected item is marked (coloured and bold).
 * The list is the dialog's content view.
 */
public class PopupWindowDialog extends Dialog {

    private static final int SELECTED = Color.rgb(0x3F, 0x9B, 0x5A);

    private ArrayAdapter<CharSequence> adapter;
    private int selectIndex;

    public PopupWindowDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, so this runs in the
        // constructor, ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setItemsWithoutChk(CharSequence[] items, AdapterView.OnItemClickListener listener, int selectedIndex) {
        // An index that matches no row, such as -1, leaves every item unmarked.
        selectIndex = selectedIndex;
        adapter = new ArrayAdapter<CharSequence>(getContext(), android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                boolean selected = position == selectIndex;
                view.setTextColor(selected ? SELECTED : Color.DKGRAY);
                view.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
                return view;
            }
        };
        // Each call builds a new list and replaces the dialog's content with it.
        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        setContentView(listView);
    }

    public void setSelectIndex(int index) {
        selectIndex = index;
        // Before any items are set, the index is only stored and takes effect when the items are
        // built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Backs a grid of virtual keyboard keys, each key a map whose "name" entry is its label. getView
 * reuses recycled cells through a KeyHolder stored as the view tag and styles each cell by its
 * position. Position 9 is a labelled key on a grey background, position 11 shows the delete view
 * instead of text, and every other position shows its label.
 */
package com.zalnolia.anchuang.invest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.R;

import java.util.ArrayList;
import java.util.Map;

public class KeyboardAdapter extends BaseAdapter {

    private ArrayList<Map<String, String>> keys;
    private Context context;

    public KeyboardAdapter(Context context, ArrayList<Map<String, String>> keys) {
        this.context = context;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a new cell: it is inflated and its two child views are looked
        // up once and cached in the tag, while recycled cells read them back from the tag.
        KeyHolder keyHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item_virtual_keyboard, null);
            keyHolder = new KeyHolder();
            keyHolder.keyText = (TextView) convertView.findViewById(R.id.btn_keys);
            keyHolder.deleteView = (RelativeLayout) convertView.findViewById(R.id.imgDelete);
            convertView.setTag(keyHolder);
        } else {
            keyHolder = (KeyHolder) convertView.getTag();
        }
        if (position == 9) {
            keyHolder.deleteView.setVisibility(View.INVISIBLE);
            keyHolder.keyText.setVisibility(View.VISIBLE);
            keyHolder.keyText.setText(keys.get(position).get("name"));
            keyHolder.keyText.setBackgroundColor(Color.parseColor("#e0e0e0"));
        } else if (position == 11) {
            // The "name" entry is not read for this position, so its label never appears on the
            // delete key.
            keyHolder.keyText.setBackgroundResource(R.drawable.keyboard_delete_img);
            keyHolder.deleteView.setVisibility(View.VISIBLE);
            keyHolder.keyText.setVisibility(View.INVISIBLE);
        } else {
            keyHolder.deleteView.setVisibility(View.INVISIBLE);
            keyHolder.keyText.setVisibility(View.VISIBLE);
            keyHolder.keyText.setText(keys.get(position).get("name"));
        }
        return convertView;
    }

    /**
     * Caches the two child views of a cell so that rebinding a recycled cell does not repeat
     * findViewById.
     */
    public final class KeyHolder {
        public RelativeLayout deleteView;
        public TextView keyText;
    }

}

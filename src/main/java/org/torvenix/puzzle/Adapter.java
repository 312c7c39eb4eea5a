package org.torvenix.puzzle;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Rows of the launcher menu, one a Data. Each row's tag is its position, which the menu reads as
 * the scene to open.
 */
public class Adapter extends WearableListView.Adapter {

    private final LayoutInflater inflater;
    private final Data[] elements;

    public Adapter(Context context, Data[] elements) {
        this.inflater = LayoutInflater.from(context);
        this.elements = elements;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WearableListView.ViewHolder(inflater.inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        ((WearableListItemLayout) holder.itemView).setData(elements[position]);
    }

    @Override
    public int getItemCount() {
        return elements.length;
    }

    /**
     * Drawables of one row: the icon and the text image, each plain and selected (centred).
     */
    public static class Data {
        int icon;
        int selectedIcon;
        int text;
        int selectedText;

        public Data(int icon, int selectedIcon, int text, int selectedText) {
            this.icon = icon;
            this.selectedIcon = selectedIcon;
            this.text = text;
            this.selectedText = selectedText;
        }
    }
}

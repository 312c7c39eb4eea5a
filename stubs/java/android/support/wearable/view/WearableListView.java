// Stand-in for the Wear UI support library's WearableListView: a plain vertical list of rows.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout here, while the support library's WearableListView is a RecyclerView; rows in
 * this stub are never scrolled to the centre or recycled.
 */
public class WearableListView extends LinearLayout {

    public abstract static class Adapter {
        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public interface ClickListener {
        void onClick(ViewHolder v);

        void onTopEmptyRegionClick();
    }

    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }

    private final List<ViewHolder> holders = new ArrayList<>();
    private ClickListener clickListener;

    public WearableListView(Context context) {
        this(context, null);
    }

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Creates, binds and adds one row per item; the first row is the centred one. */
    public void setAdapter(Adapter adapter) {
        // Every row is created, bound and added up front, where a RecyclerView makes only those on
        // screen; the centre listener is told once, with row 0 centred.
        removeAllViews();
        holders.clear();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            addView(holder.itemView);
        }
        for (int i = 0; i < count; i++) {
            View row = holders.get(i).itemView;
            if (row instanceof OnCenterProximityListener) {
                if (i == 0) {
                    ((OnCenterProximityListener) row).onCenterPosition(false);
                } else {
                    ((OnCenterProximityListener) row).onNonCenterPosition(false);
                }
            }
        }
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    // The list takes every tap itself, so rows (enabled or not) never see it.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && clickListener != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY() + getScrollY();
            if (!holders.isEmpty() && y < holders.get(0).itemView.getTop()) {
                clickListener.onTopEmptyRegionClick();
                return true;
            }
            for (ViewHolder holder : holders) {
                View row = holder.itemView;
                if (x >= row.getLeft() && x < row.getRight() && y >= row.getTop() && y < row.getBottom()) {
                    clickListener.onClick(holder);
                    break;
                }
            }
        }
        return true;
    }
}

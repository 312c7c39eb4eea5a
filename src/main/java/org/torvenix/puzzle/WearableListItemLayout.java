/*
 * A list row that swaps its icon and text images depending on whether WearableListView reports it
 * at the centre. The images come from the row's Adapter.Data, which is read from the view tag
 * after inflation or set through setData.
 */
package org.torvenix.puzzle;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class WearableListItemLayout extends LinearLayout implements  WearableListView.OnCenterProximityListener {


	private RelativeLayout mCircle;
	private ImageView mIcon;
	private ImageView mText;

	public WearableListItemLayout(Context context) {
		this(context, null);
	}

	public WearableListItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WearableListItemLayout(Context context, AttributeSet attrs,
								  int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mCircle = (RelativeLayout) findViewById(R.id.circle);
		mIcon = (ImageView) findViewById(R.id.icon);
		mText = (ImageView) findViewById(R.id.text);

		// The tag is read only once, here. If it is set later, setData must be called, because
		// both centre callbacks read data.
		data = (Adapter.Data) getTag();

	}

	public void setData(Adapter.Data data){
		this.data = data;
	}

	@Override
	public void onCenterPosition(boolean animate) {
		mCircle.setBackgroundResource(R.drawable.select);
		mIcon.setImageResource(data.selectedIcon);
		mText.setImageResource(data.selectedText);
	}

	@Override
	public void onNonCenterPosition(boolean animate) {
		// Uses the same circle background as the centred state, so only the icon and text images
		// change.
		mCircle.setBackgroundResource(R.drawable.select);
		mIcon.setImageResource(data.icon);
		mText.setImageResource(data.text);
	}

	Adapter.Data data;
}

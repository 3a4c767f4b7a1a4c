package com.norlanor.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Corner menu: the main icon sits in one corner of the menu's box and opens or closes the item
 * icons, spread on a quarter circle around it. A tap on an item reports its index in the model
 * list and closes the menu.
 */
public class specialmenu extends FrameLayout {
	// Corners by number: 0 top left, 1 top right, 2 bottom right, 3 bottom left.
	static final int[] CORNERS = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
		Gravity.BOTTOM | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT };

	specialmenuCallBack mCallBack = null;
	List<View> mItems = new ArrayList<View>();
	boolean mOpen = false;

	/**
	 * size is the side of the square the items spread over, corner the corner of the main icon.
	 */
	public specialmenu(Context context, int size, int corner, int mainRid, List<specialmenuModel> models) {
		super(context);
		// The corner must be 0 to 3, or the array lookup throws.
		int gravity = CORNERS[corner];
		// For example, size 300 gives a radius of 200.
		int radius = size * 2 / 3;
		for (int i = 0; i < models.size(); i++) {
			final int index = i;
			// Items spread evenly from 0 to 90 degrees, so three items sit at 0, 45 and 90. A
			// single item sits at 0, and no division by zero happens.
			double angle = models.size() > 1 ? Math.PI / 2 * i / (models.size() - 1) : 0;
			View item = addIcon(models.get(i).Rid, gravity,
					(int) (radius * Math.cos(angle)), (int) (radius * Math.sin(angle)));
			item.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The menu closes before the callback runs, so the callback always sees it
					// closed.
					showItems(false);
					if (mCallBack != null)
						mCallBack.subMenuEvent(index);
				}
			});
			mItems.add(item);
		}
		// The main icon is added last, so it is drawn above the items and is the last child.
		addIcon(mainRid, gravity, 0, 0).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showItems(!mOpen);
			}
		});
		// Items start hidden, so only the main icon shows until it is tapped.
		showItems(false);
	}

	View addIcon(int rid, int gravity, int dx, int dy) {
		ImageView icon = new ImageView(getContext());
		icon.setImageResource(rid);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
		// Offsets count from the corner's own sides.
		if ((gravity & Gravity.RIGHT) == Gravity.RIGHT)
			lp.rightMargin = dx;
		else
			lp.leftMargin = dx;
		if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM)
			lp.bottomMargin = dy;
		else
			lp.topMargin = dy;
		addView(icon, lp);
		return icon;
	}

	void showItems(boolean show) {
		mOpen = show;
		for (View item : mItems)
			item.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setspecialmenuCallBack(specialmenuCallBack callBack) {
		mCallBack = callBack;
	}
}

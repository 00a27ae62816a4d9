/*
 * Generic list adapter that renders BPLNewsVO and BPLVideoGroupVO elements into league_news_view
 * rows, picking the branch by each element's runtime type. News rows show the headline and
 * formatted timestamp. Video group rows show the title and an updated label when any of their
 * videos is at most twelve hours old, judged by parsing timestamps with the dd/MM/yyyy
 * HH:mm:ss.SSS pattern. Both kinds choose a selected or normal background from their clicked flag.
 * Items arrive through setItems, which does not notify the view itself.
 */
package com.zaltefen.mimo.AISSport.tablet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.BPLNewsVO;
import com.zaltefen.mimo.AISSport.object.BPLVideoGroupVO;
import com.zaltefen.mimo.AISSport.object.BPLVideoVO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class AISNewsAdapter<E> extends BaseAdapter {
	private Context context;
	private List<E> items;
	private LayoutInflater inflater;
	/**
	 * One formatter per adapter instance; SimpleDateFormat is not thread-safe, and within this
	 * class it is used only in getView.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
	
	public AISNewsAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Stores the reference only; callers must call notifyDataSetChanged afterwards for the list
	 * view to pick up the change.
	 */
	public void setItems(List<E> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setItems is called.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.league_news_view, null);
			viewHolder.news_view = (TextView) convertView
					.findViewById(R.id.news_text);
			viewHolder.news_date = (TextView) convertView
					.findViewById(R.id.news_date);
			viewHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			viewHolder.divider = convertView.findViewById(R.id.divider);
			viewHolder.text_updated = (TextView) convertView.findViewById(R.id.text_updated);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		E ob = items.get(position);
		// Elements of any other type match neither branch, and the recycled row is returned with
		// its previous contents.
		if (ob instanceof BPLNewsVO) {
			BPLNewsVO item = (BPLNewsVO) items.get(position);
			viewHolder.news_view.setText(item.getNewsHeadline());
			viewHolder.news_date.setText(item.getFormatedNewsTimestamp());
			if (item.isClicked()) {
				viewHolder.layout
						.setBackgroundResource(R.drawable.list_selector);
			} else {
				viewHolder.layout
						.setBackgroundResource(R.drawable.bg_listview_item);
			}
			// News rows hide the updated label and show the date and divider again, undoing what a
			// recycled group row may have set.
			viewHolder.text_updated.setVisibility(View.GONE);
			viewHolder.news_date.setVisibility(View.VISIBLE);
			viewHolder.divider.setVisibility(View.VISIBLE);
		} else if (ob instanceof BPLVideoGroupVO) {
			BPLVideoGroupVO item = (BPLVideoGroupVO) items.get(position);
			List<BPLVideoVO> videoList = item.getVideoList();
			boolean showUpdatedFlag = false;
			// Stops at the first video whose age is at most 43200 seconds (12 * 60 * 60); e.g. a
			// video 3 hours old gives timeDiff 10800 and sets the flag, and a timestamp in the
			// future gives a negative difference and counts too.
			for (BPLVideoVO video : videoList) {
				try {
					Date videoDate = format.parse(video.getVideoTimestamp());
					Date nowDate = new Date();
					long timeDiff = (nowDate.getTime() - videoDate.getTime()) / 1000;
					if (timeDiff > 12 * 60 * 60) {
						continue;
					} else {
						showUpdatedFlag = true;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (showUpdatedFlag) {
				viewHolder.text_updated.setVisibility(View.VISIBLE);
			} else {
				viewHolder.text_updated.setVisibility(View.GONE);
			}
			viewHolder.news_view.setText(item.getTitle());
			// Date and divider are hidden for groups; the news branch makes them visible again.
			viewHolder.news_date.setVisibility(View.GONE);
			viewHolder.divider.setVisibility(View.GONE);
			if (item.isClicked()) {
				viewHolder.layout
						.setBackgroundResource(R.drawable.list_selector);
			} else {
				viewHolder.layout
						.setBackgroundResource(R.drawable.bg_listview_item);
			}
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView news_view;
		TextView news_date;
		LinearLayout layout;
		View divider;
		TextView text_updated;
	}

}

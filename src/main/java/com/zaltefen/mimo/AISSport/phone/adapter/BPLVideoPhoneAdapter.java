/*
 * Shows video groups as expandable rows, each with a title header, an arrow, an "updated" label
 * and a two-column grid of that group's videos. Tapping a header flips the group's expanded flag
 * and refreshes the list. On the first expansion, the group's load status changes from null to
 * "IP" and a thread starts that posts to the handler, which sets the status to "C" and refreshes
 * again. After that, showVideoList sorts the videos newest first, attaches a
 * BPLVideoItemPhoneAdapter and sizes the grid. The expanded flag and the load status live on the
 * group objects, so they survive view recycling.
 */
package com.zaltefen.mimo.AISSport.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltefen.mimo.AISSport.R;
import com.zaltefen.mimo.AISSport.object.BPLVideoGroupVO;
import com.zaltefen.mimo.AISSport.object.BPLVideoVO;
import com.zaltefen.mimo.AISSport.util.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class BPLVideoPhoneAdapter extends BaseAdapter {

	private List<BPLVideoGroupVO> items;
	private Context context;
	private LayoutInflater inflater;
	private ViewHolder holder;

	public BPLVideoPhoneAdapter(Context context, List<BPLVideoGroupVO> items) {

		this.items = items;
		this.context = context;

		if (context != null) {
			inflater = LayoutInflater.from(this.context);
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (inflater != null) {

			if (convertView == null) {

				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.bpl_videos_parent_item_phone, null);

				holder.rl_video_title = (RelativeLayout) convertView.findViewById(R.id.rl_video_title);
				holder.video_title = (TextView) convertView.findViewById(R.id.video_title);
				holder.i_arrow = (ImageView) convertView.findViewById(R.id.i_arrow);
				holder.video_grid = (GridView) convertView.findViewById(R.id.video_grid);
				holder.video_grid_processbar = (ProgressBar) convertView.findViewById(R.id.video_grid_processbar);
				holder.text_updated = (TextView) convertView.findViewById(R.id.text_updated);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Final so the header click listener below can reach this group.
			final BPLVideoGroupVO item = items.get(position);

			// show the "updated" label if any video is at most 12 hours old
			List<BPLVideoVO> videoList = item.getVideoList();
			boolean showUpdatedFlag = false;
			// A group without a video list has nothing new, as showVideoList shows it empty.
			for(BPLVideoVO video : videoList != null ? videoList : Collections.<BPLVideoVO>emptyList()){
				try {
					// Uses the shared "dd/MM/yyyy HH:mm:ss.SSS" format. A timestamp that fails to
					// parse is printed, and that video is skipped.
					Date videoDate = format.parse(video.getVideoTimestamp());
					Date nowDate = new Date();
					// Compares the age in seconds with 43200. A video posted 11 hours ago gives
					// 39600 and shows the label; one posted 13 hours ago gives 46800 and does not.
					// A future timestamp gives a negative age and also counts.
					if (((nowDate.getTime() - videoDate.getTime()) / 1000) <=(3600 * 12)) {
						showUpdatedFlag = true;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			if(showUpdatedFlag){
				holder.text_updated.setVisibility(ViewGroup.VISIBLE);
			} else {
				holder.text_updated.setVisibility(ViewGroup.GONE);
			}

			holder.video_title.setText(item.getTitle());

			// notifyDataSetChanged makes getView run again, which redraws the arrow and the grid
			// for the new state.
			holder.rl_video_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (item.isExpanded()) {
						item.setExpanded(false);
					} else {
						item.setExpanded(true);
					}

					// 刷新
					notifyDataSetChanged();
				}
			});
			
			if (item.isExpanded()) {
				holder.i_arrow.setImageResource(R.drawable.arrow_up);

				holder.video_grid.setVisibility(ViewGroup.VISIBLE);

				// Setting "IP" before the thread starts keeps later binds of this row from
				// starting another thread; those binds only show the spinner.
				if (item.getLoadStatus() == null) {

					holder.video_grid_processbar.setVisibility(ViewGroup.VISIBLE);
					item.setLoadStatus("IP");
					holder.video_grid.setVisibility(ViewGroup.GONE);

					LoadVideoListThread loadVideoListThread = new LoadVideoListThread(position, holder.video_grid,
							holder.video_grid_processbar);

					loadVideoListThread.start();

				} else if ("C".equalsIgnoreCase(item.getLoadStatus())) {

					showVideoList(item, holder.video_grid, holder.video_grid_processbar);

				} else if ("IP".equalsIgnoreCase(item.getLoadStatus())) {

					holder.video_grid_processbar.setVisibility(ViewGroup.VISIBLE);
				}

			} else {
				holder.i_arrow.setImageResource(R.drawable.arrow_down);
				holder.video_grid.setVisibility(ViewGroup.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Sets the grid's height from its cells. The row count is the cell count halved and rounded
	 * up, for example 5 cells give 3 rows. That many cells are measured, reusing one view each
	 * time, and their heights are summed. A grid without an adapter is left unchanged.
	 */
	public void setListViewHeightBasedOnChildren(GridView gridView) {

		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		
		int desiredWidth = View.MeasureSpec.makeMeasureSpec(gridView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		View view = null;
		
		int cnt = listAdapter.getCount();
		int lines = 0;
		if (cnt % 2 == 0) {
            lines = cnt / 2;
        } else {
            lines = (cnt / 2) + 1;//每行2列
        }
		
		for (int i = 0; i < lines; i++) {
            view = listAdapter.getView(i, view, gridView);
            if (i == 0) {
            	view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
		
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Adds DeviceUtil.dip2px(context, 5) per row and subtracts one. For 3 rows of 100 px each
		// and a dip2px result of 10, the height is 300 + 30 - 1 = 329.
		params.height = (totalHeight + (DeviceUtil.dip2px(context, 5) * lines))
				- 1;
		gridView.setLayoutParams(params);
		gridView.requestLayout();
	}
	
	/**
	 * Shared by the updated-label check and VideoComparator, so both read timestamps with the same
	 * pattern.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
	private void showVideoList(final BPLVideoGroupVO item, GridView video_grid,
			ProgressBar progressBar) {

		if (item.getVideoList() != null&&!item.getVideoList().isEmpty()) {
			
			video_grid.setVisibility(ViewGroup.VISIBLE);
			
			// Sorts the group's own list in place, so the order stays the same for later binds.
			Collections.sort(item.getVideoList(), new VideoComparator());
			
			BPLVideoItemPhoneAdapter bplVideoItemPhoneAdapter = new BPLVideoItemPhoneAdapter(context, item.getVideoList());

			video_grid.setAdapter(bplVideoItemPhoneAdapter);

			// 重新设置高度
			setListViewHeightBasedOnChildren(video_grid);
			
		} else {
			video_grid.setVisibility(ViewGroup.GONE);
		}
		progressBar.setVisibility(ViewGroup.GONE);
	}
	
	/**
	 * Puts later timestamps first by returning 1 when the first date is earlier. If either
	 * timestamp fails to parse, the pair counts as equal.
	 */
	class VideoComparator implements Comparator<BPLVideoVO> {
		@Override
		public int compare(BPLVideoVO item1, BPLVideoVO item2) {
			try {
				Date date1 = format.parse(item1.getVideoTimestamp());
				Date date2 = format.parse(item2.getVideoTimestamp());
				if (date1.before(date2)) {
					return 1;
				}else if(date1.after(date2)){
					return -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0;
		}
	}

	class ViewHolder {
		public RelativeLayout rl_video_title;
		public GridView video_grid;
		public ProgressBar video_grid_processbar;
		public TextView video_title;
		ImageView i_arrow;
		
		TextView text_updated;
	}

	/**
	 * Loads nothing itself: run only posts a message, so the status change and the refresh happen
	 * in the handler.
	 */
	class LoadVideoListThread extends Thread {

		GridView gridView;
		ProgressBar progressBar;
		int position;

		public LoadVideoListThread(int position, GridView gridView, ProgressBar progressBar) {
			this.position = position;
			this.gridView = gridView;
			this.progressBar = progressBar;
		}

		public void run() {

			if (mHandler != null) {

				Message msg = mHandler.obtainMessage();

				MessageTask task = new MessageTask();
				task.position = this.position;
				task.gridView = this.gridView;
				task.progressBar = this.progressBar;

				msg.obj = task;

				mHandler.sendMessage(msg);
			}
		}
	}

	class MessageTask {
		int position;
		GridView gridView;
		ProgressBar progressBar;
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the adapter, which must have one. handleMessage runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MessageTask task = (MessageTask) msg.obj;
			// Only the position is read. The row bound at that position next takes the "C" branch
			// and shows its grid.
			items.get(task.position).setLoadStatus("C");
			notifyDataSetChanged();
		}
	};
	

}

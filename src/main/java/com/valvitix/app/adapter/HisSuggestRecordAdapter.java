/*
 * Shows a history of feedback entries. Each row has the current user's avatar, the message and its
 * time, an optional grid of attached pictures, and an optional service reply with its time.
 * PicPath is split on semicolons into picture addresses; tapping a grid cell opens
 * ImagePagerActivity with the whole list and the tapped index. Extending BaseAdapter directly, it
 * inflates rows with LayoutInflater.from on the context given to the constructor.
 */
package com.valvitix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitix.app.R;
import com.valvitix.app.bean.Feedback;
import com.valvitix.app.hissuggestutils.ImagePagerActivity;
import com.valvitix.app.hissuggestutils.NoScrollGridAdapter;
import com.valvitix.app.hissuggestutils.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.mireno.ImageLibray.view.RoundedCornerImageView;
import com.mireno.android.util.TXShareFileUtil;

import java.util.ArrayList;
import java.util.List;

public class HisSuggestRecordAdapter extends BaseAdapter {

	/**
	 * Must not be null once set: getCount calls size() on it without a check.
	 */
	private List<Feedback> feedBackList = new ArrayList<Feedback>();
	private Context context;

	public HisSuggestRecordAdapter(Context context, List<Feedback> feedBackList) {
		this.context = context;
		this.feedBackList = feedBackList;
	}

	public void setDataList(List<Feedback> feedBackList2) {
		this.feedBackList = feedBackList2;
	}

	@Override
	public int getCount() {
		return feedBackList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Feedback at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hissuggestrecorditem, null);
			holder = new ViewHolder();
			holder.iv_avatar = (RoundedCornerImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.linear = (LinearLayout) convertView
					.findViewById(R.id.linear);
			holder.gridview = (NoScrollGridView) convertView
					.findViewById(R.id.gridview);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.serviceLinear = (RelativeLayout) convertView
					.findViewById(R.id.serviceLinear);
			holder.servicecontent = (TextView) convertView
					.findViewById(R.id.servicecontent);
			holder.service_time = (TextView) convertView
					.findViewById(R.id.service_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (feedBackList.size() > 0) {

			Feedback feedback = feedBackList.get(position);
			// A null entry skips all binding, so the row shows whatever the reused view last held.
			if (feedback != null) {
				// The avatar is the same for every row: the stored USER_PIC address. An empty
				// value falls to the empty-URI default image, and the image is cached in memory
				// but not on disk.
				ImageLoader.getInstance().displayImage(
						TXShareFileUtil.getInstance().getString("USER_PIC", ""),
						holder.iv_avatar,
						new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_header).showImageForEmptyUri(R.drawable.default_header).showImageOnFail(R.drawable.default_header).cacheInMemory(true).cacheOnDisk(false).displayer(new SimpleBitmapDisplayer()).build());
				
				System.out.println("===========头像========="+ TXShareFileUtil.getInstance().getString("USER_PIC", ""));
				// Content and time are cleared when empty, so a recycled row does not keep the
				// previous row's text.
				if (feedback.Detail != null && !feedback.Detail.equals("")) {
					holder.tv_content.setText(feedback.Detail);
				} else {
					holder.tv_content.setText("");
				}
				if (feedback.HappenTime != null
						&& !feedback.HappenTime.equals("")) {
					// Every capital T is replaced by a space, so a timestamp with a T between date
					// and time displays with a space there.
					holder.tv_time.setText(feedback.HappenTime.replaceAll("T",
							" "));
				} else {
					holder.tv_time.setText("");
				}
				if (feedback.PicPath != null && !feedback.PicPath.equals("")) {

					// Example: ";" splits into no entries and takes the else branch below, while
					// "a;;b" gives three entries, the middle one empty.
					final ArrayList<String> listPic = getPicList(
							feedback.PicPath, position);
					System.out.println("==========listPic========"
							+ listPic.size());
					if (listPic != null && listPic.size() != 0) {
						holder.linear.setVisibility(View.VISIBLE);
						holder.gridview.setVisibility(View.VISIBLE);
						// A new grid adapter is built on each bind. The listener captures this
						// row's final list, so a tap opens this row's pictures; its position
						// parameter is the grid cell index and shadows the row position.
						holder.gridview.setAdapter(new NoScrollGridAdapter(
								context, listPic));
						System.out.println("==========position有========="
								+ position + "======图片个数========"
								+ listPic.size());
						for (int i = 0; i < listPic.size(); i++) {
							System.out.println("===========图片的路径============="
									+ listPic.get(i));
						}
						holder.gridview
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										imageBrower(position, listPic);
									}
								});
					} else {
						holder.gridview.setVisibility(View.GONE);
						holder.linear.setVisibility(View.GONE);
						System.out.println("==========positionmeiyou========="
								+ position);
					}
				} else {
					// With no picture path the grid and its container are removed from layout and
					// the text is centred vertically.
					holder.gridview.setVisibility(View.GONE);
					holder.linear.setVisibility(View.GONE);
					holder.tv_content.setGravity(Gravity.CENTER_VERTICAL);
				}

				// The reply block appears only when reply text exists; its time is formatted with
				// the same T-to-space rule.
				if (feedback.Reply != null && !feedback.Reply.equals("")) {
					holder.servicecontent.setText(feedback.Reply);
					holder.serviceLinear.setVisibility(View.VISIBLE);
					if (feedback.ReplyTime != null
							&& !feedback.ReplyTime.equals("")) {
						holder.service_time.setText(feedback.ReplyTime
								.replaceAll("T", " "));
					} else {
						holder.service_time.setText("");
					}
				} else {
					holder.serviceLinear.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Starts the image viewer, passing the picture list under "image_urls" and the tapped index
	 * under "image_index".
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Copies each semicolon-separated piece in order; String.split drops trailing empty pieces, so
	 * "a;b;" gives two entries. The position argument is not read.
	 */
	private ArrayList<String> getPicList(String picPaths, int position) {
		ArrayList<String> strings = new ArrayList<String>();
		String[] pics = picPaths.split(";");
		for (int i = 0; i < pics.length; i++) {
			strings.add(pics[i]);
		}
		return strings;
	}

	private class ViewHolder {
		private RoundedCornerImageView iv_avatar;
		private TextView tv_content, tv_time;
		private LinearLayout linear;
		private RelativeLayout serviceLinear;
		private NoScrollGridView gridview;
		private TextView servicecontent, service_time;
	}

}

/*
 * Shows one user's videos as a paged list under a header with a follow button, and opens a detail
 * screen when an item is tapped. onCreate binds the views and adds the header and a footer; every
 * onResume reloads the first page and asks the server whether the logged-in user follows this
 * profile. Pull-to-refresh rebuilds the adapter from page one, and load-more fetches the next page
 * and appends to the same list. The fields page, pageNo, pageCount and datas carry paging state
 * between these paths. Every network call delivers its result on the main thread before any view
 * is touched.
 */
package com.ixnenor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.ixnenor.KpApp;
import com.ixnenor.KpConstants;
import com.ixnenor.R;
import com.ixnenor.Services.PicassoProvider;
import com.ixnenor.Services.RestService;
import com.ixnenor.Services.retrofit.Api;
import com.ixnenor.domain.BaseResponse;
import com.ixnenor.domain.CheckFollowsRequest;
import com.ixnenor.domain.FeedsListResponse;
import com.ixnenor.domain.FeedsRequest;
import com.ixnenor.domain.VideoData;
import com.ixnenor.ui.LogUtil;
import com.ixnenor.views.SwipeRefreshLoadLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;
import rx.Observer;
import rx.android.app.AppObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * 用户视频主页，可关注或取消关注该用户
 *
 */
@SuppressLint("NewApi")
public class VideoFollowProfileActivity extends BaseActivity implements SwipeRefreshLoadLayout.OnRefreshListener, SwipeRefreshLoadLayout.LoadMoreListener, AdapterView.OnItemClickListener{
	/**
	 * Items asked for per request, used by both refresh and load-more.
	 */
	private static final int PAGE_SIZE = 10;
	private Api api;
	/**
	 * 1 after the server reports that the logged-in user follows this profile, 0 after it reports
	 * that they do not.
	 */
	private int flag;
	/**
	 * Page number and page count from the first page model of the most recent feed response,
	 * compared by loadMore to spot the last page.
	 */
	private int pageNo;
	private int pageCount;
	/**
	 * Read from the launching intent's "videoData" extra; its user id keys every request, so
	 * onCreate needs it present.
	 */
	private VideoData videoData;
	Button changefollowsButton;
	TextView footerView;
	/**
	 * Shared with FeedAdapter, whose constructor replaces it on each refresh; load-more appends to
	 * it and item clicks index into it.
	 */
	private ArrayList<VideoData> datas;
	@InjectView(R.id.activity_main_list_view)
	ListView listView;
	/**
	 * Last page requested: refresh sets it to 1, loadMore adds 1 before asking and takes it back
	 * on failure.
	 */
	private int page = 1;
	@InjectView(R.id.activity_main_swipe_refresh_layout)
	SwipeRefreshLoadLayout swipeRefreshLayout;

	private FeedAdapter adapter;

	/**
	 * Asks the server to switch the follow state between the logged-in user and this profile. A
	 * reply with message "success" and flag "1" shows the unfollow label; any other flag shows the
	 * follow label. Errors are only logged, so the button keeps its text.
	 */
	protected void ChangeFollows() {
		CheckFollowsRequest cfreq = new CheckFollowsRequest();
		cfreq.setFollowId(videoData.getUserId() + "");
		cfreq.setUserId(KpApp.getLoginUser().getUserId());
		Gson gson = new Gson();
		api.ChangeFollowsRequest(gson.toJson(cfreq))
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Observer<BaseResponse>() {
		    @Override
			public void onCompleted() {
				Timber.d("Retrofit call 1 completed"+"  PhoneRegisterFragment");
			}

			@Override
			public void onError(Throwable e) {
				Timber.e(e, "woops we got an error while getting the list of contributors");
			}

			@Override
			public void onNext(BaseResponse response) {
				if (response.getMessage().equals("success")) {
					if (response.getFlag().equals("1")) {
						changefollowsButton.setText("取消关注");
						flag = 1;
					} else {
						changefollowsButton.setText("+关注");
						flag = 0;
					}
				}
			}
		});
	}

	/**
	 * 判断登录用户是否已关注该用户
	 */
	private void checkFollow() {
		// With no logged-in user no request is sent and the button keeps the text from its layout.
		if(KpApp.isLogin()){
			CheckFollowsRequest cfreq = new CheckFollowsRequest();
			cfreq.setFollowId(videoData.getUserId() + "");
			cfreq.setUserId(KpApp.getLoginUser().getUserId());
			Gson gson = new Gson();

			api.CheckFollowsRequest(gson.toJson(cfreq))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<BaseResponse>() {
						@Override
						public void onCompleted() {
							dismissLoadingPage();
						}

						@Override
						public void onError(Throwable e) {
							// A failed check shows the error page in place of the content.
							showErrorPage();
						}

						@Override
						public void onNext(BaseResponse baseResponse) {
							dismissLoadingPage();
							if (baseResponse.getMessage().equals("success")) {
								if (baseResponse.getFlag().equals("1")) {
									changefollowsButton.setText("取消关注");
									flag = 1;
								} else {
									changefollowsButton.setText("+关注");
									flag = 0;
								}
						}
						}
					});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ButterKnife.inject must run before the swipe layout and list are touched, and both the
		// header and the footer are added before refreshContent sets an adapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_fragment_listview);
		api = RestService.getRestAdapter(this).create(Api.class);
		ButterKnife.inject(this);
		videoData = (VideoData) getIntent().getSerializableExtra("videoData");
		initActionBar(videoData.getUserName());
		swipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.orange, R.color.blue);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setLoadMoreListener(this);
		// The header moves every list position down by one, which onItemClick takes back out.
		listView.addHeaderView(getHeadView(listView));
		// Shows the loading text until the first page arrives; the map step in
		// createFeedObservable may change it to the no-data text.
		footerView = new TextView(this);
		footerView.setText(R.string.loading);
		listView.addFooterView(footerView);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Inflates the header and wires the follow button: it needs a logged-in user and refuses when
	 * the logged-in id equals the profile's user id.
	 */
	private View getHeadView(ViewGroup parentView) {
		final View view = LayoutInflater.from(this).inflate(R.layout.follow_list_head_layout, parentView, false);
		changefollowsButton = (Button) view.findViewById(R.id.changefollowsbutton);
		changefollowsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (KpApp.isLogin()) {
					LogUtil.e("VideoFollowProfileActivity","登录用户id："+KpApp.getLoginUser().getUserId());
					LogUtil.e("VideoFollowProfileActivity","视频用户id："+videoData.getUserId());
					if (KpApp.getLoginUser().getUserId().equals(videoData.getUserId())) {
						Toast.makeText(VideoFollowProfileActivity.this, "不能自己关注自己",Toast.LENGTH_SHORT).show();
					}else {
						ChangeFollows();
					}
				} else {
					Toast.makeText(VideoFollowProfileActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
		refreshContent();
		checkFollow();
	}

	@NonNull
	private Observable<ArrayList<VideoData>> createFeedObservable(String request) {
		return AppObservable.bindActivity(this, api.getFeeds(request))
				.map(new Func1<FeedsListResponse, ArrayList<VideoData>>() {
					@Override
					public ArrayList<VideoData> call(FeedsListResponse feedsListResponse) {
						pageNo = feedsListResponse.getPageModels()[0].getPageNo();
						pageCount = feedsListResponse.getPageModels()[0].getPageCount();
						ArrayList<VideoData> arrayDatas = new ArrayList<>();
						// For example, a record count of 0 gives an empty list and a visible
						// footer reading the no-data text; refreshContent then leaves the footer
						// visible.
						if (feedsListResponse.getPageModels()[0].getRecordCount() <=0) {
							footerView.setText("暂时没有数据");
							footerView.setVisibility(View.VISIBLE);
						} else {
							Collections.addAll(arrayDatas,feedsListResponse.getPageModels()[0].getVideoData());
						}
						return arrayDatas;
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		// list positions include the header view
		int index = position - listView.getHeaderViewsCount();
		if (datas == null || index < 0 || index >= datas.size()) {
			return;
		}
		Intent intent = new Intent(VideoFollowProfileActivity.this,VideoInfoActivity.class);
		Bundle bundle = new Bundle();
		VideoData videoData = datas.get(index);
		if (videoData != null) {
			// The detail screen receives the item under the shared bundle key, plus "videoFollow"
			// as its type.
			bundle.putSerializable(KpConstants.BUNDLE_KEY_VIDEO_DATA, videoData);
			intent.putExtras(bundle);
			intent.putExtra("type", "videoFollow");
			startActivity(intent);
		}
	}

	/**
	 * Reloads page one and replaces the adapter with a new one built on the returned list. The
	 * spinner is turned on through a posted Runnable, so the call runs on a later main-loop pass;
	 * refresh also clears the load-more state. Completion and error both turn the spinner off.
	 */
	private void refreshContent() {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		page = 1;
		swipeRefreshLayout.setLoadMore(false);
		FeedsRequest feedsRequest = new FeedsRequest();
		feedsRequest.setUserId(videoData.getUserId() + "");
		feedsRequest.setPageNo(1);
		feedsRequest.setPageSize(PAGE_SIZE);
		Gson gson = new Gson();
		createFeedObservable(gson.toJson(feedsRequest)).subscribe(
				new Observer<ArrayList<VideoData>>() {

					@Override
					public void onCompleted() {
						swipeRefreshLayout.setRefreshing(false);
					}

					@Override
					public void onError(Throwable e) {
						swipeRefreshLayout.setRefreshing(false);
					}

					@Override
					public void onNext(ArrayList<VideoData> datas) {
						// A new adapter is set on every refresh, so rows fetched earlier by
						// load-more are dropped.
						listView.setFooterDividersEnabled(false);
						adapter = new FeedAdapter(datas);
						listView.setAdapter(adapter);
						// The no-data text set by the map step stays.
						footerView.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
						adapter.notifyDataSetChanged();
					}

				});
	}

	@Override
	public void loadMore() {
		FeedsRequest feedsRequest = new FeedsRequest();
		feedsRequest.setUserId(videoData.getUserId() + "");
		page = page + 1;
		feedsRequest.setPageNo(page);
		feedsRequest.setPageSize(PAGE_SIZE);
		Gson gson = new Gson();
		createFeedObservable(gson.toJson(feedsRequest)).subscribe(
				new Action1<ArrayList<VideoData>>() {
					@Override
					public void call(ArrayList<VideoData> datas) {
						adapter.addItems(datas);
						adapter.notifyDataSetChanged();
						// Cleared first, so a page that is not the last leaves load-more false.
						swipeRefreshLayout.setLoadMore(false);
						if (pageNo >= pageCount) {
							swipeRefreshLayout.setLoadMore(true);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						// The page did not come: the next load-more asks for it again.
						page = page - 1;
						swipeRefreshLayout.setLoadMore(false);
					}
				});
	}

	@Override
	public void onRefresh() {
		LogUtil.e("","VideoFollowProfileActivity------>onRefresh");
		refreshContent();
	}

	/**
	 * Draws rows from the activity's datas list: the constructor assigns the passed list to that
	 * field, so the adapter, item clicks and load-more all work on one list.
	 */
	class FeedAdapter extends BaseAdapter {
		private final LayoutInflater inflater;
		private Picasso picasso;

		public FeedAdapter(ArrayList<VideoData> mdatas) {
			datas = mdatas;
			inflater = LayoutInflater.from(VideoFollowProfileActivity.this);
		}

		public void addItems(ArrayList<VideoData> mdatas) {
			datas.addAll(mdatas);
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public VideoData getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_cell_layout, parent, false);
			}

			final VideoData data = getItem(position);
			TextView name = ButterKnife.findById(convertView, R.id.feed_name);
			name.setText(data.getUserName());
			TextView time = ButterKnife.findById(convertView, R.id.feed_time);
			time.setText(data.getCreateDate());

			TextView title = ButterKnife.findById(convertView, R.id.feed_title);
			title.setText(data.getTitle());

			TextView content = ButterKnife.findById(convertView,R.id.feed_content);
			content.setText(data.getContent());

			ImageView praiseImageView = ButterKnife.findById(convertView,R.id.praise_image);
			praiseImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doLike(datas.get(position));

				}
			});
			ImageView commentImageView = ButterKnife.findById(convertView,R.id.comment_image);
			commentImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(VideoFollowProfileActivity.this, "评论",Toast.LENGTH_SHORT).show();

				}
			});

			TextView nameTextView = ButterKnife.findById(convertView,R.id.feed_name);
			nameTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			// Rows with no URL hide the image, so a recycled row never keeps the picture from an
			// earlier item.
			if (TextUtils.isEmpty(datas.get(position).getUrl())) {
				ImageView videoinfoImageView = ButterKnife.findById(convertView,R.id.video_image);
				videoinfoImageView.setVisibility(View.GONE);
			} else {
				ImageView videoinfoImageView = ButterKnife.findById(convertView,R.id.video_image);
				videoinfoImageView.setVisibility(View.VISIBLE);
				picasso = PicassoProvider.getPicasso(VideoFollowProfileActivity.this);
				// The suffixed URL is removed from Picasso's cache and then loaded with the same
				// string, so each bind fetches the image again.
				picasso.invalidate(datas.get(position).getUrl() + "?vframe/jpg/offset/0/w/290/h/150");
				picasso.load(datas.get(position).getUrl() + "?vframe/jpg/offset/0/w/290/h/150").into(videoinfoImageView);
			}
			return convertView;
		}

		/**
		 * Sends the whole item as JSON. A message equal to "success", ignoring case, shows a
		 * thanks toast; any other message shows the response content.
		 */
		protected void doLike(VideoData videoData) {
			Gson gson = new Gson();
			api.doLikeRequest(gson.toJson(videoData))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<BaseResponse>() {
					    @Override
						public void onCompleted() {
							Timber.d("Retrofit call 1 completed"+"  PhoneRegisterFragment");
						}

						@Override
						public void onError(Throwable e) {
							Timber.e(e, "woops we got an error while getting the list of contributors");
						}

						@Override
						public void onNext(BaseResponse response) {
							if (response.getMessage().equalsIgnoreCase(
									"success")) {
								Toast.makeText(VideoFollowProfileActivity.this, "谢谢亲的赞", Toast.LENGTH_SHORT).show();
							}else {
								Toast.makeText(VideoFollowProfileActivity.this, ""+response.getContent(), Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}


}

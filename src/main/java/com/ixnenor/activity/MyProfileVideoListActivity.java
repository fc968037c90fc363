/*
 * Shows the logged-in user's videos as a paged list with pull-to-refresh and load-more. A refresh
 * asks for page 1 and replaces the adapter. loadMore asks for the next page and appends it to the
 * adapter's list. Both requests go through createFeedObservable, which reads the reply's first
 * page model, records pageNo and pageCount for loadMore's last-page check, and turns the videos
 * into a list. A footer TextView shows loading text, or empty-data text when the first page has no
 * records. Tapping a row opens the player with that video's URL.
 */
package com.ixnenor.activity;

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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.ixnenor.KpApp;
import com.ixnenor.KpConstants;
import com.ixnenor.R;
import com.ixnenor.Services.RestService;
import com.ixnenor.Services.retrofit.Api;
import com.ixnenor.bobo.BoboViewPlayerActivity;
import com.ixnenor.domain.FeedsListResponse;
import com.ixnenor.domain.FeedsRequest;
import com.ixnenor.domain.VideoData;
import com.ixnenor.views.SwipeRefreshLoadLayout;

import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;
import rx.Observer;
import rx.android.app.AppObservable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The activity is its own listener for pull-to-refresh, load-more and row taps; onCreate registers
 * all three.
 */
public class MyProfileVideoListActivity extends BaseActivity implements SwipeRefreshLoadLayout.OnRefreshListener, SwipeRefreshLoadLayout.LoadMoreListener,AdapterView.OnItemClickListener {

    /**
     * Sent as the page size in every feed request, from both refresh and loadMore.
     */
    private static final int PAGE_SIZE = 10;
    @InjectView(R.id.activity_main_swipe_refresh_layout)
    SwipeRefreshLoadLayout swipeRefreshLayout;
    @InjectView(R.id.activity_main_list_view)
    ListView listView;
    /**
     * Added to the list in onCreate with loading text; its text is replaced and it is shown again
     * when a first page reports no records.
     */
    TextView footerView;
    /**
     * Page number last requested: set to 1 by a refresh, raised by loadMore and lowered again when
     * that load fails.
     */
    private int page;
    private Api api;
    private FeedAdapter adapter;
    /**
     * pageNo and pageCount are overwritten from the server's first page model on every reply, and
     * loadMore compares them.
     */
    private int pageNo;
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_fragment_listview);
        api = RestService.getRestAdapter(this).create(Api.class);
        // Injection must come before the lines below, because swipeRefreshLayout and listView are
        // null until it runs.
        ButterKnife.inject(this);
        initActionBar("视频");
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        swipeRefreshLayout.setLoadMoreListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        footerView = new TextView(this);
        footerView.setText(R.string.loading);
        // The footer goes in before refreshContent sets any adapter, so the list wraps each
        // adapter together with this footer row.
        listView.addFooterView(footerView);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent.getAdapter() is the list's wrapper that includes the footer, so tapping the
        // footer gives a null item instead of an index past the data.
        VideoData data = (VideoData) parent.getAdapter().getItem(position);
        // The footer row carries no data
        if (data == null) {
            return;
        }
        String url = data.getUrl();
        // A row whose video has an empty or null URL ignores the tap.
        if(!TextUtils.isEmpty(url)){
            Bundle bundle = new Bundle();
            bundle.putString(KpConstants.BUNDLE_VIDEO_URL, url);
            Intent intent = new Intent(this, BoboViewPlayerActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen comes to the foreground, including right after
        // onCreate.
        refreshContent();
    }

    @Override
    public void onRefresh() {
        refreshContent();
    }

    private void refreshContent() {
        // Posted to the main looper, so the spinner turns on in a later pass rather than during
        // this call.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        page = 1;
        // The load-more flag is cleared on every refresh; only loadMore sets it to true, and only
        // when the last page is reached.
        swipeRefreshLayout.setLoadMore(false);
        FeedsRequest request = new FeedsRequest();
        request.setUserId(KpApp.getLoginUser().getUserId());
        request.setPageNo(1);
        request.setPageSize(PAGE_SIZE);
        // onCompleted and onError both stop the spinner, so it goes away whether the request
        // succeeds or fails.
        createFeedObservable(new Gson().toJson(request)).subscribe(new Observer<ArrayList<VideoData>>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(ArrayList<VideoData> feeds) {
                listView.setFooterDividersEnabled(false);
                // A new adapter over just page 1 replaces the old one, so any pages appended
                // earlier are dropped.
                adapter = new FeedAdapter(feeds);
                listView.setAdapter(adapter);
                // The empty message set by the map step stays.
                footerView.setVisibility(feeds.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @NonNull
    private Observable<ArrayList<VideoData>> createFeedObservable(String feedsRequestStr) {
        // map is chained after bindActivity, so it runs where bindActivity delivers replies, and
        // that lets it change footerView directly.
        return AppObservable.bindActivity(this, api.getFeeds(feedsRequestStr))
                .map(new Func1<FeedsListResponse, ArrayList<VideoData>>() {
                    @Override
                    public ArrayList<VideoData> call(FeedsListResponse response) {
                        ArrayList<VideoData> arrayDatas = new ArrayList<>();
                        // Only the first page model is read. An exception here, such as an empty
                        // array, reaches the subscriber's error path instead of onNext.
                        pageNo = response.getPageModels()[0].getPageNo();
                        pageCount = response.getPageModels()[0].getPageCount();
                        // A record count of zero or less gives an empty list and the empty-data
                        // footer text; the refresh onNext then keeps the footer visible because
                        // the list is empty.
                        if (response.getPageModels()[0].getRecordCount() <= 0) {
                            footerView.setText("暂时没有数据");
                            footerView.setVisibility(View.VISIBLE);
                        } else {
                            // Copies the array's videos into the list that is returned.
                            Collections.addAll(arrayDatas, response.getPageModels()[0].getVideoData());
                        }

                        return arrayDatas;
                    }
                });
    }

    @Override
    public void loadMore() {
        // Raised before the request. Example: after a refresh page is 1, so this call asks for
        // page 2; if that fails the error handler puts page back to 1.
        page++;
        FeedsRequest request = new FeedsRequest();
        request.setUserId(KpApp.getLoginUser().getUserId());
        request.setPageNo(page);
        request.setPageSize(PAGE_SIZE);
        createFeedObservable(new Gson().toJson(request)).subscribe(new Action1<ArrayList<VideoData>>() {
            @Override
            public void call(ArrayList<VideoData> feeds) {

                // Appends to the list held by the adapter that the last refresh created.
                adapter.addItems(feeds);
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setLoadMore(false);
                // Example: a reply with pageNo 3 and pageCount 3 sets the flag to true; pageNo 2
                // of 3 leaves it false.
                if (pageNo >= pageCount) {
                    swipeRefreshLayout.setLoadMore(true);

                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // The page did not come: the next load-more asks for it again.
                page--;
                swipeRefreshLayout.setLoadMore(false);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button closes the screen; the call still falls through to the superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter over one list. addItems appends to that same list, so the list passed in from the
     * refresh's onNext grows with each page.
     */
    class FeedAdapter extends BaseAdapter {
        private ArrayList<VideoData> datas;
        private final LayoutInflater inflater;

        public FeedAdapter(ArrayList<VideoData> datas) {
            this.datas = datas;
            inflater = LayoutInflater.from(MyProfileVideoListActivity.this);
        }

        public void addItems(ArrayList<VideoData> feedDatas) {
            this.datas.addAll(feedDatas);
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
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list supplies one. The text views are looked up again
            // on every call, because no holder is kept.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.profile_video_list_iteml_layout, parent, false);
            }
            //需要获取这个item项代表的活动的实体类对象
            VideoData data = getItem(position);
            TextView fans = ButterKnife.findById(convertView, R.id.fansNum);
            // Joining with "" turns the count into text; passing an int alone would make setText
            // treat it as a string resource id.
            fans.setText(data.getLikesNum() + "");
            TextView time = ButterKnife.findById(convertView, R.id.time);
            time.setText(data.getCreateDate());
            TextView title = ButterKnife.findById(convertView, R.id.videotitle);
            title.setText(data.getContent());
            TextView comment = ButterKnife.findById(convertView, R.id.commentNum);
            comment.setText(data.getCommentsNum() + "");
            return convertView;
        }
    }
}

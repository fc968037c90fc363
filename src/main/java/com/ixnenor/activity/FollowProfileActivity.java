/*
 * Shows a pull-to-refresh, load-more list of feeds for the signed-in user, or for a fixed user id
 * when nobody is signed in. onResume and onRefresh both call refreshContent, which asks for page 1
 * and replaces the adapter; loadMore asks for the next page and appends to it. Both go through
 * createFeedObservable, whose mapping step also records pageNo and pageCount from the reply.
 * loadMore then reads these to flag the last page.
 */
package com.ixnenor.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.ixnenor.KpApp;
import com.ixnenor.R;
import com.ixnenor.Services.RestService;
import com.ixnenor.Services.retrofit.Api;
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

@SuppressLint("NewApi")
public class FollowProfileActivity extends BaseActivity implements SwipeRefreshLoadLayout.OnRefreshListener, SwipeRefreshLoadLayout.LoadMoreListener,
        AdapterView.OnItemClickListener {
    @InjectView(R.id.activity_main_swipe_refresh_layout)
    SwipeRefreshLoadLayout swipeRefreshLayout;
    @InjectView(R.id.activity_main_list_view)
    ListView listView;

    private FeedAdapter adapter;
    private Api api;
    /**
     * Page last asked for: reset to 1 on refresh, raised by loadMore and lowered again when that
     * request fails.
     */
    private int page = 1;
    /**
     * Page position reported by the latest reply, written in createFeedObservable's map before any
     * subscriber sees the data.
     */
    private int pageNo;
    private int pageCount;
    private static final int PAGE_SIZE = 10;
    /**
     * Footer row that shows a loading text, or a no-data text when the server reports zero
     * records; it is hidden once the list has items.
     */
    TextView footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_fragment_listview);
        api = RestService.getRestAdapter(this).create(Api.class);
        ButterKnife.inject(this);
        initActionBar("关注");
        swipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.orange, R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setLoadMoreListener(this);

        // Header and footer go in before any adapter is set, as ListView required before API 19.
        listView.addHeaderView(getHeadView(listView));
        footerView = new TextView(this);
        footerView.setText(R.string.loading);
        listView.addFooterView(footerView);
        listView.setOnItemClickListener(this);
    }

    /**
     * 获取头部
     *
     * @param parentView
     */
    private View getHeadView(ViewGroup parentView) {
        // Passing the list as parent gives the header proper layout params, while false leaves
        // attaching it to addHeaderView.
        return LayoutInflater.from(this).inflate(R.layout.follow_list_head_layout, parentView, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("", "FollowProfileActivity------>onResume");
        // The list is reloaded every time the screen comes to the front, not only on first start.
        refreshContent();
    }

    @NonNull
    private Observable<ArrayList<VideoData>> createFeedObservable(String request) {

        // bindActivity delivers results on the main thread and drops them once the activity is
        // finishing. The map is chained after it, so the map also runs on the main thread and may
        // change footerView.
        return AppObservable.bindActivity(this, api.getFeeds(request))
                .map(new Func1<FeedsListResponse, ArrayList<VideoData>>() {
                    @Override
                    public ArrayList<VideoData> call(FeedsListResponse feedsListResponse) {

                        ArrayList<VideoData> arrayDatas = new ArrayList<VideoData>();
                        // Only the first page model is read, and the reply must contain at least
                        // one.
                        pageNo = feedsListResponse.getPageModels()[0].getPageNo();
                        pageCount = feedsListResponse.getPageModels()[0].getPageCount();
                        // Example: a reply with recordCount 0 sets the no-data text and yields an
                        // empty list, which refreshContent then shows with the footer visible.
                        if (feedsListResponse.getPageModels()[0].getRecordCount() <= 0) {
                            footerView.setText("暂时没有数据");
                            footerView.setVisibility(View.VISIBLE);
                        } else {
                            Collections.addAll(arrayDatas, feedsListResponse.getPageModels()[0].getVideoData());
                        }
                        return arrayDatas;
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void refreshContent() {
        // Posted to the main thread's queue, so the indicator is switched on after the current
        // callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        page = 1;
        // Clears the flag that loadMore sets when the last page has been reached, so paging starts
        // over.
        swipeRefreshLayout.setLoadMore(false);
        FeedsRequest feedsRequest = new FeedsRequest();
        // Fixed id used when nobody is signed in; it is replaced by the signed-in user's id.
        feedsRequest.setUserId("6");
        if (KpApp.isLogin()) {
            feedsRequest.setUserId(KpApp.getLoginUser().getUserId());
        }
        feedsRequest.setPageNo(1);
        feedsRequest.setPageSize(PAGE_SIZE);
        createFeedObservable(new Gson().toJson(feedsRequest)).subscribe(new Observer<ArrayList<VideoData>>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the previous list and adapter stay as they were.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(ArrayList<VideoData> datas) {
                listView.setFooterDividersEnabled(false);
                // A fresh adapter wraps the returned list, and later loadMore pages are appended
                // to that same list.
                adapter = new FeedAdapter(datas);
                listView.setAdapter(adapter);
                // The footer stays only for an empty result, keeping whichever text it last had.
                footerView.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void loadMore() {
        // Raised before the request. Example: after a refresh page is 1, so this call asks for
        // page 2.
        page++;
        Log.e("", "FollowProfileActivity------>loadMore---page:" + page);
        FeedsRequest feedsRequest = new FeedsRequest();
        feedsRequest.setUserId("6");
        if (KpApp.isLogin()) {
            feedsRequest.setUserId(KpApp.getLoginUser().getUserId());
        }
        feedsRequest.setPageNo(page);
        feedsRequest.setPageSize(PAGE_SIZE);
        createFeedObservable(new Gson().toJson(feedsRequest)).subscribe(new Action1<ArrayList<VideoData>>() {
            @Override
            public void call(ArrayList<VideoData> datas) {
                adapter.addItems(datas);
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setLoadMore(false);
                // pageNo and pageCount were set by the map before this runs. Example: pageNo 3 of
                // pageCount 3 sets the flag, while pageNo 2 of 3 leaves it cleared.
                if (pageNo >= pageCount) {
                    swipeRefreshLayout.setLoadMore(true);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The page did not come: the next load-more asks for it again.
                page--;
                // The flag is cleared just as after a normal, non-final page.
                swipeRefreshLayout.setLoadMore(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        Log.e("", "FollowProfileActivity------>onRefresh");
        refreshContent();
    }

    @SuppressLint("NewApi")
    class FeedAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private ArrayList<VideoData> datas;

        public FeedAdapter(ArrayList<VideoData> feeds) {
            datas = feeds;
            inflater = LayoutInflater.from(FollowProfileActivity.this);
        }

        public void addItems(ArrayList<VideoData> datasIn) {
            datas.addAll(datasIn);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when the list has none to reuse, and
            // every child is looked up again on each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_cell_layout, parent, false);
            }

            VideoData data = getItem(position);
            TextView feedName = ButterKnife.findById(convertView, R.id.feed_name);
            feedName.setText(data.getUserName());

            TextView feedTime = ButterKnife.findById(convertView, R.id.feed_time);
            feedTime.setText(data.getCreateDate());

            TextView feedTitle = ButterKnife.findById(convertView, R.id.feed_title);
            feedTitle.setText(data.getTitle());

            TextView feedContent = ButterKnife.findById(convertView, R.id.feed_content);
            feedContent.setText(data.getContent());

            ImageView praiseImage = ButterKnife.findById(convertView, R.id.praise_image);
            // Listeners are set anew on every bind, so a recycled row does not keep the one from
            // its previous item; both listeners only show a toast.
            praiseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(FollowProfileActivity.this, "谢谢亲的赞", Toast.LENGTH_SHORT).show();
                }
            });
            ImageView commentImage = ButterKnife.findById(convertView, R.id.comment_image);
            commentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(FollowProfileActivity.this, "评论", Toast.LENGTH_SHORT).show();
                }
            });
            return convertView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_follow_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                break;
            // The release item in the menu only shows a toast.
            case R.id.action_release:
                Toast.makeText(this, "写消息", Toast.LENGTH_SHORT).show();
                break;

        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Shows a pull-to-refresh list of video posts fetched page by page from the REST Api, ten per
 * request. Each resume or swipe calls refreshContent, which asks for page 1 and installs a fresh
 * FeedAdapter. Reaching the list end calls loadMore, which asks for the next page and appends to
 * the same list. Both go through createFeedObservable, whose map step records pageNo and pageCount
 * and shows the footer when the server reports no records. Rows open VideoInfoActivity or
 * VideoFollowProfileActivity, or send a like request.
 */
package com.ixnenor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.ixnenor.KpConstants;
import com.ixnenor.R;
import com.ixnenor.Services.PicassoProvider;
import com.ixnenor.Services.RestService;
import com.ixnenor.Services.retrofit.Api;
import com.ixnenor.activity.BaseActivity;
import com.ixnenor.activity.DynamicActivity;
import com.ixnenor.activity.VideoFollowProfileActivity;
import com.ixnenor.activity.VideoInfoActivity;
import com.ixnenor.domain.BaseResponse;
import com.ixnenor.domain.FeedsListResponse;
import com.ixnenor.domain.FeedsRequest;
import com.ixnenor.domain.VideoData;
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

@SuppressLint("NewApi")
public class FeedFragment extends BaseFragment implements SwipeRefreshLoadLayout.OnRefreshListener,
        SwipeRefreshLoadLayout.LoadMoreListener, AdapterView.OnItemClickListener {

    private static final String TAG = "FeedFragment";
    /**
     * Rows asked for per request; the last-page test in loadMore uses the server's pageNo and
     * pageCount, not this size.
     */
    private static final int PAGE_SIZE = 10;
    @InjectView(R.id.activity_main_list_view)
    ListView listView;

    @InjectView(R.id.activity_main_swipe_refresh_layout)
    SwipeRefreshLoadLayout swipeRefreshLayout;
    /**
     * Plain footer row built in onCreateView, not injected; it shows the loading text, or the
     * no-data text set by the map step.
     */
    TextView footerView;


    private Api api;
    /**
     * Page number of the next request: reset to 1 on refresh, raised before each loadMore request
     * and lowered again if that request fails.
     */
    private int page = 1;
    /**
     * Set only by FeedAdapter's constructor and appended to by addItems; the row listeners read
     * this same list.
     */
    private ArrayList<VideoData> datas;
    private FeedAdapter adapter;
    /**
     * Paging values copied from the first page model of the latest response; loadMore compares
     * them to decide whether the last page has arrived.
     */
    private int pageNo;
    private int pageCount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never called.
        setHasOptionsMenu(true);
        ((BaseActivity) getActivity()).initActionBar("动态");
        // One Api proxy per fragment, reused by every feed and like request.
        api = RestService.getRestAdapter(getActivity()).create(Api.class);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        // Fills listView and swipeRefreshLayout, which every later step in this fragment uses.
        ButterKnife.inject(this, rootView);

        swipeRefreshLayout.setColorSchemeResources(R.color.green, R.color.orange, R.color.blue);
        swipeRefreshLayout.setOnRefreshListener(this);
        // This fragment handles both the pull gesture and the reached-the-end callback.
        swipeRefreshLayout.setLoadMoreListener(this);

        footerView = new TextView(getActivity());
        footerView.setText(R.string.loading);
        // Added once here, before any adapter is set, so the adapters that refreshContent later
        // installs show their rows above it.
        listView.addFooterView(footerView);

        listView.setOnItemClickListener(this);

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloads page 1 each time the fragment resumes, so coming back from an opened activity
        // also refreshes the list and drops appended pages.
        refreshContent();
    }

    @Override
    public void onRefresh() {
        refreshContent();
    }

    private void refreshContent(){

        // The Handler uses the calling main thread, so setRefreshing runs after the current
        // message, such as this onResume, has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // Starting over at page 1 and clearing the flag that loadMore raises on the last page lets
        // loading more work again after a refresh.
        page = 1;
        swipeRefreshLayout.setLoadMore(false);

        FeedsRequest feedsRequest = new FeedsRequest();
        // A logged-out user still gets a feed request, with the fixed id "0".
        feedsRequest.setUserId("0");
        if(KpApp.isLogin()){
            feedsRequest.setUserId(KpApp.getLoginUser().getUserId());
        }

        feedsRequest.setPageNo(1);
        feedsRequest.setPageSize(PAGE_SIZE);
        // The request travels as a single JSON string argument to the Api call.
        String json = new Gson().toJson(feedsRequest);

        // onCompleted and onError both stop the spinner, so a failed refresh leaves the previous
        // adapter on screen.
        createFeedObservable(json).subscribe(new Observer<ArrayList<VideoData>>() {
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
                listView.setFooterDividersEnabled(false);

                // Each refresh builds a new adapter, and its constructor also replaces the
                // fragment's datas list with this page.
                adapter = new FeedAdapter(datas);
                listView.setAdapter(adapter);

                // An empty feed keeps the no-data footer that the map step showed.
                footerView.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private View getHeadView(ViewGroup parentView){
        return LayoutInflater.from(getActivity()).inflate(R.layout.list_head_layout, parentView, false);
    }

    @NonNull
    private Observable<ArrayList<VideoData>> createFeedObservable(String json) {
        // bindFragment ties delivery to this fragment and the main thread, and the map step comes
        // after it, which is why it can touch footerView.
        return AppObservable.bindFragment(this, api.getUserFollowRequest(json))
                .map(new Func1<FeedsListResponse, ArrayList<VideoData>>() {
                    @Override
                    public ArrayList<VideoData> call(FeedsListResponse feedsListResponse) {
                        // Only the first page model is read; an empty array would throw here, and
                        // the failure would reach the subscriber's error path.
                        pageNo = feedsListResponse.getPageModels()[0].getPageNo();
                        pageCount = feedsListResponse.getPageModels()[0].getPageCount();
                        ArrayList<VideoData> arrayDatas = new ArrayList<VideoData>();
                        // Example: a recordCount of 0 gives an empty list, so a refresh shows only
                        // the no-data footer; a recordCount of 12 copies that page's video array.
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
        Intent intent = new Intent(getActivity(), VideoInfoActivity.class);
        Bundle bundle = new Bundle();
        // The list's own adapter gives no item for the footer row.
        VideoData videoData = (VideoData) parent.getAdapter().getItem(position);
        if (videoData != null) {
            bundle.putSerializable(KpConstants.BUNDLE_KEY_VIDEO_DATA, videoData);
            intent.putExtras(bundle);
            intent.putExtra("type", "FeedFragment");
            startActivity(intent);
        }
    }

    @Override
    public void loadMore() {
        // Example: after a refresh, page is 1, so the first load-more asks for page 2 with a page
        // size of 10.
        page++;
        Log.e(TAG, "loadMore--page -> " + page);

        FeedsRequest feedsRequest = new FeedsRequest();
        feedsRequest.setUserId("0");
        if(KpApp.isLogin()){
            feedsRequest.setUserId(KpApp.getLoginUser().getUserId());
        }
        feedsRequest.setPageNo(page);
        feedsRequest.setPageSize(PAGE_SIZE);
        String json = new Gson().toJson(feedsRequest);

        createFeedObservable(json).subscribe(new Action1<ArrayList<VideoData>>() {
            @Override
            public void call(ArrayList<VideoData> datas) {
                // Appending to the shared list grows getCount, and notifyDataSetChanged makes the
                // list draw the new rows.
                adapter.addItems(datas);
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setLoadMore(false);

                // Example: pageNo 3 of pageCount 3 raises the load-more flag after this append,
                // while pageNo 2 of 3 leaves it cleared for the next request.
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The feed menu appears only for a logged-in user whose code is 2; the check runs each
        // time the menu is built.
        if(KpApp.isLogin() && KpApp.getLoginUser().getCode() == 2) {
            inflater.inflate(R.menu.menu_feed, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_feed:
                Intent intent = new Intent(getActivity(), DynamicActivity.class);
                startActivity(intent);
                break;
        }
        // Whether the item was handled or not, the superclass result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Works over the fragment's datas field rather than a list of its own, so the row listeners
     * and addItems all act on the same data.
     */
    class FeedAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        /**
         * Fetched again from PicassoProvider for each row that has a URL.
         */
        private Picasso picasso;

        public FeedAdapter(ArrayList<VideoData> mdatas) {
            datas = mdatas;
            inflater = LayoutInflater.from(getActivity());
        }

        /**
         * Appends in place; the caller must then call notifyDataSetChanged, as loadMore does.
         */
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
            // The row position doubles as the id, so ids shift whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused without a holder, so each child view is looked up again by
            // id on every bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_cell_layout, parent, false);
            }

            VideoData data = getItem(position);
            ((TextView) ButterKnife.findById(convertView, R.id.feed_name)).setText(data.getUserName());
            ((TextView) ButterKnife.findById(convertView, R.id.feed_time)).setText(data.getCreateDate());
            ((TextView) ButterKnife.findById(convertView, R.id.feed_title)).setText(data.getTitle());
            ((TextView) ButterKnife.findById(convertView, R.id.feed_content)).setText(data.getContent());

            // Listeners are set again on each bind so that a recycled row acts on its new
            // position, not the one it was first built for.
            ButterKnife.findById(convertView, R.id.praise_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    doLike(datas.get(position));
                }
            });

            ButterKnife.findById(convertView, R.id.comment_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Toast.makeText(getActivity(), "评论", Toast.LENGTH_SHORT).show();
                }
            });

            ButterKnife.findById(convertView, R.id.feed_name)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

            // Visibility is set in both branches because a recycled row may carry the other state.
            if (TextUtils.isEmpty(datas.get(position).getUrl())) {
                ButterKnife.findById(convertView, R.id.video_image).setVisibility(View.GONE);
            } else {
                ButterKnife.findById(convertView, R.id.video_image).setVisibility(View.VISIBLE);
                picasso = PicassoProvider.getPicasso(getActivity());
                // Invalidating first drops Picasso's cached copy, so the thumbnail is fetched
                // again on each bind; its URL is the video URL plus a fixed query suffix.
                picasso.invalidate(datas.get(position).getUrl() + "?vframe/jpg/offset/0/w/290/h/150");
                picasso.load(datas.get(position).getUrl() + "?vframe/jpg/offset/0/w/290/h/150").into((ImageView) ButterKnife.findById(convertView, R.id.video_image));
            }

            ButterKnife.findById(convertView, R.id.rl_subscribe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), VideoFollowProfileActivity.class);
                    // The whole VideoData for this position goes along as a Serializable extra.
                    intent.putExtra("videoData", datas.get(position));
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Sends the whole VideoData as the like request's JSON; the call runs on an io thread and
         * its results come back on the main thread.
         */
        protected void doLike(VideoData videoData){
            Gson gson = new Gson();
            api.doLikeRequest(gson.toJson(videoData))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onCompleted() {
                            Timber.d("Retrofit call 1 completed  PhoneRegisterFragment");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "woops we got an error while getting the list of contributors");
                        }

                        @Override
                        public void onNext(BaseResponse response) {

                            // Success means a message of "success" in any letter case. Any other
                            // message shows the response content, and the "" + turns a null
                            // content into the text null.
                            if(response.getMessage().equalsIgnoreCase("success")){

                                Toast.makeText(getActivity(), "谢谢亲的赞", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(getActivity(), "" +  response.getContent() , Toast.LENGTH_SHORT).show();
                            }


                        }
                    });

        }
    }
}

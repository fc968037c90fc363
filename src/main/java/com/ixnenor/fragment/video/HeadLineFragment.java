/*
 * Shows a video headline screen with two parts: an auto-rotating image carousel on a
 * JazzyViewPager built from a fixed list of five URLs, and eight tappable video items filled from
 * a remote video list. onCreateView inflates the layout and binds the item views. It then builds a
 * main-thread Handler that advances the pager every 5000 ms and starts the request. Last, it calls
 * initData before initView, because initView sizes the dots and pages from mImageUrls. A response
 * flows through setData into createVideoItem, which tags each item with its VideoData;
 * onVideoItemClick reads that tag to open VideoInfoActivity.
 */
package com.ixnenor.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixnenor.KpConstants;
import com.ixnenor.R;
import com.ixnenor.Services.PicassoProvider;
import com.ixnenor.Services.RestService;
import com.ixnenor.Services.retrofit.Api;
import com.ixnenor.activity.VideoInfoActivity;
import com.ixnenor.domain.FeedsRequest;
import com.ixnenor.domain.PageModel;
import com.ixnenor.domain.VideoData;
import com.ixnenor.domain.VideoInfoResponse;
import com.ixnenor.fragment.BaseFragment;
import com.ixnenor.image.ImageLoaderConfig;
import com.ixnenor.ui.LogUtil;
import com.ixnenor.views.JazzyViewPager;
import com.ixnenor.views.OutlineContainer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.app.AppObservable;
import rx.schedulers.Schedulers;

public class HeadLineFragment  extends BaseFragment {

    private JazzyViewPager mViewPager = null;
    /**
     * Carousel sources, filled only by initData. Their count at initView time fixes how many dots
     * and pages exist.
     */
    private List<String> mImageUrls = new ArrayList<>();
    private LinearLayout mIndicator = null;
    /**
     * Scratch value used only while initData fills mImageUrls.
     */
    private String mImageUrl = null;
    /**
     * Built once in initView, one per URL. Page i always shows mImageViews[i], and
     * MyAdapter.getCount returns this array's length.
     */
    private ImageView[] mImageViews;
    private ImageView[] mIndicators; // 广告的小圆点
    /**
     * Runs on the main looper and posts itself again after each rotation, so the carousel keeps
     * turning until onDestroyView removes the pending message.
     */
    protected Handler mHandler = null;
    private Api api;
    private static final int MSG_CHANGE_PHOTO = 1;
    private static final int PHOTO_CHANGE_TIME = 5000;
    /**
     * Fetched again from PicassoProvider on every createVideoItem call.
     */
    private Picasso picasso;

    /**
     * Filled by the generated injector. setData puts response entries 0 to 3 here and entries 4 to
     * 7 in section1ViewItems.
     */
    @InjectViews({R.id.video_0,R.id.video_1,R.id.video_2,R.id.video_3})
    LinearLayout[] section0ViewItems;
    @InjectViews({R.id.video_4,R.id.video_5,R.id.video_6,R.id.video_7})
    LinearLayout[] section1ViewItems;

    @OnClick({ R.id.video_0,R.id.video_1,R.id.video_2,R.id.video_3,
               R.id.video_4,R.id.video_5,R.id.video_6,R.id.video_7 })
    public void onVideoItemClick(View view) {
        // The connectivity check comes first; when offline, only a long toast is shown.
        if (RestService.isConnect(getActivity())) {
            Intent intent = new Intent(getActivity(), VideoInfoActivity.class);
            Bundle bundle = new Bundle();
            VideoData videoData = (VideoData) view.getTag();
            // A null tag means setData has not filled this item, either because no response came
            // or because it had fewer entries. In that case the error page is shown instead of
            // opening the activity without data.
            if (null != videoData) {
                bundle.putSerializable(KpConstants.BUNDLE_KEY_VIDEO_DATA, videoData);
                intent.putExtras(bundle);
                // Tells VideoInfoActivity which screen opened it.
                intent.putExtra("type", "HeadLineFragment");
                startActivity(intent);
            }else {
                showErrorPage();
            }
        } else {
            Toast.makeText(getActivity(),"请检查网络",Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_head_line, container, false);
        mViewPager = (JazzyViewPager) view.findViewById(R.id.index_product_images_container);
        mIndicator = (LinearLayout) view.findViewById(R.id.index_product_images_indicator);
        // Binding has to follow inflation and come before any response reaches setData, which
        // indexes both section arrays.
        ButterKnife.inject(this, view);
        if (!ImageLoader.getInstance().isInited()) {
            // The image loader is set up once per process if it is not already, since MyAdapter
            // uses ImageLoader.getInstance().
            ImageLoaderConfig.initImageLoader(getActivity(), KpConstants.BASE_IMAGE_CACHE);
        }
        mHandler = new Handler(getActivity().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_CHANGE_PHOTO:
                        int index = mViewPager.getCurrentItem();
                        // 换张图片
                        if (index == mImageUrls.size() - 1) {
                            index = -1;
                        }
                        mViewPager.setCurrentItem(index + 1);

                        // Posts the next turn. The first message is posted by initView.
                        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
                        break;
                }
            }
        };

        FeedsRequest feedsRequest = new FeedsRequest();
        feedsRequest.setPageNo(1);
        feedsRequest.setPageSize(10);
        // Asks for page 1 with 10 per page for user "0". setData still uses only the first
        // PageModel and at most 8 of its entries.
        feedsRequest.setUserId("0");
        // Offline, no request is made, so neither showContentPage nor showErrorPage is called from
        // here, and the items stay untagged.
        if (RestService.isConnect(getActivity())) {
            api = RestService.getRestAdapter(getActivity()).create(Api.class);
            // The request body is the JSON of feedsRequest. Network work runs on the io scheduler
            // and callbacks on the main thread, since setData touches views; an answer that comes
            // after the fragment left (the drawer put 动态 in its place) is dropped.
            AppObservable.bindFragment(this, api.getVideoList(new Gson().toJson(feedsRequest))
                    .subscribeOn(Schedulers.io()))
                    .subscribe(new Observer<VideoInfoResponse>() {
                        @Override
                        public void onCompleted() {
                            showContentPage();
                        }
                        @Override
                        public void onError(Throwable e) {
                            showErrorPage();
                        }
                        @Override
                        public void onNext(VideoInfoResponse videoInfoResponse) {
                            setData(videoInfoResponse);
                            showContentPage();
                        }
                    });
        }
        // The carousel is built whether or not a request was sent, since it does not depend on the
        // response.
        initData();
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends this view's rotation loop: a view made again starts its own, and two loops would
        // turn the carousel twice every 5000 ms.
        mHandler.removeMessages(MSG_CHANGE_PHOTO);
    }

    /**
     * Builds one dot and one page per URL. With five URLs there are five equal-width dots, and the
     * first is marked current. The dot row is hidden when there are zero or one URLs.
     */
    private void initView() {
        // 初始化指示器小圆点
        mIndicators = new ImageView[mImageUrls.size()];
        if (mImageUrls.size() <= 1)
            mIndicator.setVisibility(View.GONE);

        for (int i = 0; i < mIndicators.length; i++) {
            ImageView imageView = new ImageView(getActivity());

            // Width 0 with weight 1 splits the row equally among the dots.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            if (i != 0)
                lp.leftMargin = 5; // 圆点距离左边的距离

            imageView.setLayoutParams(lp);
            // 初始化图片资源
            mIndicators[i] = imageView;
            if (i == 0) {
                // 默认选中第一张图片
                mIndicators[i]
                        .setBackgroundResource(R.drawable.android_activities_cur);
            } else {
                mIndicators[i]
                        .setBackgroundResource(R.drawable.android_activities_bg);
            }

            // 添加到指示器的布局中
            mIndicator.addView(imageView);
        }

        // 初始化imageviews
        mImageViews = new ImageView[mImageUrls.size()];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViews[i] = imageView;
        }

        // 滚动动画
        mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.CubeOut);
        mViewPager.setCurrentItem(0);
        // The first rotation is queued before setAdapter runs. That is harmless because the
        // message is delivered later on this same main thread, by which time the adapter is set.
        mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
        mViewPager.setAdapter(new MyAdapter());
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
        mViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("HeadLineFragment--mViewPager--OnClickListener-","2222222222");
            }
        });
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // With zero or one image the touch is consumed, so the pager cannot be swiped.
                // Otherwise returning false leaves the touch to the pager.
                if (mImageUrls.size() == 0 || mImageUrls.size() == 1) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Maps entry i to an item: indices 0 to 3 go to section0ViewItems[i], indices 4 to 7 go to
     * section1ViewItems[i - 4], and later entries are skipped. For example, 6 entries fill video_0
     * to video_5 and leave video_6 and video_7 untagged.
     */
    private void setData(VideoInfoResponse videoInfoResponse) {
        PageModel[] pageModels = videoInfoResponse.getPageModels();
        if (pageModels.length > 0 && null != pageModels[0].getVideoData()) {
            PageModel pageModel = pageModels[0];
            for (int i = 0; i < pageModel.getVideoData().length; i++) {
                VideoData videoData = pageModel.getVideoData()[i];
                if (i <section0ViewItems.length) {
                    createVideoItem(section0ViewItems[i], videoData);
                }
                if (i >= 4 && i <8) {
                    createVideoItem(section1ViewItems[i-4], videoData);
                }
            }
        }

    }

    /**
     * Sets the title, stores videoData as the tag that onVideoItemClick reads, and loads the
     * thumbnail from the video URL with a fixed suffix appended.
     */
    private void createVideoItem(View view,VideoData videoData) {
        TextView titleView = ButterKnife.findById(view, R.id.title);
        titleView.setText(videoData.getTitle());
        view.setTag(videoData);
        ImageView imageView = ButterKnife.findById(view, R.id.image);
        picasso = PicassoProvider.getPicasso(getActivity());
        //清除该图片的缓存
        picasso.invalidate(videoData.getUrl()+"?vframe/jpg/offset/0/w/290/h/150");
        picasso.load(videoData.getUrl()+"?vframe/jpg/offset/0/w/290/h/150").into(imageView);
    }

    /**
     * 把指示器的小圆点的图片更换
     *
     */
    private void setImageBackground(int selectItemsIndex) {
        // Exactly one dot gets the current drawable. An index outside the array leaves every dot
        // in the background drawable.
        for (int i = 0; i < mIndicators.length; i++) {
            if (i == selectItemsIndex) {
                mIndicators[i]
                        .setBackgroundResource(R.drawable.android_activities_cur);
            } else {
                mIndicators[i]
                        .setBackgroundResource(R.drawable.android_activities_bg);
            }
        }
    }

    private void initData() {
        mImageUrls.clear();
        mImageUrl = "http://media.example/0559-先心病的预防接种问题.mp4";
        mImageUrls.add(mImageUrl);
        mImageUrl = "http://media.example/0558-及早发现先心病的方法.mp4";
        mImageUrls.add(mImageUrl);
        mImageUrl = "http://media.example/0557-先心病孩子术后是否可以进行体育活动.mp4";
        mImageUrls.add(mImageUrl);
        mImageUrl = "http://media.example/0554-先心病的确诊.mp4";
        mImageUrls.add(mImageUrl);
        mImageUrl = "http://media.example/0557-先心病孩子术后是否可以进行体育活动.mp4";
        mImageUrls.add(mImageUrl);
    }

    /**
     * Pages are the ImageViews prebuilt in mImageViews. instantiateItem records each one with
     * setObjectForPosition so that destroyItem can find it again by position through
     * findViewFromObject.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // When a page view is an OutlineContainer, the object returned by instantiateItem is
            // its first child, so that child is compared; otherwise the view itself is.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == obj;
            } else {
                return view == obj;
            }
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViewPager.findViewFromObject(position));
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // The same ImageView is reused each time the page is instantiated, and its click
            // listener is replaced on each call.
            ImageView imageView = mImageViews[position];
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(),"position" + position+",,"+mImageUrls.get(position),Toast.LENGTH_SHORT).show();
                }
            });
            // Uses the same URL suffix as createVideoItem.
            ImageLoader.getInstance().displayImage(mImageUrls.get(position)+"?vframe/jpg/offset/0/w/290/h/150", imageView);
            ((ViewPager) container).addView(imageView, 0);
            mViewPager.setObjectForPosition(imageView, position);
            return imageView;
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int selectItemsIndex) {
            // Fires both for swipes and for the handler's setCurrentItem calls, so the dots follow
            // automatic rotation too.
            setImageBackground(selectItemsIndex);
        }
    }
}

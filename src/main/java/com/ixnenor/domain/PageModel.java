package com.ixnenor.domain;

/**
 * One page of posts with the paging figures of the whole list.
 */
public class PageModel {
    private int pageNo;
    private int pageCount;
    private int recordCount;
    private VideoData[] videoData;

    public int getPageNo() {
        return pageNo;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public VideoData[] getVideoData() {
        return videoData;
    }
}

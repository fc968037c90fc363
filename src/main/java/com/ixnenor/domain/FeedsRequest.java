package com.ixnenor.domain;

/**
 * Asks for one page of posts; pages count from 1.
 */
public class FeedsRequest {
    private String userId;
    private int pageNo;
    private int pageSize;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}

package com.ixnenor.domain;

/**
 * A reply that carries pages of posts.
 */
public class BaseDataWrapper extends BaseResponse {
    private PageModel[] pageModels;

    public PageModel[] getPageModels() {
        return pageModels;
    }
}

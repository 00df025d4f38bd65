/*
 * Pages coupons for the current user that fit a given money amount, overriding requestPage so each
 * page query sends the user's name and token, the amount, the page number, the nextId cursor and
 * the page size.
 */
package com.obvadex.sdk.presenter;

import com.obvadex.sdk.account.request.CouponListRequest;
import com.obvadex.sdk.common.base.BaseListPresenter;
import com.obvadex.sdk.common.entity.CouponInfo;
import com.obvadex.sdk.common.entity.PagedResult;
import com.obvadex.sdk.common.user.UserManager;

public class CouponPresenter extends BaseListPresenter<CouponPresenter.CouponView, CouponInfo> {

    private int money;

    public CouponPresenter(CouponView view, int money) {
        super(view);
        this.money = money;
    }

    @Override
    protected PagedResult<CouponInfo> requestPage(int page, String nextId) {
        CouponListRequest task = new CouponListRequest().queryCoupons(UserManager.getUsername(), UserManager.getToken(),
                money, page, nextId, getPageSize());
        // A failed or null task yields null instead of an exception.
        if (task != null && task.isSuccess()) {
            return task.getListInfo();
        }
        return null;
    }

    @Override
    protected Class getClassType() {
        return CouponInfo.class;
    }

    public interface CouponView extends BaseListView<CouponInfo> {
    }
}

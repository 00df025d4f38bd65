package com.obvadex.sdk.core.account.task;

import com.obvadex.sdk.account.request.CreateOrderRequest;
import com.obvadex.sdk.api.PayInfo;

/**
 * The order request run by LoadingPresenter and handed to PayOrderActivity.startPay; it is a
 * CreateOrderRequest so the pay presenters take it as is.
 */
public class CreateOrderTask extends CreateOrderRequest {

    /**
     * Narrows the return type to this subclass, so callers get a CreateOrderTask back without a
     * cast.
     */
    @Override
    public CreateOrderTask createOrder(PayInfo payInfo, int payType) {
        super.createOrder(payInfo, payType);
        return this;
    }
}

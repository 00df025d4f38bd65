/*
 * Shows a list of UserInfo accounts in a focusable popup backed by a RecyclerView and UserAdapter,
 * and passes item taps and delete requests from the adapter on to a single AccountOperateListener.
 * The popup registers itself as both the adapter's item click listener and its delete listener.
 * Callers therefore only set the listener and call setAccounts before showing it. When no listener
 * is set, both kinds of event are dropped.
 */
package com.obvadex.sdk.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.sdk.common.user.UserInfo;
import com.obvadex.sdk.common.c.DeviceUtil;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.ui.adapter.UserAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountListPopup extends PopupWindow implements BaseRecyclerAdapter.OnItemClickListener, UserAdapter.OnDeleteUserListener {

    private Activity activity;
    /**
     * Starts as an empty list so setAccounts(null) still has something to render; a non-null list
     * passed in replaces it by reference.
     */
    private List<UserInfo> accounts = new ArrayList<>();
    private RecyclerView recyclerView;
    private UserAdapter adapter;
    public AccountOperateListener listener;

    /**
     * type is handed straight to UserAdapter; its meaning lives there.
     */
    public AccountListPopup(Activity activity, int type) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(ResourceIds.Layout.popLoginAccounts, null, false);
        recyclerView = (RecyclerView) view.findViewById(ResourceIds.Id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new UserAdapter(type);
        adapter.setItemClickListener(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        setContentView(view);
        // Focus, a non-null background and outside-touchable together let a tap outside the popup
        // dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0)); // 设置背景透明即可实现响应外部点击事件
        setOutsideTouchable(true);
        setTouchable(true);
    }

    /**
     * A null argument keeps the previous list, so the adapter is refilled with the last accounts,
     * or with none on a first call.
     */
    public void setAccounts(List<UserInfo> accounts) {
        if (accounts != null) {
            this.accounts = accounts;
        }
        adapter.clearDatas();
        adapter.addDatas(this.accounts);
        // Caps the height once the list is long: 6 accounts gives a fixed 170dp converted by
        // DeviceUtil.dpToPx and the list scrolls, while 5 or fewer wrap their content.
        setHeight(this.accounts.size() > 5 ? DeviceUtil.dpToPx(170.0F) : ViewGroup.LayoutParams.WRAP_CONTENT);
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter's data must be UserInfo, or this cast throws ClassCastException.
     */
    @Override public void onItemClicked(int position, Object data) {
        dispatchItemClick(position, (UserInfo) data);
    }

    /**
     * Public so a caller can trigger the same listener path as a real tap; does nothing when no
     * listener is set.
     */
    public void dispatchItemClick(int position, UserInfo accountInfo) {
        if (listener != null) {
            listener.onAccountClicked(position, accountInfo);
        }
    }

    @Override public void onDeleteUser(int position, UserInfo accountInfo) {
        if (listener != null) {
            listener.onAccountDeleted(position, accountInfo);
        }
    }

    public void setOnAccountOperateListener(AccountOperateListener listener) {
        this.listener = listener;
    }

    public interface AccountOperateListener {
        void onAccountClicked(int position, UserInfo accountInfo);

        void onAccountDeleted(int position, UserInfo accountInfo);
    }
}

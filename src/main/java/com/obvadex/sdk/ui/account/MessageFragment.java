/*
 * Shows a message list below a header row for service-message state. showSysMsgState fills the
 * header; clicking it hides the unread dot, saves the service message's time as read and opens the
 * service messages page. When a refresh or a page-1 load arrives, the first item's time is saved
 * as the message read time at once if PersonalMsgActivity is current. Otherwise it is held in
 * pendingReadTime until the fragment becomes visible to the user. Item clicks and adapter clicks
 * both hand their JumpInfo to PageNavigator.
 */
package com.obvadex.sdk.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvadex.framework.base.BasePresenter;
import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.framework.helper.ActivityHolder;
import com.obvadex.sdk.common.base.BaseListFragment;
import com.obvadex.sdk.common.c.LoginStateManager;
import com.obvadex.sdk.common.util.R;
import com.obvadex.sdk.common.entity.JumpInfo;
import com.obvadex.sdk.common.entity.MessageInfo;
import com.obvadex.sdk.common.entity.SysMsgStateInfo;
import com.obvadex.sdk.common.page.PageNavigator;
import com.obvadex.sdk.presenter.MessagePresenter;
import com.obvadex.sdk.ui.activity.PersonalMsgActivity;
import com.obvadex.sdk.ui.adapter.MessageAdapter;

import java.util.List;

public class MessageFragment extends BaseListFragment implements MessagePresenter.MessageView {

    private ImageView unreadDot;
    private TextView timeView;
    private TextView titleView;
    /**
     * Last state passed to showSysMsgState; the header click uses its time, and null means none
     * was received.
     */
    private SysMsgStateInfo sysMsgState;
    /**
     * Time of the first loaded message, waiting to be saved as read. handlePendingMessage sets it,
     * and setUserVisibleHint clears it once saved.
     */
    private Long pendingReadTime;

    @Override
    public void onItemData(int index, Object data) {
        onMessageItemClick(index, (MessageInfo) data);
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Saving only when the fragment becomes visible means a list loaded off-screen is not
        // marked read until the user sees it.
        if (isVisibleToUser && pendingReadTime != null) {
            LoginStateManager.getInstance().saveMessageReadTime(pendingReadTime);
            pendingReadTime = null;
        }
    }

    @Override
    protected View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View v = inflater.inflate(R.layout.viewHeaderMessage, null);
        unreadDot = (ImageView) v.findViewById(R.id.ivRedDot);
        timeView = (TextView) v.findViewById(R.id.tvTime);
        titleView = (TextView) v.findViewById(R.id.tvMsg);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dot is hidden even when sysMsgState is null, but a read time is saved only
                // if a state was received.
                unreadDot.setVisibility(View.GONE);
                if (sysMsgState != null) {
                    LoginStateManager.getInstance().saveSysMessageReadTime(sysMsgState.getTime());
                }

                openServiceMessages();
            }
        });

        return v;
    }

    public MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new MessageAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every clickable view the adapter wires to this listener must carry its JumpInfo
                // as its tag.
                JumpInfo info = (JumpInfo) v.getTag();
                jumpTo(info);
            }
        });
    }

    public void onMessageItemClick(int position, MessageInfo item) {
        // Items without an action do nothing when clicked.
        if (item.getAction() != null) {
            jumpTo(item.getAction());
        }
    }

    @Override
    protected String getEmptyText() {
        return "暂无消息";
    }

    @Override
    public void showSysMsgState(SysMsgStateInfo sysMsgStateInfo) {
        this.sysMsgState = sysMsgStateInfo;
        if (sysMsgState != null) {
            titleView.setText(sysMsgStateInfo.getTitle());
            timeView.setText(sysMsgStateInfo.getTimeString());
            // State 1 shows the unread dot, and any other value hides it.
            unreadDot.setVisibility(sysMsgStateInfo.getState() == 1 ? View.VISIBLE : View.GONE);
        } else {
            // With no state, the title and time are replaced but the dot keeps its previous
            // visibility.
            titleView.setText("暂无收到服务消息");
            timeView.setText("");
        }
    }

    @Override
    public void onLoadMoreData(List data, boolean loadFinish) {
        super.onLoadMoreData(data, loadFinish);
        // Only a load that leaves the pager at page 1 updates the read time; later pages leave it
        // alone.
        if (pager.getPageIndex() == 1) {
            handlePendingMessage(data);
        }
    }

    @Override
    public void onRefreshData(List data, boolean loadFinished) {
        super.onRefreshData(data, loadFinished);
        handlePendingMessage(data);
    }

    private void handlePendingMessage(List<MessageInfo> data) {
        // Takes the first item's time; a null or empty list changes nothing.
        if (data != null && data.size() > 0) {
            MessageInfo msg = data.get(0);
            if (ActivityHolder.getInstance().getCurrentActivity() instanceof PersonalMsgActivity) {
                // When PersonalMsgActivity is already current, the time is saved at once instead
                // of waiting for setUserVisibleHint.
                LoginStateManager.getInstance().saveMessageReadTime(msg.getTime());
            } else {
                pendingReadTime = msg.getTime();
            }
        }
    }

    protected void jumpTo(JumpInfo info) {
        PageNavigator.handleJump(info);
    }

    protected void openServiceMessages() {
        PageNavigator.openServiceMsg();
    }
}

/*
 * Binds saved accounts to a pick list in which each row shows either a phone number or a user
 * name, chosen by the loginType passed in, plus a delete icon. Tapping the icon reports the row
 * index and the account at that index to an OnDeleteUserListener. The index is kept in the icon's
 * tag and resolved again when clicked.
 */
package com.obvadex.sdk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvadex.framework.base.BaseRecyclerAdapter;
import com.obvadex.sdk.common.c.ResourceIds;
import com.obvadex.sdk.common.user.UserInfo;

public class UserAdapter extends BaseRecyclerAdapter {

    /**
     * Value 1 shows each account's phone number. Any other value shows the user name.
     */
    private int loginType;
    private UserAdapter.OnDeleteUserListener listener;

    public UserAdapter(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindUserHolder((UserViewHolder) holder, position);
    }

    public void setListener(UserAdapter.OnDeleteUserListener listener) {
        this.listener = listener;
    }

    public UserViewHolder createUserHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.Layout.itemPopLoginAccounts, parent, false));
    }

    public void bindUserHolder(UserViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The divider is hidden on the last row only, for example position 4 of 5 items.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        UserInfo user = (UserInfo) getDataAtIndex(position);
        if(user != null){
            // Appending "" turns a null phone or name into the text "null".
            holder.nameText.setText(loginType == 1 ? user.getPhone() + "" : user.getUserName() + "");
            // The position is stored at bind time. If the list changes without rows being rebound,
            // the tag can point at a different or missing index.
            holder.deleteButton.setTag(position);
            // A new listener object is created on every bind, replacing the one from the recycled
            // row.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();

                    if (listener != null) {
                        // The account is looked up at click time from the tagged index, not taken
                        // from the bind-time variable.
                        listener.onDeleteUser(position, (UserInfo) getDataAtIndex(position));
                    }
                }
            });
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView deleteButton;
        View divider;

        UserViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(ResourceIds.Id.tv);
            deleteButton = (ImageView) itemView.findViewById(ResourceIds.Id.ivDelete);
            divider = itemView.findViewById(ResourceIds.Id.viewDivider);
        }
    }

    /**
     * The callback receives both the index and the account, so the handler can remove the item
     * from the adapter and its storage.
     */
    public interface OnDeleteUserListener {
        void onDeleteUser(int position, UserInfo userData);
    }
}

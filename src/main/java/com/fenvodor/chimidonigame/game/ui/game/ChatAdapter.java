/*
 * Recycler adapter for a chat list of raw strings capped at the newest 50. addMessage appends,
 * drops the oldest entry past the cap and refreshes every row. Each row splits its string at the
 * first colon into a username and content.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {
    private List<String> messages = new ArrayList<>();

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        holder.bind(messages.get(position));
    }

    /**
     * With 50 stored, adding one gives 51, so index 0 is removed and the list stays at 50;
     * notifyDataSetChanged then redraws every row.
     */
    public void addMessage(String message) {
        messages.add(message);

        // keep only the newest 50 messages
        if (messages.size() > 50)
            messages.remove(0);

        notifyDataSetChanged();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_list, parent, false));
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private TextView usernameText;

        ChatViewHolder(View itemView) {
            super(itemView);

            contentText = itemView.findViewById(R.id.content);
            usernameText = itemView.findViewById(R.id.username);
        }

        // messages arrive as "username:content"
        void bind(String message) {
            try {
                // With no colon, indexOf gives -1 and substring throws, so
                // the catch shows the whole line with no username.
                String username = message.substring(0, message.indexOf(':'));
                usernameText.setText(username);
                // replace removes every occurrence of the username and colon, so "u1:hi u1:x"
                // shows "hi x", while "u1:a:b" keeps "a:b" as content.
                contentText.setText(message.replace(username + ":", ""));
            } catch (Exception e) {
                usernameText.setText("");
                contentText.setText(message);
            }
        }
    }
}

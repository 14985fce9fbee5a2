/*
 * Feeds LeaderboardEntry rows to a RecyclerView. setItems replaces the adapter's own list and
 * redraws, and onCreateViewHolder inflates item_leaderboard. onBindViewHolder hands each entry,
 * with its computed rank, to EntryViewHolder. The holder fills the rank, avatar, name and balance
 * views and paints the three text views in the one colour fixed at construction.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.state.model.LeaderboardEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranked rows of avatar, name and balance. The leaderboard lists the places after its podium
 * (first rank 4, white text); the game lists its winners from 1 in black.
 */
public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.EntryViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 until setItems runs.
     */
    private List<LeaderboardEntry> entries = new ArrayList<>();
    private int textColor;
    /**
     * Rank shown for position 0; later rows count up from it.
     */
    private int firstRank;

    public LeaderboardAdapter(int textColor, int firstRank) {
        this.textColor = textColor;
        this.firstRank = firstRank;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onBindViewHolder(EntryViewHolder holder, int position) {
        // The rank is derived, not stored: with firstRank 4 the third row (position 2) shows 6.
        holder.bind(entries.get(position), firstRank + position);
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the rows.
     */
    public void setItems(List<LeaderboardEntry> items) {
        entries.clear();
        entries.addAll(items);
        // Every row is redrawn, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the RecyclerView adds the row itself.
        return new EntryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboard, parent, false));
    }

    class EntryViewHolder extends RecyclerView.ViewHolder {
        private TextView rankText;
        private ImageView avatarImage;
        private TextView usernameText;
        private TextView balanceText;

        EntryViewHolder(View itemView) {
            super(itemView);

            rankText = itemView.findViewById(R.id.entryRank);
            avatarImage = itemView.findViewById(R.id.entryAvatar);
            usernameText = itemView.findViewById(R.id.entryUsername);
            balanceText = itemView.findViewById(R.id.entryBalance);
        }

        void bind(LeaderboardEntry entry, int rank) {
            rankText.setText(String.valueOf(rank));
            avatarImage.setImageResource(entry.getAvatar());
            usernameText.setText(entry.getUsername());
            balanceText.setText(entry.getBalance());
            // Colour is reapplied on each bind; the avatar keeps its own drawable.
            rankText.setTextColor(textColor);
            usernameText.setTextColor(textColor);
            balanceText.setTextColor(textColor);
        }
    }
}

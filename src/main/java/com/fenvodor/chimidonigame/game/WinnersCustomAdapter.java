/*
 * Binds a list of WinnersDataModel items to cards in a RecyclerView, each card showing a name, an
 * amount text and an image resource. Each view holder looks up the three card views once, and
 * onBindViewHolder fills them from the item at the given position. The adapter keeps the list it
 * was given rather than a copy, so later changes show only after the adapter is notified.
 */
package com.fenvodor.chimidonigame.game;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class WinnersCustomAdapter extends RecyclerView.Adapter<WinnersCustomAdapter.MyViewHolder> {

    /**
     * The caller's list itself; getItemCount reports its size.
     */
    private ArrayList<WinnersDataModel> dataSet;

    /**
     * Caches the three card views so that rebinding a recycled card skips the findViewById
     * lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        TextView textViewAmount;
        ImageView imageViewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.textViewName = (TextView) itemView.findViewById(R.id.winnersName);
            this.textViewAmount = (TextView) itemView.findViewById(R.id.winnersAmount);
            this.imageViewIcon = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    public WinnersCustomAdapter(ArrayList<WinnersDataModel> data) {
        this.dataSet = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passes the parent for layout params but with attachToRoot false, because the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cards_layout, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {

        TextView textViewName = holder.textViewName;
        TextView textViewAmount = holder.textViewAmount;
        ImageView imageView = holder.imageViewIcon;

        textViewName.setText(dataSet.get(listPosition).getName());
        textViewAmount.setText(dataSet.get(listPosition).getAmount());
        // getImage must return a drawable resource id, such as the R.drawable values
        // SponsorsActivity supplies.
        imageView.setImageResource(dataSet.get(listPosition).getImage());
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}

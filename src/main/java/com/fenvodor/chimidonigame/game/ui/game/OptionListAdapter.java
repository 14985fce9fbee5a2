/*
 * RecyclerView adapter that shows contestants as tappable option rows and forwards one pick to the
 * listener. update replaces the list, stores the total used for percentage bars and whether
 * results are coloured, and turns selection back on. disableSelection and refresh toggle the
 * shared selectionEnabled flag that every holder reads. A tap marks the matching contestant
 * eliminated, calls selectAnswer and redraws all rows.
 */
package com.fenvodor.chimidonigame.game.ui.game;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvodor.chimidonigame.game.R;
import com.fenvodor.chimidonigame.game.state.model.Contestant;
import com.fenvodor.chimidonigame.game.ui.base.GameOptionView;
import com.fenvodor.chimidonigame.game.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.OptionViewHolder> {
    private Logger logger = new Logger("GameDialogOptionAdapter");
    private List<Contestant> options = new ArrayList<>();
    /**
     * Shared by all holders; binding any row whose contestant already has an answer clears it for
     * the whole list until update or refresh sets it again.
     */
    private boolean selectionEnabled;
    /**
     * Denominator handed to each row's percentage animation.
     */
    private int total;
    private AnswerSelectionListener listener;
    private boolean showResults;

    OptionListAdapter(AnswerSelectionListener listener) {
        this.listener = listener;
        logger.log("Constructor", "refresh is called");
        // Starts empty with selection on; total and showResults keep their defaults (0 and false)
        // until update.
        refresh();
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        holder.bind(options.get(position));
    }


    /**
     * The adapter keeps its own list, but the Contestant objects are shared, so setEliminated in
     * selectOption changes the caller's objects too.
     */
    public void update(List<Contestant> contestants, int total, boolean showResults) {
        logger.log("update");
        this.selectionEnabled = true;
        options.clear();
        this.showResults = showResults;
        options.addAll(contestants);
        this.total = total;
        notifyDataSetChanged();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_list_chmdn, parent, false)
        );
    }

    public void disableSelection() {
        logger.log("disableSelection");
        selectionEnabled = false;
        notifyDataSetChanged();
    }

    /**
     * Empties the list without touching total or showResults.
     */
    public void refresh() {
        options.clear();
        selectionEnabled = true;
        notifyDataSetChanged();
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        private GameOptionView optionView;

        OptionViewHolder(View itemView) {
            super(itemView);
            optionView = new GameOptionView(listener, itemView);
        }

        private void setLabel(Integer totalPercentage) {
            optionView.setTotalText(totalPercentage != null ? String.valueOf(totalPercentage) : "");
        }

        private void bindSelection(int id, boolean selectable) {
            // &= makes the flag sticky: if row A (no answer) binds and then row B (answered), the
            // flag ends false, and A comes out disabled when it is bound again.
            selectionEnabled &= selectable;
            optionView.getOptionButton().setEnabled(selectionEnabled);
            // The handler rereads the flag at tap time, so a later disableSelection blocks taps
            // even on rows that have not been rebound.
            optionView.getOptionButton().setOnClickListener(v -> {
                if (selectionEnabled) {
                    selectOption(id);
                    OptionListAdapter.this.notifyDataSetChanged();
                }
            });
        }

        /**
         * Linear search by id that stops at the first match; an id with no match changes nothing
         * and calls no listener.
         */
        private void selectOption(int selectedOptionId) {
            for (Contestant contestant : options) {
                if (contestant.getId() == selectedOptionId) {
                    // The flag is fed to setTextColor on the next bind, which the notify after
                    // this call triggers.
                    contestant.setEliminated(true);
                    listener.selectAnswer(selectedOptionId);
                    break;
                }
            }
        }

        void bind(Contestant contestant) {
            // The percentage bar goes first because its result tells setState whether to animate.
            boolean animated = optionView.animatePercentage(contestant.getScore(), total);
            optionView.setState(contestant.getAnswer(), animated);
            optionView.setOptionText(contestant.getName());
            // setLabel prints an empty label when given null.
            setLabel(contestant.getScore());
            optionView.setTextColor(contestant.isEliminated(), showResults);

            // A row is selectable only while its contestant has no answer.
            bindSelection(contestant.getId(), contestant.getAnswer() == null);
        }
    }


}

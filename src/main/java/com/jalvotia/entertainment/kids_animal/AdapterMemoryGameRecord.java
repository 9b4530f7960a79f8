/*
 * Binds memory game score records to list rows, reusing inflated rows through a ViewHolder stored
 * as each view's tag. Each row shows the 1-based position as its rank, the player name, the score
 * with a movement label, and the moves value formatted as hours : minutes : seconds. Row
 * backgrounds alternate by position.
 */
package com.jalvotia.entertainment.kids_animal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterMemoryGameRecord extends ArrayAdapter<StructMemoryScore> {
    public Context context;

    public class ViewHolder {
        public LinearLayout lnrMain;
        public TextView txtName;
        public TextView txtRanking;
        public TextView txtScore;
        public TextView txtTime;
        /**
         * Captured from the freshly inflated layout so that odd rows can get it back after a
         * recycled view was last bound at an even position.
         */
        private final Drawable defaultBackground;

        public ViewHolder(View convertView) {
            this.lnrMain = convertView.findViewById(R.id.lnrMain);
            this.txtRanking = convertView.findViewById(R.id.txtRanking);
            this.txtName = convertView.findViewById(R.id.txtName);
            this.txtScore = convertView.findViewById(R.id.txtScore);
            this.txtTime = convertView.findViewById(R.id.txtTime);
            this.defaultBackground = this.lnrMain.getBackground();
        }

        /**
         * rank is the 0-based list position and is shown as rank + 1.
         */
        public void bind(StructMemoryScore data, int rank) {
            this.txtName.setTypeface(G.iranSansBoldFont);
            this.txtScore.setTypeface(G.iranSansBoldFont);
            // Even positions set the list background. Odd positions get back the background the
            // layout had when the row was inflated.
            if (rank % 2 == 0) {
                this.lnrMain.setBackgroundResource(R.drawable.shape_memory_score_list);
            } else {
                this.lnrMain.setBackgroundDrawable(this.defaultBackground);
            }
            this.txtRanking.setText(String.valueOf(rank + 1));
            this.txtName.setText(data.playerName);
            // A score of exactly 30000 leaves the score text empty instead of showing the number
            // and its label.
            if (data.score == 30000) {
                this.txtScore.setText("");
            } else {
                this.txtScore.setText(data.score + " " + AdapterMemoryGameRecord.this.context.getResources().getString(R.string.memory_game_movement_text));
            }
            // The moves field, not score, fills the time column.
            this.txtTime.setText(formatDuration(data.moves));
        }

        /**
         * Splits a count of seconds by integer division: 3725 gives 1 hour, 125 / 60 = 2 minutes
         * and 5 seconds, so "01 : 02 : 05". Hours are not capped at 24.
         */
        public final String formatDuration(int seconds) {
            int hours = seconds / 3600;
            int minutes = (seconds % 3600) / 60;
            int remainingSeconds = seconds % 60;
            return twoDigits(hours) + " : " + twoDigits(minutes) + " : " + twoDigits(remainingSeconds);
        }

        /**
         * Pads single digits with a leading zero, so 7 becomes "07" and 0 becomes "00". 42 stays
         * "42", and values of 100 or more keep all their digits.
         */
        public final String twoDigits(int value) {
            if (value == 0) {
                return "00";
            }
            if (value / 10 == 0) {
                return "0" + value;
            }
            return String.valueOf(value);
        }
    }

    public AdapterMemoryGameRecord(ArrayList<StructMemoryScore> data, Context context) {
        super(context, R.layout.adapter_memory_game_record, data);
        this.context = context;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        StructMemoryScore data = getItem(position);
        ViewHolder holder;
        // A row is inflated and a holder created only when no recycled view is offered. Otherwise
        // the holder in the tag is reused, so findViewById runs once per row view.
        if (convertView == null) {
            view = G.layoutInflater.inflate(R.layout.adapter_memory_game_record, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.bind(data, position);
        return view;
    }
}

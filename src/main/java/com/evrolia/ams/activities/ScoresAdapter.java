/*
 * Turns the Scores list into grid cards, one per entry, for ScoreActivity. Every card shows its
 * name; the entry named Teacher Attendance also shows total, present, leave, OD and absent counts,
 * a date label and a refresh icon, while the others show a score line. The counts, date and
 * isVisible flag are fixed when the adapter is built, so the activity replaces the whole adapter
 * to show new numbers. A tap on the refresh icon casts the context to GetTeachersData and calls
 * clickRefresh.
 */
package com.evrolia.ams.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolia.ams.GetTeachersData;
import com.evrolia.ams.R;
import com.evrolia.ams.Scores;

import java.util.List;

public class ScoresAdapter extends BaseAdapter{
    /**
     * The inflater from this adapter's context, set by the constructor.
     */
    private LayoutInflater inflater = null;
    Context context;
    List<Scores> scoresList;
    /**
     * Overwritten on every getView call, so it only refers to the card bound most recently.
     */
    Holder viewHolder;
    String TotalTeachers,TeachersPresent,currentDate,TeachersLeave,TeachersOD,TeachersAbsent;
    /**
     * For the attendance card with a non-empty score, isVisible chooses whether Present shows that
     * score (true) or TeachersPresent (false).
     */
    boolean isRefresh=true,isVisible;
    int sizeOfList;
    GetTeachersData teachersData;

    public ScoresAdapter(ScoreActivity scoreActivity, List<Scores> ratingList, String TotalTeachers, String TeachersPresent, String currentDate,String TeachersLeave,String TeachersOD,String TeachersAbsent,boolean isVisible) {
        this.context=scoreActivity;
        this.scoresList=ratingList;
        this.TotalTeachers=TotalTeachers;
        this.TeachersPresent=TeachersPresent;
        this.currentDate=currentDate;
        this.TeachersLeave=TeachersLeave;
        this.TeachersOD=TeachersOD;
        this.TeachersAbsent=TeachersAbsent;
        this.isVisible=isVisible;
        // ratingList must not be null, since size() is called on it here.
        sizeOfList = scoresList.size();
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        // Reads the list's current size on each call, so entries added to the shared list later
        // are counted.
        return scoresList.size();
    }

    @Override
    public Object getItem(int index) {
        return scoresList.get(index);
    }


    @Override
    public long getItemId(int i) {
        // The position serves as the id; rows have no stable id of their own.
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View vi=view;
        Scores pojo =scoresList.get(i);

        if(view == null) {
            vi = inflater.inflate(R.layout.item_ratings, null);
        }
        else
        {
            viewHolder=(Holder)view.getTag();
        }

        // The holder is rebuilt on every call with fresh lookups on vi, so each card's views are
        // found whether the card was newly inflated or recycled.
        viewHolder=new Holder();
        viewHolder.scoresTextview = (TextView) vi.findViewById(R.id.scoresTextview);
        viewHolder.score_Textview = (TextView) vi.findViewById(R.id.score_Textview);
        viewHolder.totalTeachers = (TextView) vi.findViewById(R.id.totalTeachers);
        viewHolder.TeachersPresent = (TextView) vi.findViewById(R.id.TeachersPresent);
        viewHolder.refresh = (ImageView) vi.findViewById(R.id.refresh);
        viewHolder.AbsentTeachers = (TextView) vi.findViewById(R.id.AbsentTeachers);
        viewHolder.ODPresent = (TextView) vi.findViewById(R.id.ODPresent);
        viewHolder.AbsentTv = (TextView) vi.findViewById(R.id.AbsentTv);
        viewHolder.dateTv = (TextView) vi.findViewById(R.id.dateTv);

        // Every optional view starts hidden so that a recycled attendance card does not carry its
        // counts or icon into a score card; the branches below show again only what each card
        // needs.
        viewHolder.AbsentTeachers.setVisibility(View.GONE);
        viewHolder.ODPresent.setVisibility(View.GONE);
        viewHolder.AbsentTv.setVisibility(View.GONE);
        viewHolder.dateTv.setVisibility(View.GONE);
        viewHolder.totalTeachers.setVisibility(View.GONE);
        viewHolder.TeachersPresent.setVisibility(View.GONE);
        viewHolder.refresh.setVisibility(View.GONE);

        // A new listener is attached on every bind. The context given to the constructor must
        // implement GetTeachersData, or this cast throws when the icon is tapped.
        viewHolder.refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                    ((GetTeachersData)context).clickRefresh();
            }
        });

         // The name match trims spaces and ignores case, so " teacher attendance " also selects
         // the attendance layout.
         if (pojo.getName().trim().equalsIgnoreCase("Teacher Attendance"))
         {
             if (!currentDate.isEmpty()) {
                 viewHolder.dateTv.setVisibility(View.VISIBLE);
                 viewHolder.dateTv.setText(currentDate);
             }
             viewHolder.scoresTextview.setText(pojo.getName());
         }
         else
             {
                 viewHolder.dateTv.setVisibility(View.GONE);
                 viewHolder.scoresTextview.setText(pojo.getName());
         }

        if (pojo.getName().trim().equalsIgnoreCase("Teacher Attendance"))
        {
            viewHolder.score_Textview.setVisibility(View.GONE);
            viewHolder.totalTeachers.setVisibility(View.VISIBLE);
            viewHolder.TeachersPresent.setVisibility(View.VISIBLE);
            viewHolder.refresh.setVisibility(View.VISIBLE);

            viewHolder.AbsentTeachers.setVisibility(View.VISIBLE);
            viewHolder.ODPresent.setVisibility(View.VISIBLE);
            viewHolder.AbsentTv.setVisibility(View.VISIBLE);
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
            viewHolder.refresh.setAnimation(shake);

            // Three cases. An empty score shows all five constructor counts. Otherwise isVisible
            // decides where Present comes from: with a score of "12", the first adapter (isVisible
            // true) shows Present: 12, while the adapter built in Success shows TeachersPresent.
            if(pojo.getScore().equals(""))
            {
                viewHolder.totalTeachers.setText("Total: " + TotalTeachers) ;
                viewHolder.TeachersPresent.setText("Present: " + TeachersPresent);
                viewHolder.AbsentTeachers.setText("Leave: " + TeachersLeave);
                viewHolder.ODPresent.setText("OD: " + TeachersOD);
                viewHolder.AbsentTv.setText("Absent: " + TeachersAbsent);
            }
            else if(isVisible)
            {
                viewHolder.AbsentTeachers.setVisibility(View.VISIBLE);
                viewHolder.ODPresent.setVisibility(View.VISIBLE);
                viewHolder.totalTeachers.setVisibility(View.VISIBLE);
                viewHolder.AbsentTv.setVisibility(View.VISIBLE);

                viewHolder.totalTeachers.setText("Total: " + TotalTeachers) ;
                viewHolder.AbsentTeachers.setText("Leave: " + TeachersLeave);
                viewHolder.ODPresent.setText("OD: " + TeachersOD);
                viewHolder.AbsentTv.setText("Absent: " + TeachersAbsent);
                viewHolder.TeachersPresent.setText("Present: " + pojo.getScore());
            }
            else
                {
                viewHolder.AbsentTeachers.setVisibility(View.VISIBLE);
                viewHolder.ODPresent.setVisibility(View.VISIBLE);
                viewHolder.totalTeachers.setVisibility(View.VISIBLE);
                viewHolder.AbsentTv.setVisibility(View.VISIBLE);

                viewHolder.totalTeachers.setText("Total: " + TotalTeachers) ;
                viewHolder.AbsentTeachers.setText("Leave: " + TeachersLeave);
                viewHolder.ODPresent.setText("OD: " + TeachersOD);
                viewHolder.AbsentTv.setText("Absent: " + TeachersAbsent);
                viewHolder.TeachersPresent.setText("Present: " + TeachersPresent);
            }

        }
        else
        {
            // A score of "-" gives a placeholder line. Only the average grade card turns a score
            // of "0" into dashes; any other card prints its score as it stands, 0 included.
            if(pojo.getScore().equals("-"))
            {
                viewHolder.score_Textview.setVisibility(View.VISIBLE);
                viewHolder.score_Textview.setText("Score : _ /_");
            }
            else if (pojo.getName().trim().equalsIgnoreCase("Average Grade across Classes")) {
                viewHolder.score_Textview.setVisibility(View.VISIBLE);
                if (pojo.getScore().equals("0")) {
                     viewHolder.score_Textview.setText("Score : --");
                } else {
                    viewHolder.score_Textview.setText("Score : " + pojo.getScore());
                }
            }
            else
            {
                viewHolder.score_Textview.setVisibility(View.VISIBLE);
                viewHolder.score_Textview.setText("Score : " + pojo.getScore());

            }
        }

        return vi;
    }

    /**
     * Holds one card's views for a single getView call; it is never stored as a view tag.
     */
    private class Holder
    {
        TextView scoresTextview, score_Textview,totalTeachers,TeachersPresent,AbsentTeachers,ODPresent,AbsentTv,dateTv;
        ImageView refresh;

    }
}

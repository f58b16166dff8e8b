/*
 * Shows a list of strings in a list or grid, splitting each string into a title and a value in a
 * review_items layout. The constructor stores the context and the list and fetches the inflater,
 * which is static and shared by all instances. getCount, getItem and getItemId follow the list
 * with the position as id. getView inflates a view only when no recycled one is given, then looks
 * up both TextViews and fills them.
 */
package com.evrolia.ams.amsMaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolia.ams.GetTeachersData;
import com.evrolia.ams.R;

import java.util.List;

public class ReviewGridAdapter extends BaseAdapter {

    Context context;
    List<String> reviewList;
    Holder viewHolder;
    private static LayoutInflater inflater = null;

    String TotalTeachers;
    String TeachersPresent;
    GetTeachersData teachersData;

    public ReviewGridAdapter(Context context, List<String> reviewList) {
        this.context = context;
        this.reviewList = reviewList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return reviewList.size();
    }

    @Override
    public Object getItem(int position) {
        return reviewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Entry for this position, expected in the form described below, for example "Present-12".
        String ReviewMeeting = reviewList.get(position);

        if (convertView == null) {
            vi = inflater.inflate(R.layout.review_items, null);
        } else
            viewHolder = (Holder) convertView.getTag();

        viewHolder = new Holder();

        viewHolder.title = (TextView) vi.findViewById(R.id.title);
        viewHolder.value = (TextView) vi.findViewById(R.id.value);

        // each entry has the form "title-value"
        String[] pos = ReviewMeeting.split("-");

        // An entry needs at least one hyphen with text after it. Otherwise split returns one
        // element and pos[1] throws ArrayIndexOutOfBoundsException; for example, "Total-" becomes
        // ["Total"] because trailing empty strings are dropped. With several hyphens, only the
        // first two pieces are shown, so "In-Time-09" shows "In" and "Time".
        viewHolder.title.setText(pos[0]);
        viewHolder.value.setText(pos[1]);

        return vi;
    }

    private class Holder {
        TextView title;
        TextView value;

    }
}

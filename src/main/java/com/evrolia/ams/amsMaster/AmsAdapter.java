/*
 * Feeds a list or grid widget one dynamic_layout view per AmsMasterModel and shows that model's
 * amsname in the view's dynamicBtn TextView. The Feedback constructor stores the context and the
 * list and fetches the layout inflater. getCount, getItem and getItemId read straight from that
 * list, and the position doubles as the item id.
 */
package com.evrolia.ams.amsMaster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolia.ams.Feedback;
import com.evrolia.ams.NewVisit;
import com.evrolia.ams.R;
import com.evrolia.ams.SchoolModel.SchoolList;

import java.util.ArrayList;

public class AmsAdapter extends BaseAdapter {
    Context context;
    ArrayList<AmsMasterModel> arrayList;
    Holder viewHolder;
    /**
     * Static, so every instance shares one inflater, and each run of the Feedback constructor
     * replaces it.
     */
    private static LayoutInflater inflater = null;


    public AmsAdapter(NewVisit newVisit, ArrayList<SchoolList> schoolNamesArrayList) {
    }

    public AmsAdapter(Feedback feedback, ArrayList<AmsMasterModel> dynamicButtons) {
        context = feedback;
        arrayList = dynamicButtons;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        AmsMasterModel pojo = (AmsMasterModel) getItem(position);

        // A new view is inflated only when no recycled view is passed in. Otherwise the recycled
        // view is reused and only its text is set again.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.dynamic_layout, null);
        } else
            viewHolder = (Holder) convertView.getTag();

        viewHolder = new Holder();
        viewHolder.dynamicBtn = (TextView) vi.findViewById(R.id.dynamicBtn);
        viewHolder.dynamicBtn.setText(pojo.getAmsname());

        return vi;
    }


    private class Holder {
        TextView dynamicBtn;
    }
}

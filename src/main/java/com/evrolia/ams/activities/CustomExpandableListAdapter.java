/*
 * Supplies an ExpandableListView with group titles and, for each title, the child strings that the
 * map holds under that title. Group and child ids are just their positions. Child rows are styled
 * by whether their trimmed text is in answeredSubTypes: answered ones get dark green text, a light
 * green background and a visible mark, and the rest get black on white with the mark removed. The
 * three collections are the caller's own objects, kept by reference.
 */
package com.evrolia.ams.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.evrolia.ams.R;

import java.util.List;
import java.util.Map;

/**
 * Observation sections: one group per AMS type, one child per sub-type. A sub-type with saved,
 * unfinished answers is shown green with a check mark.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> titles;
    private Map<String, List<String>> childrenByTitle;
    /**
     * Each child's text is trimmed before the lookup but these entries are not, so an entry with
     * surrounding spaces never matches.
     */
    private List<String> answeredSubTypes;

    public CustomExpandableListAdapter(Context context, List<String> titles, Map<String, List<String>> childrenByTitle, List<String> answeredSubTypes) {
        this.context = context;
        this.titles = titles;
        this.childrenByTitle = childrenByTitle;
        this.answeredSubTypes = answeredSubTypes;
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every title must have an entry in the map; a missing one makes get return null and this
        // line throws a NullPointerException.
        return childrenByTitle.get(titles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenByTitle.get(titles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they change when the lists change, which is why hasStableIds is
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated rows are reused, so every row gets its title set again here rather than only
        // when it is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.listTitle)).setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        String subType = (String) getChild(groupPosition, childPosition);
        // Example: a child " Writing " is trimmed to "Writing" and matches an entry "Writing".
        boolean answered = answeredSubTypes.contains(subType.trim());
        TextView name = (TextView) convertView.findViewById(R.id.expandedListItem);
        name.setText(subType);
        // A reused row keeps the styling of the row it showed before, so color, mark and
        // background are set in both the answered and the unanswered case.
        name.setTextColor(answered ? Color.parseColor("#1B5E20") : Color.BLACK);
        convertView.findViewById(R.id.answeredMark).setVisibility(answered ? View.VISIBLE : View.GONE);
        convertView.setBackgroundColor(answered ? Color.parseColor("#E8F5E9") : Color.WHITE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list's child-click listener to fire.
        return true;
    }
}

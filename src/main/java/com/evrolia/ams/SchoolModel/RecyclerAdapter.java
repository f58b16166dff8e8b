/*
 * Shows a list of schools with their CGPA, lets the user search it by name and sort it by CGPA,
 * and on a tap checks whether the device is within 1 km of the school's stored coordinates before
 * opening the scoring screen. onBindViewHolder fills each row and attaches a click handler that
 * takes one of three paths: it hands the school to CaptureImage.capture when the school has no
 * usable coordinates, starts ScoreActivity when the device is in range, or otherwise shows
 * AlertDialogsAlert_one, which can lead to AlertDialogsAlert_two and capture. CustomFilter and
 * sortList both work on arrayList, the list being displayed. The static schoolId, pos and
 * arrayList are written by the latest tap or filter and read by the static dialog methods, so
 * those dialogs always act on the last tapped school. The context must be a CaptureImage for the
 * capture paths and an Activity for the screen transition.
 */
package com.evrolia.ams.SchoolModel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrolia.ams.GPSTracker;
import com.evrolia.ams.HomeData;
import com.evrolia.ams.NewVisit;
import com.evrolia.ams.R;
import com.evrolia.ams.Scores;
import com.evrolia.ams.activities.CaptureImage;
import com.evrolia.ams.activities.ScoreActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> implements Filterable {
    public static List<Scores> ratingList;
    /**
     * Static, so every adapter instance shares these lists; the latest constructor call, filter
     * result or sort decides what the dialogs and getItemCount see.
     */
    static List<SchoolList> schoolNamesDuplicate, arrayList;
    private LayoutInflater inflater = null;
    static String schoolId;
    GPSTracker gpsTracker;
    /**
     * The full, unfiltered list that the filter searches; arrayList is swapped for filter results
     * while this one stays.
     */
    List<SchoolList> filterList;
    CustomFilter filter;
    Context context;
    /**
     * Position of the last tapped row, passed to capture together with schoolId and arrayList.
     */
    static int pos;
    String CceRating, ClassRoomRating, RemedialRating, GeneralRating;
    double latitudeText;
    double longitudeText, kmInDec;
    List<String> treasuryList;
    List<String> classesList;
    String AMSTYPEI, AMSTYPEII, AMSTYPEIII;
    /**
     * Visit counters from the caller; a tap does nothing beyond a message once Completed reaches
     * Total.
     */
    int Total, Completed, Pending;

    public RecyclerAdapter(Context newVisit, List<SchoolList> schoolNamesArrayList, int Total, int Completed, int Pending) {
        this.context = newVisit;
        // All three fields point to one list object, so reversing or sorting arrayList before any
        // filter runs also reorders the list that filtering searches.
        this.arrayList = schoolNamesArrayList;
        this.schoolNamesDuplicate = schoolNamesArrayList;
        this.filterList = schoolNamesArrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gpsTracker = new GPSTracker(context);
        this.Total = Total;
        this.Completed = Completed;
        this.Pending = Pending;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SchoolList pojo = arrayList.get(position);
        // The holder is never recycled, so each row keeps the views and click listener bound for
        // its own position.
        holder.setIsRecyclable(false);
        // "-" shows a placeholder, "0" shows dashes, and any other value is shown as is; a null
        // CGPA throws NullPointerException here.
        if (pojo.getCGPA().equalsIgnoreCase("-")) {
            holder.cgpa_text.setText("CGPA: _ /_");
        } else if (pojo.getCGPA().equals("0")) {
            holder.cgpa_text.setText("CGPA:--");
        } else {
            holder.cgpa_text.setText("CGPA: " + pojo.getCGPA());
        }
        holder.school_view.setBackgroundColor(Color.parseColor("#B5BCBC"));
        holder.schoolName_text.setTextColor(Color.parseColor("#FFFFFF"));
        holder.schoolName_text.setText(pojo.getSchoolName());

        holder.view_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click handler copies the tapped school's id and position into the static
                // fields first, because the dialogs shown later read them from there.
                if (Completed < Total) {
                    pos = position;
                    AMSTYPEI = pojo.getAmsType1();
                    AMSTYPEII = pojo.getAmsType2();
                    AMSTYPEIII = pojo.getAmsType3();
                    schoolId = pojo.getSchoolId();
                    HomeData.schoolId = schoolId;
                    // A missing or non-numeric coordinate (such as the text "null") becomes 0.0.
                    double lat1 = 0.0, lon1 = 0.0;
                    try {
                        lat1 = pojo.getLatitude() != null ? Double.parseDouble(pojo.getLatitude()) : 0.0;
                        lon1 = pojo.getLangitude() != null ? Double.parseDouble(pojo.getLangitude()) : 0.0;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A coordinate that is exactly 0.0 counts as missing too, so such a school
                    // also goes to capture instead of the distance check.
                    if (pojo.getLatitude() == null || pojo.getLangitude() == null || lat1 == 0.0 || lon1 == 0.0) {
                        ((CaptureImage) context).capture(schoolId, arrayList, pos);
                    } else {
                        try {
                            // When no location can be obtained, the tap ends here with no message.
                            if (gpsTracker.canGetLocation()) {
                                latitudeText = gpsTracker.getLatitude();
                                longitudeText = gpsTracker.getLongitude();
                                if (String.valueOf(latitudeText) != null && String.valueOf(longitudeText) != null) {
                                    if (latitudeText != 0.0 && longitudeText != 0.0) {
                                        // Earth radius in km, so the haversine result below comes
                                        // out in km; e.g. schools 0.005° of latitude apart give
                                        // about 0.556 km, and 0.01° gives about 1.112 km.
                                        int Radius = 6371;
                                        // A literal "null" string already became 0.0 above and went
                                        // to capture, so this branch is effectively reached only
                                        // with numeric strings.
                                        if (!pojo.getLatitude().equalsIgnoreCase("null") && !pojo.getLangitude().equalsIgnoreCase("null")) {
                                            // Haversine distance between the device and the school, in km
                                            double dLat = Math.toRadians(latitudeText - lat1);
                                            double dLon = Math.toRadians(longitudeText - lon1);
                                            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(latitudeText)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
                                            double c = 2 * Math.asin(Math.sqrt(a));
                                            double valueResult = Radius * c;
                                            double km = valueResult / 1;
                                            // Pattern ".##" keeps at most two decimals, e.g. 1.234
                                            // becomes ".23" or "1.23". The value is parsed back
                                            // with Double.parseDouble, so it is formatted with '.'
                                            // as decimal separator whatever the device locale.
                                            DecimalFormat newFormat = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
                                            kmInDec = Double.parseDouble(newFormat.format(km));
                                            double meter = valueResult % 1000;
                                            // Truncated to whole metres, e.g. 0.5567 km becomes
                                            // 556.
                                            int metersCal = (int) ((km * 1000));
                                            // The limit applies to the rounded value, so 1.004 km
                                            // formats to "1" and passes, while 1.006 km formats to
                                            // "1.01" and fails.
                                            if (kmInDec <= 1) {
                                                Intent in = new Intent(context, ScoreActivity.class);
                                                in.putExtra("schoolName", pojo.getSchoolName());
                                                in.putExtra("schoolId", pojo.getSchoolId());
                                                in.putExtra("AMSTYPEI", AMSTYPEI);
                                                in.putExtra("AMSTYPEII", AMSTYPEII);
                                                in.putExtra("AMSTYPEIII", AMSTYPEIII);
                                                in.putExtra("TotalTeacher", pojo.getTotalTeacher());
                                                in.putExtra("OnlyDutyCnt", pojo.getOnlyDutyCnt());
                                                in.putExtra("TeachersAbsent", pojo.getTeachersAbsent());
                                                in.putExtra("DateStr", pojo.getDateStr());
                                                in.putExtra("LeaveCnt", pojo.getLeaveCnt());
                                                // Teachers are split on "$" and classes on ","; each
                                                // list starts with a placeholder entry, e.g. "A$B"
                                                // gives [--Select Teacher--, A, B]. An empty string
                                                // still adds one empty entry, and null throws
                                                // NullPointerException.
                                                treasuryList = new ArrayList<String>();
                                                classesList = new ArrayList<String>();
                                                String Teachers = pojo.getTeachers();
                                                String[] techersArry = Teachers.split("\\$");
                                                treasuryList.add("--Select Teacher--");
                                                for (int i = 0; i < techersArry.length; i++) {
                                                    treasuryList.add(techersArry[i]);
                                                }
                                                String Classes = pojo.getClasses();
                                                String[] ClassesArry = Classes.split(",");
                                                classesList.add("--Select Class--");
                                                for (int i = 0; i < ClassesArry.length; i++) {
                                                    classesList.add(ClassesArry[i]);
                                                }
                                                // These lists and the ratings go through HomeData
                                                // statics instead of intent extras, and they are set
                                                // before startActivity so the new screen can read
                                                // them.
                                                HomeData.treasuryList = treasuryList;
                                                HomeData.classesList = classesList;
                                                HomeData.ratingList = pojo.getRatings();
                                                context.startActivity(in);
                                                ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                            } else {
                                                if (kmInDec == 0) {
                                                    // Out-of-range alerts use this class's dialog, which
                                                    // offers to capture a new location for the school.
                                                    AlertDialogsAlert_one("Information!!", "You are not within the premises of " + pojo.getSchoolId() + " (Lat " + latitudeText + " long " + longitudeText + " Distance is: " + metersCal + " METER'S)", context);
                                                } else {
                                                    AlertDialogsAlert_one("Information!!", "You are not within the premises of " + pojo.getSchoolId() + " (Lat " + latitudeText + " long " + longitudeText + " Distance is: " + kmInDec + " KM)", context);
                                                }
                                            }
                                        } else {
                                            NewVisit.AlertDialogsAlert_one("Information!!", "Latitude and Langitudes values are Invalid, Please Contact with Support Team", context);
                                        }
                                    } else {
                                        NewVisit.AlertDialogsAlert_one("Information!!", "Your latitide and longitude values are 0.0, Please flip/move the device and try again", context);
                                    }
                                } else {
                                    NewVisit.AlertDialogsAlert_one("Information!!", "Your latitide and longitude values are null, Please flip/move the device and try again", context);
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            NewVisit.AlertDialogsAlert_one("Information!!", e.getMessage(), context);
                        }
                    }
                } else {
                    NewVisit.AlertDialogsAlert_one("Information!!", "You are maximun visited count completed.", context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts whatever list is currently displayed, so after filtering it is the number of
        // matches.
        return arrayList.size();
    }

    /**
     * Caches the row's views, looked up once from school_layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView schoolName_text, cgpa_text;
        LinearLayout school_view, view_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            schoolName_text = (TextView) itemView.findViewById(R.id.schoolName_text);
            cgpa_text = (TextView) itemView.findViewById(R.id.cgpa_text);
            school_view = (LinearLayout) itemView.findViewById(R.id.school_view);
            view_layout = (LinearLayout) itemView.findViewById(R.id.view_layout);
        }
    }

    class CustomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Any non-empty constraint filters; null or empty restores the full filterList.
            if (constraint != null && constraint != "" && constraint.length() > 0) {
                // Both sides are upper-cased, so the match ignores case: "high" matches "Govt High
                // School".
                constraint = constraint.toString().toUpperCase();
                ArrayList<SchoolList> filters = new ArrayList<>();
                for (int i = 0; i < filterList.size(); i++) {
                    if (filterList.get(i).getSchoolName().toUpperCase().contains(constraint)) {
                        filters.add(filterList.get(i));

                    }
                }
                results.count = filters.size();
                results.values = filters;
            } else {
                results.count = filterList.size();
                results.values = filterList;

            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replacing arrayList, not clearing it, leaves filterList whole for the next search.
            arrayList = (List<SchoolList>) results.values;
            notifyDataSetChanged();

        }
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused afterwards.
        if (filter == null) {
            filter = new CustomFilter();
        }
        return filter;
    }

    /**
     * Shows a non-cancelable popup, so only its two buttons close it; OK moves on to the
     * geolocation question, and go-back just dismisses it.
     */
    public static void AlertDialogsAlert_one(final String title, final String msg, final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup);
        dialog.setCancelable(false);
        final Animation shake = AnimationUtils.loadAnimation(context, R.anim.zoom_out);

        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText(msg);

        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.startAnimation(shake);

        Button goBackBtn = (Button) dialog.findViewById(R.id.goBackBtn);
        goBackBtn.startAnimation(shake);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AlertDialogsAlert_two("Do You Want To Change The Geo Location Of This School", context);
            }
        });
        goBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Asks whether to change the school's geolocation; yes calls capture with the static schoolId,
     * arrayList and pos from the last tap, so the context must be a CaptureImage.
     */
    public static void AlertDialogsAlert_two(final String msg, final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup2);
        dialog.setCancelable(false);
        final Animation shake = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        TextView msgTv = (TextView) dialog.findViewById(R.id.message_textView);
        msgTv.setText(msg);

        Button yes = (Button) dialog.findViewById(R.id.ok_button);
        yes.startAnimation(shake);

        Button cancel_button = (Button) dialog.findViewById(R.id.cancel_button);
        cancel_button.startAnimation(shake);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((CaptureImage) context).capture(schoolId, arrayList, pos);
            }
        });

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Passing true sorts ascending by CGPA and returns false; passing false reverses the current
     * order and returns true. A caller that feeds each result back in therefore alternates between
     * ascending and descending. Both work on arrayList in place.
     */
    public boolean sortList(boolean cgpaCheck) {
        boolean cgpaStatus;
        if (!cgpaCheck) {
            Collections.reverse(arrayList);
            notifyDataSetChanged();
            cgpaStatus = true;
        } else {
            // Collections.sort is stable, so schools with equal CGPA keep their relative order.
            Collections.sort(arrayList, new Comparator<SchoolList>() {
                @Override
                public int compare(SchoolList lhs, SchoolList rhs) {
                    // Numbers compare by value, so "9.5" sorts before "10"; "-" and other text sort
                    // before them, as text among themselves.
                    String l = lhs.getCGPA(), r = rhs.getCGPA();
                    boolean ln = l.matches("\\d+(\\.\\d+)?"), rn = r.matches("\\d+(\\.\\d+)?");
                    return ln && rn ? Double.compare(Double.parseDouble(l), Double.parseDouble(r)) : ln != rn ? (ln ? 1 : -1) : l.compareTo(r);
                }
            });
            notifyDataSetChanged();
            cgpaStatus = false;
        }
        return cgpaStatus;
    }
}

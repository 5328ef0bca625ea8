package com.garnovia.augmentedreality.lib.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnovia.augmentedreality.lib.R;
import com.garnovia.augmentedreality.lib.model.Annotation;
import com.garnovia.augmentedreality.lib.utils.LayoutUtils;

import java.text.DecimalFormat;

/**
 * The bubble that appears at the bottom of the screen, displaying name and distance of annotation
 *
 */
public class InfoBubbleView extends RelativeLayout {
    /**
     * Copied from the annotation when the bubble is built, so later changes to the annotation do
     * not reach this bubble.
     */
    public String name;
    public double distance;
    public int color;

    /**
     * Constructor used for one annotation to create a bubble
     * @param context Context for which the view should be created
     */
    public InfoBubbleView(Context context, Annotation an) {
        super(context);
        this.distance = an.distance;
        this.name = an.getName();
        this.color = an.getColor();

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view itself, so the bubble layout's ids can be found with this view's
        // findViewById.
        mInflater.inflate(R.layout.bubble_view, this, true);
        RelativeLayout relativeLayout = findViewById(R.id.bubbleMain);
        relativeLayout.getLayoutParams().width = LayoutUtils.getBubbleSize(context);
        TextView nameView = findViewById(R.id.bubbleName);
        TextView distView = findViewById(R.id.bubbleDistance);
        nameView.setText(this.name);
        String showDist;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        // Distances above 999 m are shown in km with at most two decimals, e.g. 1234.5 becomes
        // "1.23 km". Below that, metres are cut to a whole number, e.g. 850.7 becomes "850 m".
        if(this.distance > 999){
            showDist = df.format(this.distance/1000)+" km";
        }
        else{
            showDist = df.format((int)this.distance)+ " m";
        }
        distView.setText(showDist);
    }
}

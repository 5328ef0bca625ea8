/*
 * Paints a translucent grey circle in the top-right corner with one dot per annotation, positioned
 * by the annotation's precomputed radar offsets. Unfocused dots are painted during the first pass,
 * and focused annotations are gathered and painted afterwards in the foreground colour, so they
 * appear on top. setAnnotations only stores the list reference.
 */
package com.garnovia.augmentedreality.lib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;

import com.garnovia.augmentedreality.lib.Settings;
import com.garnovia.augmentedreality.lib.model.Annotation;
import com.garnovia.augmentedreality.lib.utils.OrientationUtils;

import java.util.List;

/**
 * The draw-able radar displayed on the top right
 *
 */
public class RadarView extends View {

    public List<Annotation> _anotations;

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onDraw(Canvas canvas){
        // A null or empty list draws nothing at all, not even the radar circle.
        if (_anotations != null && _anotations.size() >= 1) {
            Paint paint = new Paint();
            paint.setAlpha(100);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(5);
            PorterDuffColorFilter pdcf = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            paint.setColorFilter(pdcf);
            // The circle's centre is one radius plus the margin in from the right and top edges of
            // the display.
            canvas.drawCircle((OrientationUtils.getDisplayWidthPixels()-Settings.UI_RADAR_RADIUS)-Settings.UI_RADAR_MARGIN, Settings.UI_RADAR_RADIUS+Settings.UI_RADAR_MARGIN, Settings.UI_RADAR_RADIUS, paint);
            // Sized to the bubble count, so at most UI_BUBBLE_NUMBER annotations may be focused;
            // one more overflows the array.
            Annotation[] focused = new Annotation[Settings.UI_BUBBLE_NUMBER];
            int focCnt = 0;
            for (Annotation a : _anotations) {
                if(a.isFocused){
                    focused[focCnt] = a;
                    focCnt++;
                }
                else {
                    // radarYpos is subtracted because screen y grows downward, so positive offsets
                    // move the dot upward.
                    canvas.drawCircle((OrientationUtils.getDisplayWidthPixels()-Settings.UI_RADAR_RADIUS)-Settings.UI_RADAR_MARGIN - Settings.UI_RADAR_POINT_SIZE/2 + a.radarXpos, Settings.UI_RADAR_RADIUS+Settings.UI_RADAR_MARGIN - Settings.UI_RADAR_POINT_SIZE/2 - a.radarYpos, Settings.UI_RADAR_POINT_SIZE, paint);
                }
            }
            // Slots past focCnt stay null and are skipped.
            for (Annotation a : focused) {
                if(a != null) {
                    paint.setColor(Settings.UI_FOREGROUND_COLOR);
                    canvas.drawCircle((OrientationUtils.getDisplayWidthPixels()-Settings.UI_RADAR_RADIUS)-Settings.UI_RADAR_MARGIN - Settings.UI_RADAR_POINT_SIZE/2 + a.radarXpos, Settings.UI_RADAR_RADIUS+Settings.UI_RADAR_MARGIN - Settings.UI_RADAR_POINT_SIZE/2 - a.radarYpos, Settings.UI_RADAR_POINT_SIZE, paint);
                }
            }
        }
    }

    /**
     * @param annotations List<Annotation>
     */
    public void setAnnotations(List<Annotation> annotations){
        _anotations = annotations;
    }

}

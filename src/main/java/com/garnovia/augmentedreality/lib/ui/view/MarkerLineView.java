/*
 * Draws one annotation's marker bitmap just below the radar and, when the annotation is focused,
 * an elbow-shaped line from the marker down to its info bubble at the bottom of the screen. The
 * annotation-based constructor copies size, focus, x position and name; bubblePos is not set there
 * and must be assigned before drawing a focused marker. Marker tinting and line colour both come
 * from color.
 */
package com.garnovia.augmentedreality.lib.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;
import android.view.View;

import com.garnovia.augmentedreality.lib.Settings;
import com.garnovia.augmentedreality.lib.model.Annotation;
import com.garnovia.augmentedreality.lib.utils.BitmapUtils;
import com.garnovia.augmentedreality.lib.utils.LayoutUtils;
import com.garnovia.augmentedreality.lib.utils.OrientationUtils;

/**
 * The Line that is drawn between a focused annotation and it's info bubble
 *
 */
public class MarkerLineView extends View {
    public int coordX;
    /**
     * Computed once per instance from OrientationUtils.getFixedY(), so initOrientation must have
     * run before any MarkerLineView is created. The marker's top edge sits below the radar's full
     * height of twice the radius plus the margin.
     */
    public final int coordY = Settings.UI_RADAR_RADIUS+Settings.UI_RADAR_RADIUS+Settings.UI_RADAR_MARGIN+OrientationUtils.getFixedY();
    /**
     * Must be one of the cached sizes (80, 90, 100, 110 or 120), because getBitmapCache returns
     * null for any other value.
     */
    public int markerSize;
    public String name = "?";
    public int color = Settings.UI_FOREGROUND_COLOR;
    public boolean isFocused =false;
    /**
     * 1-based index of the info bubble this line leads to; values below 1 draw no line.
     */
    public int bubblePos;

    public MarkerLineView(Context context) {
        super(context);
    }

    /**
     * This constructor requires an anotation
     * @param context the context in which the view is created
     */
    public MarkerLineView(Context context, Annotation an) {
        super(context);
        this.markerSize = an.markerSize;
        this.isFocused = an.isFocused;
        this.coordX = an.displayXcoord;
        this.name = an.getName();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The top edge of the info view, where the line ends.
        final int bottomCoordY = canvas.getHeight()-Settings.UI_INFOVIEW_HEIGHT;
        Paint paint = new Paint();
        paint.setAlpha(Settings.UI_ALPHA);
        if(isFocused){
            // MULTIPLY tints the marker bitmap with the annotation colour, but only when it is
            // focused.
            PorterDuffColorFilter pdcf = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
            paint.setColorFilter(pdcf);
        }
        Bitmap bgr = BitmapUtils.getBitmapCache(getContext(),markerSize);
        // Centres the bitmap horizontally on coordX.
        canvas.drawBitmap(bgr,coordX-bgr.getWidth()/2,coordY,paint);
		if(isFocused){
            paint.setColor(color);
            paint.setStrokeWidth(5);
            if(bubblePos<1){
                Log.i(Settings.APP_TAG, "This annotation is focused, bud has invalid bubble position");
            }
            else {
                // Splits the gap between marker bottom and info view into UI_BUBBLE_NUMBER + 1
                // bands, so each bubble position gets its own horizontal run and lines do not
                // overlap. For example, a gap of 1000 px and 3 bubbles give a step of 250, and
                // bubblePos 2 turns at 500 px below the marker.
                final int step = (bottomCoordY - (coordY + bgr.getHeight())) / (Settings.UI_BUBBLE_NUMBER + 1);
                final int halfBubble = LayoutUtils.getBubbleSize(getContext()) / 2;
                // Horizontal centre of the bubblePos-th bubble. For example, with a bubble size of
                // 345, a margin of 15 and bubblePos 2, halfBubble is 172 and moveX is 2 × 359 −
                // 172 = 546.
                final int moveX = (bubblePos * (halfBubble * 2 + Settings.UI_BUBBLE_MARGIN)) - halfBubble;
                // Draws three segments: down from the marker, across to the bubble's centre, then
                // down to the info view.
                canvas.drawLine(coordX, coordY + bgr.getHeight(), coordX, coordY + bgr.getHeight() + bubblePos * step, paint);
                canvas.drawLine(coordX, coordY + bgr.getHeight() + (bubblePos * step), moveX, coordY + bgr.getHeight() + (bubblePos * step), paint);
                canvas.drawLine(moveX, coordY + bgr.getHeight() + (bubblePos * step), moveX, bottomCoordY, paint);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // An 8 px wide, 8 px tall arrowhead whose base rests on the info view's edge.
                Path path = getUpHeadTriangle(moveX - 4, moveX + 4, (bottomCoordY-8), bottomCoordY);
                canvas.drawPath(path, paint);
            }
		}
    }

    /**
     * Needed to create a simple triangle, required for the marker-line
     */
    private Path getUpHeadTriangle(int x1, int x2, int y1, int y2) {
        // The base runs from x1 to x2 at y2, and the apex sits at the base's midpoint at y1, so
        // with y1 < y2 the tip points up.
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(x1, y2);
        path.lineTo(x2, y2);
        path.lineTo(((x2-x1)/2)+x1 , y1);
        path.lineTo(x1, y2);
        path.close();
        return path;
    }
}

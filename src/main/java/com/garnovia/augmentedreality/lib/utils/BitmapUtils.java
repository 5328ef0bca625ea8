package com.garnovia.augmentedreality.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garnovia.augmentedreality.lib.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to cache Bitmaps for the raster marker images
 *
 */
public class BitmapUtils {
    private static Map<Integer,Bitmap> markers = null;

    /**
     * Cache the required bitmaps and return the matching one
     * @param context the context where the bitmap is required
     * @param size required size
     * @return bitmap with the size. Null if not a cache-able size
     */
    public static Bitmap getBitmapCache(Context context,int size){
        // Bitmaps are decoded on the first call, using the first caller's context, and reused
        // after that.
        if(markers==null){
            initMarker(context);
        }
        // Only sizes 80, 90, 100, 110 and 120 are cached. Any other size returns null.
        if(markers.containsKey(size)){
            return markers.get(size);
        }
        return null;
    }

    /**
     * Loads the marker images from the resources
     * @param context the context for which the bitmaps should be loaded
     */
    private static void initMarker(Context context){
        // Keys are autoboxed Integers, matching the lookups in getBitmapCache.
        markers = new HashMap<Integer, Bitmap>();
        markers.put(80, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_loc_marker80));
        markers.put(90, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_loc_marker90));
        markers.put(100, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_loc_marker100));
        markers.put(110, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_loc_marker110));
        markers.put(120, BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_loc_marker120));

    }
}

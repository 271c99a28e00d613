/*
 * Shows picture files from a list of paths as sampled thumbnails and passes row and check taps to
 * optional listeners as positions.
 */
package com.sytatec.datarecovery.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.sytatec.datarecovery.R;

import java.util.List;

/**
 * Thumbnails of picture files, each with its check mark.
 */
public class PhotoAdapter extends CheckAdapter<String> {
    /**
     * Target length in pixels of a thumbnail's shorter side.
     */
    private static final int THUMBNAIL_SIZE = 200;
    private OnPhotoClickListener clickListener;
    private OnPhotoSelectListener selectListener;

    public PhotoAdapter(Context context, List<String> paths, boolean allSelected) {
        super(context, paths, R.layout.item_photo, allSelected);
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        clickListener = listener;
    }

    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
        selectListener = listener;
    }

    @Override
    void bind(View view, String path) {
        // Decodes a copy no more than about twice the thumbnail's size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Sample size comes from the shorter side. A 1000 by 800 picture gives 800/200 = 4 and
        // decodes as 250 by 200. A picture under 200 pixels gives 0, which is raised to 1 so it
        // decodes whole.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
        options.inJustDecodeBounds = false;
        ((ImageView) view.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    @Override
    void onItemClick(int position) {
        // With no listener set the tap is ignored; selection works the same way.
        if (clickListener != null) {
            clickListener.onPhotoClick(position);
        }
    }

    @Override
    void onItemSelect(int position) {
        if (selectListener != null) {
            selectListener.onPhotoSelect(position);
        }
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    public interface OnPhotoSelectListener {
        void onPhotoSelect(int position);
    }
}

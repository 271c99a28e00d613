/*
 * Shows video files as thumbnails made from each file with the platform's mini thumbnail kind, in
 * a list that starts with nothing checked. With selectable false the check is hidden, so only row
 * taps are reported. The package-private constructor lets AudioAdapter use its own layout.
 */
package com.sytatec.datarecovery.adapter;

import android.content.Context;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.sytatec.datarecovery.R;
import com.sytatec.datarecovery.model.FileSizeRecord;

import java.util.List;

/**
 * Video thumbnails (the placeholder where none can be made); with selectable, each has its check
 * mark.
 */
public class VideoAdapter extends CheckAdapter<FileSizeRecord> {
    /**
     * Checked on every bind to decide whether the check is shown; hiding it does not clear a
     * choice already made.
     */
    private boolean selectable;
    private VideoItemClickListener clickListener;
    private VideoSelectListener selectListener;

    public VideoAdapter(Context context, List<FileSizeRecord> items, boolean selectable) {
        this(context, items, selectable, R.layout.item_photo);
    }

    VideoAdapter(Context context, List<FileSizeRecord> items, boolean selectable, int layoutId) {
        // Always starts with allSelected false.
        super(context, items, layoutId, false);
        this.selectable = selectable;
    }

    public void setOnItemClickListener(VideoItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnSelectListener(VideoSelectListener listener) {
        selectListener = listener;
    }

    @Override
    void bind(View view, FileSizeRecord item) {
        // Every bind sets the check's visibility and makes a new thumbnail from the file, also
        // when a recycled row scrolls back in.
        view.findViewById(R.id.check).setVisibility(selectable ? View.VISIBLE : View.GONE);
        ((ImageView) view.findViewById(R.id.image)).setImageBitmap(ThumbnailUtils.createVideoThumbnail(
                item.getPath(), MediaStore.Images.Thumbnails.MINI_KIND));
    }

    @Override
    void onItemClick(int position) {
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    @Override
    void onItemSelect(int position) {
        if (selectListener != null) {
            selectListener.onSelect(position);
        }
    }

    public interface VideoItemClickListener {
        void onItemClick(int position);
    }

    public interface VideoSelectListener {
        void onSelect(int position);
    }
}

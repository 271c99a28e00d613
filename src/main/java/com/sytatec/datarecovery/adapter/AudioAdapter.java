/*
 * Lists audio files as text rows. It reuses the video adapter's click and select handling but has
 * its own row layout and binding.
 */
package com.sytatec.datarecovery.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sytatec.datarecovery.R;
import com.sytatec.datarecovery.model.FileSizeRecord;

import java.util.List;

/**
 * Audio rows: file name and length (mm:ss), each with its check mark.
 */
public class AudioAdapter extends VideoAdapter {

    public AudioAdapter(Context context, List<FileSizeRecord> items) {
        super(context, items, true, R.layout.item_audio);
    }

    /**
     * Replaces the video binding entirely, so no thumbnail is made and the check keeps the
     * visibility that item_audio gives it.
     */
    @Override
    void bind(View view, FileSizeRecord item) {
        String path = item.getPath();
        // Whole seconds, truncated: 90_500 ms gives 90, shown as 01:30. %02d is only a minimum
        // width, so 6000 s shows as 100:00. A path with no slash is shown whole, because
        // lastIndexOf returns -1 and the substring starts at 0.
        long seconds = item.getDuration() / 1000;
        ((TextView) view.findViewById(R.id.name)).setText(path.substring(path.lastIndexOf("/") + 1));
        ((TextView) view.findViewById(R.id.length)).setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    public interface AudioItemClickListener extends VideoItemClickListener {
    }

    public interface AudioSelectListener extends VideoSelectListener {
    }
}

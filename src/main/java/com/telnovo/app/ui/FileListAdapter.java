/*
 * Binds a list of FileItem objects to recycled rows that show a name, a second text, an icon and a
 * selection checkbox. getView reuses row views through a CellHolder stored as the view tag. It
 * writes checkbox changes straight back into the shared items list, so the list's owner reads
 * selections from the same objects. Icons come either from the item itself or from bindIcon, which
 * picks a fixed drawable or a Picasso load by matching the item's description against the
 * MediaScanner extension lists. Video rows go through a second Picasso instance that routes video
 * URIs to VideoThumbnailHandler.
 */
package com.telnovo.app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telnovo.app.R;
import com.telnovo.app.deviceinfo.MediaScanner;
import com.telnovo.app.helpers.FileItem;
import com.telnovo.app.helpers.StorageHelper;

import java.util.List;

public class FileListAdapter extends ArrayAdapter<FileItem> {

    /**
     * The same list object the caller passed in. getCount reads it, so the caller's removals show
     * up after notifyDataSetChanged.
     */
    private List<FileItem> items;
    private Activity activity;
    private LayoutInflater inflater;
    private VideoThumbnailHandler thumbnailHandler;
    private static Picasso picasso;

    public FileListAdapter(Activity activity,
                           List<FileItem> items) {
        // Passes resource id 0 and no items to ArrayAdapter, since this class inflates its own
        // rows and keeps its own list.
        super(activity, 0);
        this.activity = activity;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;

        thumbnailHandler = new VideoThumbnailHandler();
        // Separate Picasso instance with the video handler registered, built once and shared by all
        // adapters. Only video thumbnails go through it, while images use Picasso.with.
        if (picasso == null) {
            picasso = new Picasso.Builder(activity.getApplicationContext()).addRequestHandler(thumbnailHandler).build();
        }

    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when items before a row are removed.
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Holds the child views of one row, so a recycled row needs no findViewById calls.
     */
    public class CellHolder {
        RelativeLayout cellLayout;
        TextView nameView;
        TextView sizeView;
        ImageView iconView;
        CheckBox checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CellHolder holder;

        if (convertView == null) {
            holder = new CellHolder();

            convertView = inflater.inflate(R.layout.file_list_cell_view, null);
            holder.cellLayout = (RelativeLayout) convertView.findViewById(R.id.allCellRl);
            holder.nameView = (TextView) convertView.findViewById(R.id.file_cell_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.file_cell_size);
            holder.iconView = (ImageView) convertView.findViewById(R.id.file_cell_icon);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.file_cell_checkbox);

            convertView.setTag(holder);
        } else {
            // For a recycled row, the holder stored earlier is reused. Every field below is
            // rebound, since the row may still show another item's data.
            holder = (CellHolder) convertView.getTag();
        }

        holder.nameView.setText(items.get(position).getFile().getName());
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.sizeView.setText(items.get(position).getName());

        // Both Picasso instances are cancelled because a recycled row may still have a load queued
        // from either one, and a late result would overwrite this item's icon.
        Picasso.with(activity).cancelRequest(holder.iconView);
        picasso.cancelRequest(holder.iconView);
        // A preset icon on the item takes priority over any extension lookup.
        if (items.get(position).getIcon() != null) {
            holder.iconView.setImageDrawable(items.get(position).getIcon());
        } else {
            bindIcon(items.get(position), holder);
        }

        // The listener is replaced before setChecked below. That way setChecked updates this
        // position's item, not the item the recycled row showed before.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                items.get(position).setSelected(isChecked);
            }
        });

        final CellHolder capturedHolder = holder;
        // Tapping anywhere in the row toggles the checkbox, which runs the listener above and
        // updates the item.
        holder.cellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturedHolder.checkBox.toggle();
            }
        });

        if (items.get(position).isSelected()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }

    private void bindIcon(FileItem fileItem, CellHolder holder) {
        // The description is matched case-insensitively against each extension list in this order,
        // and the first match decides. With no match, the icon is left as it was.
        String ext = fileItem.getDescription();
        if (StorageHelper.containsIgnoreCase(MediaScanner.audioExtensions, ext)) {
            holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.bt_info_cap));
        } else if (StorageHelper.containsIgnoreCase(MediaScanner.imageExtensions, ext)) {
            // Images load from the file through the default Picasso instance, cropped to fill the
            // view, with a placeholder while loading and a fallback icon on error.
            Picasso.with(activity)
                    .load(fileItem.getFile())
                    .fit()
                    .centerCrop()
                    .placeholder(R.mipmap.bt_info_volt)
                    .error(R.mipmap.ic_launcher)
                    .centerCrop()
                    .into(holder.iconView);
        } else if (StorageHelper.containsIgnoreCase(MediaScanner.documentExtensions, ext)) {
            holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.bt_info_info));
        } else if (StorageHelper.containsIgnoreCase(MediaScanner.videoExtensions, ext)) {
            // Example: a file at /sdcard/a.mp4 gives video:/sdcard/a.mp4. Its scheme video makes
            // VideoThumbnailHandler take the request, and the handler reads the path
            // /sdcard/a.mp4.
            picasso
                    .load(VideoThumbnailHandler.videoScheme + ":" + fileItem.getFile())
                    .fit()
                    .centerCrop()
                    .placeholder(R.mipmap.bt_info_volt)
                    .error(R.mipmap.ic_launcher)
                    .centerCrop()
                    .into(holder.iconView);
        } else if (StorageHelper.containsIgnoreCase(MediaScanner.apkExtensions, ext)) {
            holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.bt_info_temp));
        }
    }
}

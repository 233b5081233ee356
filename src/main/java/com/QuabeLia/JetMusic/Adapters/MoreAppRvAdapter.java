/*
 * Binds a list of MoreAppItem records to fixed-size tiles in a RecyclerView. Each tile shows the
 * item's name and an icon read from the folder that ConnectionHelper names, or a bundled fallback
 * icon, and opens a view intent when tapped. The icon folder is resolved once in the constructor.
 * The tile size is forced on every inflated view, so the layout manager does not size the tiles
 * itself.
 */
package com.QuabeLia.JetMusic.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.MoreAppItem;

import com.QuabeLia.JetMusic.R;
import com.QuabeLia.JetMusic.UtilityClass.ConnectionHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Tiles of the given size for the maker's other apps; a tap opens the app's store page. In a
 * dialog the names keep to one line.
 */
public class MoreAppRvAdapter extends RecyclerView.Adapter<MoreAppRvAdapter.TileHolder> {
    private final Context context;
    /**
     * Held by reference, not copied; a caller that changes this list must call a notify method so
     * getItemCount and binding see the same contents.
     */
    private final ArrayList<MoreAppItem> apps;
    private final boolean inDialog;
    private final int width;
    private final int height;
    private final File iconDirectory;

    public MoreAppRvAdapter(Context context, ArrayList<MoreAppItem> apps, boolean inDialog, int width, int height) {
        this.context = context;
        this.apps = apps;
        this.inDialog = inDialog;
        this.width = width;
        this.height = height;
        // Resolved once, but a file's existence is checked on each bind, so an icon saved later
        // shows the next time its tile binds.
        iconDirectory = new ConnectionHelper(context).getIconDirectory();
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        TileHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_app_icon);
            name = view.findViewById(R.id.tv_app_name);
        }
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_more_app, parent, false);
        // Replaces the params that inflate built from the layout root, so every tile is exactly
        // width by height pixels whatever the item layout asks for.
        view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        return new TileHolder(view);
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        final MoreAppItem app = apps.get(position);
        holder.name.setText(app.getAppName());
        // Set on every bind because holders are recycled between the dialog and non-dialog lines
        // counts only through this call.
        holder.name.setMaxLines(inDialog ? 1 : 2);
        File icon = new File(iconDirectory, app.getIconFileName());
        // Without the else branch, a recycled holder whose app has no icon file would keep the
        // previous app's image.
        if (icon.exists()) {
            holder.icon.setImageURI(Uri.parse(icon.getAbsolutePath()));
        } else {
            holder.icon.setImageResource(R.drawable.ic_app);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is the rate_us_link string followed directly by the package name, so
                // that resource must end just where the package name belongs.
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(context.getString(R.string.rate_us_link) + app.getAppPackage())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}

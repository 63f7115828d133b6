/*
 * Binds each AppItem to an app_list_item row: the name is set at once, the icon is fetched through
 * the Volley request queue kept on AppController, and a click listener opens the app's store page.
 * The queue is created on the first bind and then kept on the controller, so every row and every
 * later bind share it. Each holder remembers its own pending icon request, which lets a rebind
 * cancel it before starting the next one.
 */
package com;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.velmevia.nature.photoframe.R;
import com.velmevia.nature.photoframe.loaddata.AppController;

import java.util.ArrayList;

/** Grid of other apps on the home screen: each shows its name and icon; a tap opens its store page. */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {
    /**
     * Kept by reference and read on every bind and count, so a change to this list shows up only
     * after the adapter is notified.
     */
    private final ArrayList<AppItem> apps;

    public AppListAdapter(ArrayList<AppItem> apps) {
        this.apps = apps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final AppItem app = apps.get(position);
        holder.name.setText(app.name);
        // A recycled holder drops the icon and the pending request of the app it showed before.
        holder.icon.setImageDrawable(null);
        if (holder.iconRequest != null) {
            holder.iconRequest.cancel();
        }
        AppController controller = AppController.getInstance();
        // No queue exists until the first icon is asked for; from then on this branch is skipped
        // and the same queue serves every row.
        if (controller.requestQueue == null) {
            controller.requestQueue = Volley.newRequestQueue(controller.getApplicationContext());
        }
        // Max width and height of 0 make Volley decode the icon at its full size; with a null
        // error listener a failed load leaves the icon empty, as it was cleared above.
        holder.iconRequest = controller.requestQueue.add(new ImageRequest(app.iconUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                holder.icon.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + app.packageName)));
                } catch (ActivityNotFoundException unused) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + app.packageName)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * iconRequest is null until the first bind and afterwards holds the latest request, whether or
     * not it has finished.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        Request<Bitmap> iconRequest;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.appIcon);
            name = (TextView) view.findViewById(R.id.appName);
        }
    }
}

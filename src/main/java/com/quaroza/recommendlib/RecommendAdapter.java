/*
 * Feeds a RecyclerView from an in-memory list of RecommendItem entries. addItem, removeItem and
 * clear change the list and send the matching notify call so the view can animate. getItemViewType
 * hands each item's viewType to onCreateViewHolder, whose AppViewHolder keeps it, and
 * onBindViewHolder fills the row only for TYPE_APP. Tapping a row or its button passes that item's
 * package to AppLauncher.downloadApp.
 */
package com.quaroza.recommendlib;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaroza.baselib.util.AppLauncher;
import com.quaroza.recommendlib.ResourceIds.IdRes;
import com.quaroza.recommendlib.ResourceIds.LayoutRes;
import com.quaroza.recommendlib.ResourceIds.StringRes;

import java.util.ArrayList;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    private Context context;
    private ArrayList<RecommendItem> items;
    LayoutInflater inflater;


    public RecommendAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<RecommendItem>();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the layout root's layout_ attributes are not applied, and the
        // RecyclerView gives the row its layout manager's default params.
        View v = inflater.inflate(LayoutRes.recommend_app_item_layout, null);
        AppViewHolder appViewHolder = new AppViewHolder(v, viewType);
        return appViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        RecommendItem item = items.get(position);
        // Holders of any other view type are left with whatever their views already show.
        switch (appViewHolder.viewType) {
            case RecommendItem.TYPE_APP:
                appViewHolder.iconView.setImageResource(item.iconRes);
                appViewHolder.titleView.setText(item.title);
                appViewHolder.descriptionView.setText(item.description);
                // The int overload of setText loads the string with that resource ID rather than
                // printing the number.
                appViewHolder.actionButton.setText(StringRes.common_download);
                break;
        }
    }
    
    /**
     * @return 返回的值会成为创建 ViewHolder 方法的 int viewType 参数
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void removeItem(int position) {
        // position must be a valid index, 0 to size-1, or ArrayList throws
        // IndexOutOfBoundsException.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(RecommendItem itemInfo, int position) {
        // Skips an item for the host app's own package, so an app never lists itself; a null
        // packageName fails equals and is added. position may range from 0 to size.
        if (!context.getPackageName().equals(itemInfo.packageName)) {
            items.add(position, itemInfo);
            notifyItemInserted(position);
        }
    }
    
    
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 推荐应用条目的 viewholder
     */
    private class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView descriptionView;
        public Button actionButton;
        /**
         * The type passed in at creation, read by onBindViewHolder to pick how to bind.
         */
        private int viewType;

        public AppViewHolder(View v, int i) {
            super(v);
            
            // One listener serves both the button and the whole row, so both taps do the same
            // thing.
            View.OnClickListener l = new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The item is looked up at click time rather than captured here. The last
                    // argument is "family_apps_" plus this app's package, e.g.
                    // "family_apps_com.velmetor.cleaner" when running inside that app.
                    AppLauncher.downloadApp(context, items.get(getAdapterPosition()).packageName, "family_apps_" + context.getPackageName());
                }
            };
            
            this.viewType = i;
            iconView = (ImageView) v.findViewById(IdRes.iv_icon);
            titleView = (TextView) v.findViewById(IdRes.content_title);
            descriptionView = (TextView) v.findViewById(IdRes.content_desc);
            actionButton = (Button) v.findViewById(IdRes.btn_action);
            
            
            
            actionButton.setOnClickListener(l);
            
            v.setOnClickListener(l);
        }
    }

}

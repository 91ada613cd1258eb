package elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.Splash;

import elvomex.hdvideoplayer.maxplayer.saxvideoplayer.videoplayer.R;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lists other apps by title and icon; tapping a row opens that item's link with ACTION_VIEW.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.CategoryViewHolder> {
    View itemView;
    private Context context;
    private ArrayList<MoreAppItem> items;
    private LayoutInflater inflater;
    private ProgressDialog progressDialog;

    public MoreAppsAdapter(FragmentActivity context, ArrayList<MoreAppItem> items) {
        this.context = context;
        // The list is stored by reference, so later changes to it show only after the adapter is
        // notified.
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("Signing..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position).getTitle());
        Glide.with(context).load(items.get(position).getIconUrl()).into(holder.iconView);
        // The click reads the item at the position captured when bound, so the list must not shift
        // without a rebind.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(items.get(position).getLink()));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // This field only ever holds the most recently inflated row.
        itemView = inflater.inflate(R.layout.category_adapter, viewGroup, false);
        return new CategoryViewHolder(itemView);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;
        FrameLayout mainLayout;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.tvAppName);
            // Selection is what lets a marquee ellipsized title scroll.
            this.titleView.setSelected(true);
            this.iconView = itemView.findViewById(R.id.ivAppIcon);
            this.mainLayout = itemView.findViewById(R.id.main_layout);
        }
    }
}

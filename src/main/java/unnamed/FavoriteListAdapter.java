/*
 * Backs the favorites list. It holds its own list of favorite infos, draws each row through a view
 * holder, and opens the details screen when a row is tapped. In edit mode each row shows a delete
 * icon whose listener calls removeItem. removeItem deletes the record through FavoriteDao, drops
 * it from the list, and asks FavoriteActivity to update its empty state once nothing is left.
 * setInfos and clear replace the data and redraw. The context passed in must be a FavoriteActivity
 * for removeItem's cast to hold when the list empties.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.enterprise.R;
import com.enterprise.activity.BaseActivity;
import com.enterprise.activity.FavoriteActivity;
import com.enterprise.activity.InfoDetailsActivity;
import com.enterprise.bean.Info;

import java.util.ArrayList;

/**
 * 收藏列表的Adapter.
 */
public class FavoriteListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Info> infos;
    private BitmapUtils imageLoader;
    private boolean editable;
    private FavoriteDao favoriteDao;

    public FavoriteListAdapter(BaseActivity context) {
        this.context = context;
        favoriteDao = FavoriteDao.getInstance(this.context);
        inflater = LayoutInflater.from(this.context);
        imageLoader = context.getImageLoader();
    }

    /**
     * A position at or beyond the list size is skipped without error. The emptiness check still
     * runs, so calling this on an already empty list also triggers updateEmptyState.
     */
    final void removeItem(final int position) {
        if (infos != null) {
            if (infos.size() > position) {
                final Info info = getInfo(position);
                if (info != null) {
                    // A null entry is dropped from the list without touching the database.
                    favoriteDao.delete(info.getInfoId());
                }
                infos.remove(position);
                notifyDataSetChanged();
            }
            if (infos.size() < 1) {
                ((FavoriteActivity)context).updateEmptyState();
            }
        }
    }

    public Info getInfo(int position) {
        // Returns null for a missing or empty list. Otherwise the position must be below getCount,
        // since ArrayList.get throws past the end.
        return infos == null || infos.size() == 0 ? null : infos.get(position);
    }

    public void clear() {
        if (infos != null) {
            infos.clear();
        }
        notifyDataSetChanged();
    }

    public void setInfos(ArrayList<Info> infos) {
        // A null argument is ignored and keeps the current items. Otherwise the elements are
        // copied into this adapter's own list, so later changes to the caller's list don't show
        // here.
        if (infos != null) {
            if (this.infos == null) {
                this.infos = new ArrayList<Info>();
            } else {
                this.infos.clear();
            }
            this.infos.addAll(infos);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置是否可编辑
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteViewHolder holder;
        // Child views are looked up once per new row and cached in the tag; recycled rows reuse
        // them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_favorite, null);
            holder = new FavoriteViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.item_favorite_icon);
            holder.thumbnail = (ImageView)convertView.findViewById(R.id.item_favorite_thumbnail);
            holder.title = (TextView)convertView.findViewById(R.id.item_favorite_title);
            holder.subtitle = (TextView)convertView.findViewById(R.id.item_favorite_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder)convertView.getTag();
        }
        if (holder.icon != null) {
            // A new listener is attached on every bind, because a recycled row may now stand for a
            // different position.
            holder.icon.setOnClickListener(new FavoriteDeleteClickListener(this, position));
        }
        if (editable) {
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        final Info info = getInfo(position);
        if (info != null) {
            imageLoader.loadImage(info.getLink(), holder.thumbnail);
            holder.title.setText(info.getTitle());
            holder.subtitle.setText(info.getSummary());
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stale positions are ignored. The details screen receives the whole list under "list" and
        // the tapped position under "index", tagged with entryFlag favoriteList and menuId -1.
        if (infos != null && infos.size() > position) {
            Intent intent = new Intent(context, InfoDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", infos);
            bundle.putString("title", "title");
            bundle.putInt("index", position); // 位置
            bundle.putString("entryFlag", "favoriteList");
            bundle.putInt("menuId", -1);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}

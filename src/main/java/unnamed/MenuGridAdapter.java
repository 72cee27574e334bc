/*
 * Supplies the category grid. Each cell shows a menu's title and an image loaded from the menu key
 * by the injected image loader, and a tap opens the matching screen through MenuItemClickListener.
 * Cell size is fixed once in the constructor from the screen width, so the context must be an
 * Activity. setMenus replaces the list and addMenus appends to it. setImageLoader must be called
 * before the grid draws any menu that has a key.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.enterprise.R;
import com.enterprise.bean.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类GridView的分类项Adapter.
 */
public class MenuGridAdapter extends BaseAdapter {
    Context context;
    private List<Menu> menus = new ArrayList<Menu>();
    private BitmapUtils imageLoader;
    /**
     * Cell width is half the screen less the margin dimension, and height is half the width. For
     * example, a 1080 px screen with a 20 px margin gives 540 - 20 = 520 by 260.
     */
    private int screenWidth, itemWidth, itemHeight;

    public MenuGridAdapter(Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth((Activity)context);
        itemWidth = screenWidth / 2
                - this.context.getResources().getDimensionPixelSize(R.dimen.category_item_margin);
        itemHeight = itemWidth / 2;
    }

    public Menu getMenu(int position) {
        // Null only for an empty list; any other position must be below getCount.
        return menus.size() == 0 ? null : menus.get(position);
    }

    public void setMenus(ArrayList<Menu> menus) {
        // A null list leaves the current menus in place.
        if (menus != null) {
            this.menus.clear();
            this.menus.addAll(menus);
            this.notifyDataSetChanged();
        }
    }

    public void addMenus(List<Menu> menus) {
        if (menus != null) {
            this.menus.addAll(menus);
            this.notifyDataSetChanged();
        }
    }

    public void setImageLoader(BitmapUtils imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getMenu(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        if (convertView == null) {
            holder = new MenuViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category, null);
            holder.icon = (ImageView)convertView.findViewById(R.id.categoryIcon);
            holder.title = (TextView)convertView.findViewById(R.id.categoryTitle);
            holder.container = (FrameLayout)convertView.findViewById(R.id.categoryContainer);
            // The icon's own layout params object is resized and also applied to the container, so
            // both share one width and height.
            ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            holder.icon.setLayoutParams(layoutParams);
            holder.container.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        }
        // The holder is read back from the tag in both cases, including right after it was
        // created.
        holder = (MenuViewHolder)convertView.getTag();
        final Menu menu = getMenu(position);
        if (menu != null) {
            // An empty title or key is skipped, so a recycled cell keeps the text or image it
            // showed before.
            if (!TextUtils.isEmpty(menu.getTitle())) {
                holder.title.setText(menu.getTitle()); // 标题
            }
            if (!TextUtils.isEmpty(menu.getKey())) {
                imageLoader.loadImage(menu.getKey(), holder.icon); // 菜单图标key
            }
            // A fresh listener per bind keeps a recycled cell pointing at the menu it now shows.
            holder.container.setOnClickListener(new MenuItemClickListener(this, menu));
        }
        return convertView;
    }
}

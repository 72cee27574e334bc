/*
 * Caches a grid cell's icon, title and clickable container, so getView can set them without
 * repeated view lookups.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 分类显示ViewHolder.
 */
class MenuViewHolder {
    public ImageView icon;
    public TextView title;
    public FrameLayout container;
}

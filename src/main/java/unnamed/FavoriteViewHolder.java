/*
 * Caches one favorite row's child views so getView need not look them up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 收藏列表项ViewHolder.
 */
class FavoriteViewHolder {
    ImageView icon;
    ImageView thumbnail;
    TextView title;
    TextView subtitle;

}

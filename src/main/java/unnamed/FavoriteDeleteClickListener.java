/*
 * Bound to one row's delete icon, this listener asks the list adapter to remove the favorite at
 * the position captured when the row was drawn.
 */
package unnamed;

import android.view.View;

/**
 * 删除信息点击处理器.
 */
class FavoriteDeleteClickListener implements View.OnClickListener {
    final FavoriteListAdapter adapter;
    final int position;

    FavoriteDeleteClickListener(FavoriteListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.removeItem(position);
    }
}

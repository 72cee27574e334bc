/*
 * Opens the screen for one category tile. A menu flagged hidden goes to CompanyNewsListActivity
 * and any other goes to CategoryActivity. The menu itself travels as the "menu" extra, started
 * from the adapter's context. A null menu does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.enterprise.activity.CategoryActivity;
import com.enterprise.activity.CompanyNewsListActivity;
import com.enterprise.bean.Menu;

/**
 * 分类项点击监听.
 */
class MenuItemClickListener implements View.OnClickListener {
    final MenuGridAdapter adapter;
    final Menu menu;

    MenuItemClickListener(MenuGridAdapter adapter, Menu menu) {
        this.adapter = adapter;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (menu != null) { // 跳转到分类详细
            Intent intent;
            if (menu.isHidden()) {
                intent = new Intent(adapter.context, CompanyNewsListActivity.class);
            } else {
                intent = new Intent(adapter.context, CategoryActivity.class);
            }
            intent.putExtra("menu", menu);
            adapter.context.startActivity(intent);
        }
    }
}

package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.enterprise.bean.Menu;

import java.util.ArrayList;

/**
 * 侧边栏菜单列表的Adapter，每行显示菜单标题
 */
public class SideMenuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Menu> menus = new ArrayList<Menu>();

	public SideMenuAdapter(Context context) {
		this.context = context;
	}

	public void setMenus(ArrayList<Menu> menus) {
		// 为null时保留当前菜单
		if (menus != null) {
			this.menus.clear();
			this.menus.addAll(menus);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(menus.get(position).getTitle());
		return convertView;
	}
}

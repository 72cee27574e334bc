package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.enterprise.R;
import com.enterprise.bean.Info;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果及新闻列表的Adapter：图片、标题（高亮关键字）、摘要
 */
public class SearchResultAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Info> items = new ArrayList<Info>();
	private BitmapUtils imageLoader;
	private String keyword;

	public SearchResultAdapter(Context context) {
		this.context = context;
	}

	public void setImageLoader(BitmapUtils imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public ArrayList<Info> getItems() {
		return items;
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void setItems(List<Info> infos) {
		items.clear();
		appendItems(infos);
	}

	public void appendItems(List<Info> infos) {
		if (infos != null) {
			items.addAll(infos);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false);
		}
		Info info = items.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.search_item_image);
		if (TextUtils.isEmpty(info.getLink()) || imageLoader == null) {
			image.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.VISIBLE);
			imageLoader.loadImage(info.getLink(), image);
		}
		((TextView) convertView.findViewById(R.id.search_item_title)).setText(highlight(info.getTitle()));
		((TextView) convertView.findViewById(R.id.search_item_summary)).setText(info.getSummary());
		return convertView;
	}

	/** 标题中的关键字标红 */
	private CharSequence highlight(String text) {
		if (text == null || TextUtils.isEmpty(keyword)) {
			return text;
		}
		SpannableString span = new SpannableString(text);
		for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
			span.setSpan(new ForegroundColorSpan(Color.RED), i, i + keyword.length(), 0);
		}
		return span;
	}
}

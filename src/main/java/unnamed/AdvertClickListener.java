/*
 * Handles a tap on the advert banner, reading the fragment's advert list and current index at
 * click time rather than at construction. An advert with no URL opens InfoDetailsActivity with
 * every advert turned into an Info, their ids, and the tapped position, so the detail pager can
 * page through all adverts. An advert with a URL is handed as a view intent to any app that can
 * open it, and a toast is shown if that launch fails.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.enterprise.activity.InfoDetailsActivity;
import com.enterprise.bean.Advert;
import com.enterprise.bean.Info;
import com.enterprise.fragment.ADBannerFragment;

import java.util.ArrayList;

public class AdvertClickListener implements View.OnClickListener{

	public AdvertClickListener(ADBannerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Returns without doing anything when there is no advert list or the list is shorter than
		// the current index.
		if(ADBannerFragment.getAdverts(fragment) == null ||
		  ADBannerFragment.getAdverts(fragment).size() < ADBannerFragment.getIndex(fragment)){
		  return;
		}
		Advert clickedAdvert = ADBannerFragment.getAdverts(fragment).get(ADBannerFragment.getIndex(fragment));
		// A null advert, or one with an empty URL, goes to the in-app detail screen; any other
		// advert opens its URL outside the app.
		if(clickedAdvert== null || clickedAdvert.getUrl() == null || TextUtils.isEmpty(clickedAdvert.getUrl())){
		  ArrayList<Info> list = new ArrayList<Info>();
		  for(Advert advert : ADBannerFragment.getAdverts(fragment)){
			  Info info = new Info();
			  info.setTitle(advert.getTitle());
			  info.setInfoId(advert.getInfoId());
			  // The advert's URL is stored as the thumbnail, so the tapped advert's entry carries
			  // an empty or null thumbnail on this branch.
			  info.setThumbnail(advert.getUrl());
			  info.setLink(advert.getLink());
			  list.add(info);
		  }
		  long[] adIds = new long[ADBannerFragment.getAdverts(fragment).size()];
		  // Each id is written at its own position, so adIds[i] belongs to the same advert as list
		  // entry i, even though the loop runs from the end.
		  for(int i = ADBannerFragment.getAdverts(fragment).size() - 1; i >= 0; i--){
			  adIds[i] = ADBannerFragment.getAdverts(fragment).get(i).getId();
		  }
		  Intent intent =  new Intent(fragment.getActivity(), InfoDetailsActivity.class);
		  Bundle bundle = new Bundle();
		  bundle.putParcelableArrayList("list", list);
		  // The index lets the detail screen open on the tapped advert.
		  bundle.putInt("index", ADBannerFragment.getIndex(fragment));
		  bundle.putString("entryFlag", "advertList");
		  bundle.putInt("menuId", 0);
		  bundle.putLongArray("adIds", adIds);
		  intent.putExtras(bundle);
		  fragment.getActivity().startActivity(intent);
		}else{
			 // A failure to start the intent, for example when no app handles the URI, is caught
			 // and reported with a toast.
			 try {
			        Intent intent = new Intent();  
			        intent.setAction(Intent.ACTION_VIEW);    
			        Uri uri = Uri.parse(clickedAdvert.getUrl());  
			        intent.setData(uri);
			        fragment.startActivity(intent); 
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(fragment.getActivity(), "手机中没有安装可调用的浏览器", Toast.LENGTH_SHORT).show();
			}
		}
		
		
	}

	final ADBannerFragment fragment;
}

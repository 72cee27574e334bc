package unnamed;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;
import com.enterprise.activity.MMapActivity;

public class MapGeneralListener implements MKGeneralListener
{
	final  MMapActivity activity;
	
	public MapGeneralListener(MMapActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
    public void onGetNetworkState(int iError)
    {
       // Error 2 calls showNetworkError only when the device also reports no network. Error 3
       // asks the user for valid search input.
       if(iError == 2 )  
       {    
    	   if(!NetworkUtils.isNetworkAvailable(activity))
    		   activity.showNetworkError();
       } else if (iError == 3)
       {
    	   Toast.makeText(activity, "输入正确的检索条件！",Toast.LENGTH_LONG).show();
       }
    }

    @Override
    public void onGetPermissionState(int iError)
    {
    }
}

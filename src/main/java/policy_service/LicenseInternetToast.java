/*
 * Wraps a Context to show long toasts and to report whether the device is online.
 * internetAvailable checks network type 0, then type 1, and returns true only when that type is
 * connected and the active network is connected as well. Its argument decides whether an offline
 * result is announced with a toast.
 */
package policy_service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.fenlelia.superplans.R;
import com.fenlelia.superplans.TestAdapter;

public class LicenseInternetToast 
{

    private final Context context;
    private TestAdapter db;

    public LicenseInternetToast(Context context)
    {
        this.context=context;      
        this.db=new TestAdapter(context);
    }

    public void toast_message(String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * toast acts as a flag: any non-zero value shows the connect-to-internet message when the
     * check ends in the else branch or an exception. When a type is connected but no active
     * network is, the result is false and no message is shown.
     */
    public boolean internetAvailable(int toast) 
    {
        boolean connected = false;
        try {
                ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni=connectivityManager.getActiveNetworkInfo();
                
            // getNetworkInfo may return null for a type the device lacks; a missing type 0 falls
            // through to type 1, and a missing type 1 throws into the catch and counts as offline.
            if(connectivityManager.getNetworkInfo(0)!=null&&connectivityManager.getNetworkInfo(0).getState()==NetworkInfo.State.CONNECTED)
            {
                if(ni!=null&&ni.isConnected())
                {

                    connected=true;
                }
            }
            else if(connectivityManager.getNetworkInfo(1).getState()==NetworkInfo.State.CONNECTED)    
            {

                if(ni!=null&&ni.isConnected())
                {

                   connected=true;
                }   

            }
            else
            {
                 if(toast!=0)
                  {
                       Toast.makeText(context,context.getResources().getString(R.string.connect_to_internet_sm), Toast.LENGTH_LONG).show();
                  }
                connected=false;
            }       
             
        } catch (Exception e) 
        {
         if(toast!=0){
          Toast.makeText(context,context.getResources().getString(R.string.connect_to_internet_sm), Toast.LENGTH_LONG).show();
         }   
         connected=false;
        }
        return connected;
    }

}

package unnamed;

import android.content.Context;

import com.enterprise.activity.PushNewsDetailsActivity;

/**
 * Holds the activity and a context; neither field is read here.
 */
public class PushNewsDetailsRef {
    final PushNewsDetailsActivity activity;
    private Context context;

    public PushNewsDetailsRef(PushNewsDetailsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}

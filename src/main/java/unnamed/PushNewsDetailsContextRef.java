package unnamed;

import android.content.Context;

import com.enterprise.activity.PushNewsDetailsActivity;

/**
 * Same shape as PushNewsDetailsRef: an activity plus a context, unread here.
 */
public class PushNewsDetailsContextRef {
    final PushNewsDetailsActivity activity;
    private Context context;

    public PushNewsDetailsContextRef(PushNewsDetailsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
}

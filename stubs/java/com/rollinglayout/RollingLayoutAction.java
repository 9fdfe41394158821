// Stand-in for the RollingLayout library's RollingLayoutAction: the app only implements its two listeners.
package com.rollinglayout;

import android.view.View;
import android.view.ViewGroup;

public class RollingLayoutAction {
    public interface OnRollingChangedListener {
        void onRollingChanged(View v, int startPosition, int totalCount);
    }

    public interface OnRollingItemClickListener {
        void onRollingItemClick(View v, ViewGroup rollingLayout, int selectedPosition);
    }
}

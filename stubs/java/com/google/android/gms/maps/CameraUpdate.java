// Stand-in for the Google Maps SDK's CameraUpdate: a change from one camera position to the next.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change { CameraPosition apply(CameraPosition from); }

    final Change change;

    CameraUpdate(Change change) { this.change = change; }
}

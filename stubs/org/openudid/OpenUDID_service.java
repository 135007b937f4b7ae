// Stand-in for the OpenUDID library's service, which no registry serves: it answers this app's
// UDID to whoever binds with the action org.OpenUDID.GETUDID.
package org.openudid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class OpenUDID_service extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                OpenUDID_manager.sync(OpenUDID_service.this);
                reply.writeString(OpenUDID_manager.getOpenUDID());
                return true;
            }
        };
    }
}

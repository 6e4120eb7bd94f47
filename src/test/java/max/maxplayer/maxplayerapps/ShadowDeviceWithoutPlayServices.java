package max.maxplayer.maxplayerapps;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * A device without Play services: it refuses the bind to the advertising-id service that the
 * Facebook SDK asks for, in every test and between them (Robolectric would connect it with a null
 * binder, which the SDK can't take). Named in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowDeviceWithoutPlayServices extends ShadowContextImpl {

    @Override
    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        // The && short-circuits, so for this action super is never called and the bind is neither
        // recorded nor connected; other intents bind as usual.
        return !"com.google.android.gms.ads.identifier.service.START".equals(intent.getAction())
                && super.bindService(intent, connection, flags);
    }
}

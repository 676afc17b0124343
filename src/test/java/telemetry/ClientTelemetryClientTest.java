/*
 * Runs the telemetry client classes against the stub Play services manager on the Robolectric main
 * looper. requestTelemetry returns a task that completes only when the looper runs the queued
 * call. The call ends in the stub GmsClient's sent list. The other tests check
 * ClientTelemetryServiceClient's request extras and how it wraps a binder.
 */
package telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import logging.TelemetryOptions;
import tasks.PendingTask;

@RunWith(RobolectricTestRunner.class)
public class ClientTelemetryClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a service client for the given API name with null connection callbacks; a null api
     * yields empty extras.
     */
    private ClientTelemetryServiceClient service(String api) {
        return new ClientTelemetryServiceClient(context, Looper.getMainLooper(), new ClientSettings(),
                new TelemetryOptions(api), null, null);
    }

    @Test
    public void requestTelemetryCompletesWhenHandlerRuns() {
        ClientTelemetryClient client = new ClientTelemetryClient(context, new TelemetryOptions("maps"));
        TelemetryData data = new TelemetryData(1);
        PendingTask task = client.requestTelemetry(data);
        // Incomplete until the main looper is idled, because the manager runs queued calls from
        // its main-looper handler.
        assertFalse(task.isComplete());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isSuccessful());
        // The manager's client for this API key has recorded exactly the one TelemetryData sent.
        assertEquals(List.of(data), ((GmsClient) client.manager.clients.get(client.apiKey)).sent);
    }

    @Test
    public void extrasHoldApiOnlyWhenSet() {
        assertEquals("maps", service("maps").getGetServiceRequestExtraArgs().getString("api"));
        assertTrue(service(null).getGetServiceRequestExtraArgs().isEmpty());
    }

    @Test
    public void remoteBinderIsWrapped() {
        Binder binder = new Binder();
        IInterface proxy = service(null).createServiceInterface(binder);
        assertTrue(proxy instanceof ClientTelemetryProxy);
        // The proxy wraps the same binder instance it was created from.
        assertSame(binder, proxy.asBinder());
    }
}

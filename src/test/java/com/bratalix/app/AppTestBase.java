package com.bratalix.app;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bratalix.app.kindergarten.R;
import com.bratalix.server.BackendServer;
import com.bratalix.sdk.event.register.RegisterEvent;
import com.bratalix.sdk.facade.CoreService;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the backend stand-in with the shipped seed on the port of server_url before each test,
 * and waits for the SDK's background calls while running the main looper.
 */
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(URI.create(app.getString(R.string.server_url)).getPort(), BackendServer.SEED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Logs in through the SDK and waits for its answer. */
    public void login(String mobile, String password) throws Exception {
        Events events = new Events();
        CoreService.getInstance().getLoginManager().login(mobile, password);
        RegisterEvent event = events.next(RegisterEvent.class);
        events.close();
        assertTrue(event.getMsg(), event.getEventType() == RegisterEvent.EventType.REGISTER_SUCCESS);
    }

    /** Collects every event posted on the bus while it is registered. */
    public static class Events {
        private final java.util.List<Object> events = new java.util.ArrayList<Object>();

        public Events() {
            EventBus.getDefault().register(this);
        }

        public void onEventMainThread(Object event) {
            events.add(event);
        }

        /** Waits for the next event of the type and takes it. */
        public <E> E next(final Class<E> type) throws Exception {
            final Object[] found = new Object[1];
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    for (Object event : events) {
                        if (type.isInstance(event)) {
                            found[0] = event;
                            events.remove(event);
                            return true;
                        }
                    }
                    return false;
                }
            });
            return type.cast(found[0]);
        }

        public void close() {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Logs in as the seed's principal. */
    public void loginPrincipal() throws Exception {
        login("13800000001", "123456");
    }
}

package com.fenterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.support.annotation.NonNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OaidRequestTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();
    private final ResultCallback recorder = new ResultCallback() {
        @Override
        public void onSuccess(@NonNull String oaid) {
            results.add(oaid);
        }

        @Override
        public void onError(@NonNull Exception e) {
            results.add(e);
        }
    };

    @Before
    public void forgetEarlierRequests() throws Exception {
        setStatic(DeviceAdapterFactory.class, "adapter", null);
        Class<?> holder = Class.forName(OaidCache.class.getName() + "$Holder");
        Object cache = holder.getDeclaredField("instance").get(null);
        for (String name : new String[]{"oaid", "loaded"}) {
            Field f = OaidCache.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(cache, name.equals("loaded") ? false : null);
        }
    }

    @Test
    public void requestEndsInFallbackErrorThenIsAnsweredFromCache() {
        OaidCache.requestOaid(app, recorder);
        assertTrue(DeviceAdapterFactory.getInstance(app) instanceof FallbackOaidProvider);
        Exception first = (Exception) results.get(0);
        assertTrue(first instanceof OaidException);
        assertEquals(FallbackOaidProvider.class.getName(), first.getStackTrace()[0].getClassName());

        OaidCache.requestOaid(app, recorder);
        Exception second = (Exception) results.get(1);
        assertTrue(second instanceof OaidException);
        assertEquals(OaidCache.class.getName(), second.getStackTrace()[0].getClassName());
        assertEquals("", OaidCache.getOaid(app));
    }

    @Test
    public void successIsCachedAndFactoryIsAskedOnce() throws Exception {
        final int[] asked = {0};
        setStatic(DeviceAdapterFactory.class, "adapter", new ReadyCallback() {
            public boolean isReady() {
                return true;
            }

            public void onInit(@NonNull ResultCallback callback) {
                asked[0]++;
                callback.onSuccess("oaid-1");
            }
        });
        OaidCache.requestOaid(app, recorder);
        OaidCache.requestOaid(app, recorder);
        assertEquals(1, asked[0]);
        assertEquals("[oaid-1, oaid-1]", results.toString());
        assertEquals("oaid-1", OaidCache.getOaid(app));
    }

    @Test
    public void boundServiceAnswerBecomesResultAndServiceIsUnbound() {
        final String[] answer = {"id-7"};
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, @NonNull Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString(answer[0]);
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("svc.pkg", "svc.Id"), service);

        new BackupOaidProvider(app).onInit(recorder);
        shadowOf(Looper.getMainLooper()).idle();
        answer[0] = "";
        new BackupOaidProvider(app).onInit(recorder);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("id-7", results.get(0));
        assertTrue(results.get(1) instanceof OaidException);
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertFalse(shadowOf(app).getUnboundServiceConnections().isEmpty());
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}

/*
 * Obtains a device identifier from a system service over Binder, and reports whether that
 * service's package is installed. onInit binds an explicit intent through ServiceBinder. When the
 * binder arrives, queryOaid hashes this app's first signing certificate and caches the hex string
 * in the signature field. It then passes the package name and that hash to
 * RemoteService2.invokeService. isReady answers separately by looking up a fixed package name.
 */
package com.fenterex;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.decoder.StringDecoder;

import java.security.MessageDigest;

class BrandOaidProvider implements ReadyCallback {

    private final Context context;
    private String signature;

    /**
     * Normalises to the application context, so the stored reference is not tied to the component
     * that created the provider.
     */
    public BrandOaidProvider(Context context) {
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        this.context = context;
    }

    // 计算并缓存本应用签名的十六进制摘要，再查询 OAID 服务
    static String queryOaid(BrandOaidProvider provider, IBinder iBinder) throws Exception {
        String packageName = provider.context.getPackageName();
        String signatureHash = provider.signature;
        // The digest is computed once per provider; later calls reuse the cached string.
        if (signatureHash == null) {
            // Only the first signing certificate is hashed. A lookup failure or an empty
            // signatures array throws, and onInit wraps it in OaidException.
            byte[] certificate = provider.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            byte[] digest = MessageDigest.getInstance(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            )).digest(certificate);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes exactly two lowercase hex digits. For example, -1 gives 255 |
                // 0x100 = 0x1ff, so "1ff" is cut to "ff", and 10 gives "10a", which is cut to
                // "0a".
                builder.append(Integer.toHexString(b & 0xff | 0x100).substring(1, 3));
            }
            signatureHash = builder.toString();
            provider.signature = signatureHash;
        }
        return provider.queryOaidService(iBinder, packageName, signatureHash);
    }

    private String queryOaidService(IBinder iBinder, String packageName, String signatureHash) throws RemoteException {
        RemoteService2 service = RemoteService2.Stub.asInterface(iBinder);
        // When asInterface yields null, the failure is reported as OaidException rather than by
        // calling through a null reference.
        if (service != null) {
            return service.invokeService(packageName, signatureHash, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        }
        throw new OaidException(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
    }

    @Override
    public void onInit(@NonNull ResultCallback resultCallback) {
        Intent intent = new Intent(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        intent.setComponent(new ComponentName(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ), StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        )));
        ServiceBinder.bind(this.context, intent, resultCallback, new ServiceBinder.BinderReader() {
            // readToken receives the bound service's IBinder. OaidException and RemoteException
            // pass through unchanged, and any other exception is wrapped in OaidException first.
            @Override
            public String readToken(IBinder iBinder) {
                try {
                    return BrandOaidProvider.queryOaid(BrandOaidProvider.this, iBinder);
                } catch (OaidException | RemoteException e) {
                    // rethrow always throws, so the outer throw is never reached; it only lets the
                    // method compile without a return value.
                    throw rethrow(e);
                } catch (Exception e) {
                    throw rethrow(new OaidException(e));
                }
            }

            // 绕过编译期检查抛出受检异常
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // T is inferred as RuntimeException at the call sites, and the cast is unchecked,
                // so the original checked exception propagates without being declared.
                throw (T) thrown;
            }
        });
    }

    @Override
    public boolean isReady() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; that
            // exception is logged and becomes false.
            return this.context.getPackageManager().getPackageInfo(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), 0) != null;
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }
}

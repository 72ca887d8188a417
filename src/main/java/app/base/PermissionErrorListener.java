package app.base;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

/**
 * Permission request errors are dropped.
 */
public final class PermissionErrorListener implements PermissionRequestErrorListener {
    public static final PermissionErrorListener instance = new PermissionErrorListener();

    @Override
    public void onError(DexterError error) {
    }
}

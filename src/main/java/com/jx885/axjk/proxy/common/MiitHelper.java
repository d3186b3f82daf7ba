/*
 * Requests device identifiers from the MSA SDK. getDeviceIds starts the SDK with this object as
 * its listener, the SDK later calls OnSupport, and OnSupport passes only the OAID on to the
 * AppIdsUpdater given at construction. The VAID and AAID are read only for logging.
 */
package com.jx885.axjk.proxy.common;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * 通过移动安全联盟(MSA) SDK 获取oaid，并通过 AppIdsUpdater 回调
 */
public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater listener) {
        _listener = listener;
    }

    public void getDeviceIds(Context cxt) {

        // The int returned by InitSdk is only logged; the ids themselves arrive through OnSupport,
        // not through this return value.
        int res = CallFromReflect(cxt);
        Log.d(getClass().getSimpleName(),"return value: " + String.valueOf(res));

    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        return new MdidSdk().InitSdk(cxt,this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier)
    {
        // With no supplier nothing is logged and the updater is never called, so a caller waiting
        // on OnIdsAvalid gets no callback.
        if (_supplier == null)
        {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();

        Log.e("oaid", "support: " + (isSupport ? "true" : "false") + "\n" +
                "OAID: " + oaid + "\n" +
                "VAID: " + vaid + "\n" +
                "AAID: " + aaid + "\n");

        if (_listener != null)
        {
            _listener.OnIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater
    {
        void OnIdsAvalid(String oaid);
    }
}

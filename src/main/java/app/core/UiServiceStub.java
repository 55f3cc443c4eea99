/*
 * Receives Binder calls under the name lib3c.services.ui_interface and applies them to the static
 * actionHandlers map in lib3c_ui_receiver. Transaction 1 adds or removes one action key, code
 * 1598968902 replies with the descriptor, and every other code goes to the default Binder
 * handling.
 */
package app.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import lib3c.services.lib3c_ui_receiver;

public abstract class UiServiceStub extends Binder implements IInterface
{
    public UiServiceStub()
    {
        // Registers this object under the descriptor, so a lookup by that name in the same process
        // returns it directly.
        this.attachInterface(this, "lib3c.services.ui_interface");
    }

    @Override
    public IBinder asBinder()
    {
        return (IBinder) this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        switch (code)
        {
            case 1:
                // Throws SecurityException if the caller's token differs from the descriptor, and
                // does so before any data is read.
                data.enforceInterface("lib3c.services.ui_interface");
                String action = data.readString();
                // Any nonzero int counts as adding.
                boolean adding = data.readInt() != 0;
                if (adding)
                {
                    lib3c_ui_receiver.actionHandlers.put(action, null);
                }
                else
                {
                    lib3c_ui_receiver.actionHandlers.remove(action);
                }

                // Marks the reply as successful so that the caller's readException does not throw.
                reply.writeNoException();
                return true;
            case 1598968902:
                reply.writeString("lib3c.services.ui_interface");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}

/*
 * Declares a Binder interface with calls that set and read an int angle, fetch double arrays and a
 * string, and send string commands, along with a Stub for the service side and a Proxy for the
 * client side. A client passes the IBinder it was handed to asInterface. If the binder lives in
 * the same process, the client gets the service object itself; otherwise it gets a Proxy. The
 * Proxy packs each call's arguments into a Parcel, sends them under that call's transaction code
 * and unpacks the reply. On the service side, onTransact reads the arguments back in the same
 * order, calls the Stub subclass's implementation and writes a no-exception marker followed by the
 * result, so both sides must agree on DESCRIPTOR, the codes and the argument order.
 */
package com.garnovex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because a call made through the Proxy crosses a process
 * boundary; a caller holding the Stub directly runs the subclass's implementation with no
 * marshalling at all.
 */
public interface IBoardControlManager extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IBoardControlManager
    {
        /**
         * Written at the head of every request and checked by enforceInterface, it is also the key
         * queryLocalInterface matches, so a peer built with a different string fails every call
         * except the interface query.
         */
        private static final String DESCRIPTOR = "com.garnovex.IBoardControlManager";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface on the
            // same binder return it, which is how asInterface recognises an in-process service.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IBoardControlManager interface,
         * generating a proxy if needed.
         */
        public static IBoardControlManager asInterface(IBinder obj)
        {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before calling through it.
            if ((obj == null))
            {
                return null;
            }
            // queryLocalInterface returns non-null only for a binder object in this process that
            // was attached with the same descriptor; for a remote binder it returns null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IBoardControlManager)))
            {
                return ((IBoardControlManager)iin);
            }
            // Each call creates a new Proxy; nothing is cached, so two asInterface calls on one
            // remote binder give two distinct wrappers around the same IBinder.
            return new Proxy(obj);
        }

        @Override public IBinder asBinder()
        {
            return this;
        }

        /**
         * Each case reads arguments in exactly the order the matching Proxy method wrote them;
         * reading one more or fewer value would shift every later read in the Parcel.
         */
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // This case answers before any enforceInterface check, so a caller can ask which
                // interface this binder implements without already knowing the token.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setMaskAngle:
                {
                    // enforceInterface throws SecurityException when the request's leading token
                    // does not equal DESCRIPTOR, so the implementation is never invoked for a
                    // mismatched caller.
                    data.enforceInterface(DESCRIPTOR);
                    int nAngle;
                    nAngle = data.readInt();
                    boolean _result = this.setMaskAngle(nAngle);
                    // The no-exception marker has to come before the result because the Proxy
                    // calls readException first and only then reads the value.
                    reply.writeNoException();
                    // Parcel has no boolean slot here, so true travels as 1 and false as 0; the
                    // Proxy turns any nonzero int back into true.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getMaskAngle:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getMaskAngle();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getGarnoVexServerCoord:
                {
                    data.enforceInterface(DESCRIPTOR);
                    double[] _result = this.getGarnoVexServerCoord();
                    reply.writeNoException();
                    // writeDoubleArray writes the length and then the elements, and a null array
                    // goes out as length -1, which createDoubleArray on the Proxy side turns back
                    // into null.
                    reply.writeDoubleArray(_result);
                    return true;
                }
                case TRANSACTION_getGarnoVexServerDataString:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getGarnoVexServerDataString();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_sendCommandToGarnoVexServer:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String strCom;
                    strCom = data.readString();
                    // The command string is passed through unchanged, and a null string sent by
                    // the client arrives here as null.
                    boolean _result = this.sendCommandToGarnoVexServer(strCom);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_sendCommandTotalStation:
                {
                    data.enforceInterface(DESCRIPTOR);
                    String strCom;
                    strCom = data.readString();
                    boolean _result = this.sendCommandTotalStation(strCom);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getTotalStationCoord:
                {
                    data.enforceInterface(DESCRIPTOR);
                    double[] _result = this.getTotalStationCoord();
                    reply.writeNoException();
                    reply.writeDoubleArray(_result);
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling rather than being rejected
            // here.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Every method follows one pattern: obtain two Parcels, write the token and arguments,
         * transact, check for a remote exception, read the result, then recycle both Parcels.
         */
        private static class Proxy implements IBoardControlManager
        {
            /**
             * This is the remote binder handed to asInterface, and every transaction in this class
             * goes through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                // The descriptor is answered from the local constant without a round trip to the
                // service.
                return DESCRIPTOR;
            }

            @Override public boolean setMaskAngle(int nAngle) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(nAngle);
                    // A flags value of 0 makes this a blocking call that waits for the service's
                    // reply, which is required here because the method then reads a result from
                    // _reply.
                    mRemote.transact(Stub.TRANSACTION_setMaskAngle, _data, _reply, 0);
                    // If the service reported an exception instead of a result, readException
                    // rethrows it here, before the result int is read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    // Recycling inside finally returns both Parcels to the pool even when transact
                    // or readException throws; neither Parcel may be touched afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public int getMaskAngle() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMaskAngle, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public double[] getGarnoVexServerCoord() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                double[] _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getGarnoVexServerCoord, _data, _reply, 0);
                    _reply.readException();
                    // createDoubleArray allocates a new array from the length the service wrote,
                    // so a -1 length comes back as null rather than an empty array.
                    _result = _reply.createDoubleArray();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public String getGarnoVexServerDataString() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getGarnoVexServerDataString, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean sendCommandToGarnoVexServer(String strCom) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This writes the command string that the Stub reads with readString for this
                    // transaction code.
                    _data.writeString(strCom);
                    mRemote.transact(Stub.TRANSACTION_sendCommandToGarnoVexServer, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean sendCommandTotalStation(String strCom) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(strCom);
                    mRemote.transact(Stub.TRANSACTION_sendCommandTotalStation, _data, _reply, 0);
                    _reply.readException();
                    // A false result here is whatever the service returned; transport failures
                    // surface as exceptions instead, so false does not mean the call failed to
                    // arrive.
                    _result = (0 != _reply.readInt());
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public double[] getTotalStationCoord() throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                double[] _result;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getTotalStationCoord, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createDoubleArray();
                }
                finally
                {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes start at FIRST_CALL_TRANSACTION and increase by one per method, and both Stub and
         * Proxy use these constants, so renumbering them breaks any peer built with the old
         * numbering.
         */
        static final int TRANSACTION_setMaskAngle = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getMaskAngle = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getGarnoVexServerCoord = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getGarnoVexServerDataString = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_sendCommandToGarnoVexServer = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_sendCommandTotalStation = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getTotalStationCoord = (IBinder.FIRST_CALL_TRANSACTION + 6);
    }

    /**
     * The Proxy decodes the result from the int the Stub writes, where nonzero means true.
     */
    public boolean setMaskAngle(int nAngle) throws RemoteException;

    public int getMaskAngle() throws RemoteException;

    /**
     * The array may be null when the implementation returns null, since the reply preserves null
     * through the -1 length.
     */
    public double[] getGarnoVexServerCoord() throws RemoteException;

    public String getGarnoVexServerDataString() throws RemoteException;

    public boolean sendCommandToGarnoVexServer(String strCom) throws RemoteException;

    public boolean sendCommandTotalStation(String strCom) throws RemoteException;

    public double[] getTotalStationCoord() throws RemoteException;
}

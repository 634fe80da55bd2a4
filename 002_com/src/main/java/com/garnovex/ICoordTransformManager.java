/*
 * Declares a Binder interface for configuring a transform with parameter arrays and for converting
 * one coordinate triple into another in either direction. The interface comes with a Stub for the
 * service and a Proxy for clients. Setters send a flag or int plus double arrays and get back a
 * boolean. The two conversion calls return their three results through caller-supplied arrays: the
 * Proxy sends only each array's length, the Stub allocates fresh zeroed arrays of those lengths,
 * the implementation fills them, and the reply copies the values back into the caller's arrays.
 * Because of that, the service sees the caller's array contents only when it runs in the same
 * process, where asInterface hands back the Stub itself.
 */
package com.garnovex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because calls through the Proxy cross processes; how the
 * setters and converters interact beyond ordering of calls on one binder is up to the
 * implementation.
 */
public interface ICoordTransformManager extends IInterface
{
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ICoordTransformManager
    {
        /**
         * The token checked by enforceInterface at the start of every call and the key
         * queryLocalInterface matches for in-process lookup must be identical in client and
         * service builds.
         */
        private static final String DESCRIPTOR = "com.garnovex.ICoordTransformManager";

        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            // Attaching under DESCRIPTOR lets queryLocalInterface return this object, so
            // in-process callers bypass Parcel marshalling and the out-array copying described for
            // the conversion calls.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICoordTransformManager interface,
         * generating a proxy if needed.
         */
        public static ICoordTransformManager asInterface(IBinder obj)
        {
            // A null binder gives null rather than a Proxy.
            if ((obj == null))
            {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A non-null local object of this interface is returned as is, which means the
            // conversion methods then write straight into the caller's arrays.
            if (((iin != null) && (iin instanceof ICoordTransformManager)))
            {
                return ((ICoordTransformManager)iin);
            }
            // For a remote binder a fresh Proxy wraps it on every call.
            return new Proxy(obj);
        }

        @Override public IBinder asBinder()
        {
            return this;
        }

        /**
         * Arguments are read in the order the matching Proxy method writes them, and each result
         * goes out after the no-exception marker that the Proxy checks first.
         */
        @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // This answers the interface query without enforceInterface, so it works
                    // before the caller knows the token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setProjectionTransformPar:
                {
                    data.enforceInterface(DESCRIPTOR);
                    int nType;
                    double dSemiMajor;
                    double dInvFlattening;
                    double[] projPar;
                    // The reads must match the Proxy's write order exactly (int, double, double,
                    // array); swapping the two doubles here would silently exchange their values
                    // rather than fail.
                    nType = data.readInt();
                    dSemiMajor = data.readDouble();
                    dInvFlattening = data.readDouble();
                    // createDoubleArray returns null when the client passed a null array, so the
                    // implementation must accept a null parameter array.
                    projPar = data.createDoubleArray();
                    boolean _result = this.setProjectionTransformPar(nType, dSemiMajor, dInvFlattening, projPar);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setSevenPar:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean bUse;
                    double[] sevenPar;
                    // The flag arrives as an int, where any nonzero value means true, matching the
                    // 1 or 0 the Proxy writes.
                    bUse = (0!=data.readInt());
                    // The array length is whatever the client sent; nothing here checks it against
                    // a fixed count.
                    sevenPar = data.createDoubleArray();
                    boolean _result = this.setSevenPar(bUse, sevenPar);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setFourPar:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean bUse;
                    double[] fourPar;
                    bUse = (0!=data.readInt());
                    // Same layout as the call above, a flag int then an array, but dispatched
                    // under its own code.
                    fourPar = data.createDoubleArray();
                    boolean _result = this.setFourPar(bUse, fourPar);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setFitParm:
                {
                    data.enforceInterface(DESCRIPTOR);
                    boolean bUse;
                    double[] fitParmPar;
                    bUse = (0!=data.readInt());
                    fitParmPar = data.createDoubleArray();
                    boolean _result = this.setFitParm(bUse, fitParmPar);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_BLHtoxyh:
                {
                    data.enforceInterface(DESCRIPTOR);
                    double dB;
                    double dL;
                    double dH;
                    double[] dx;
                    double[] dy;
                    double[] dh;
                    dB = data.readDouble();
                    dL = data.readDouble();
                    dH = data.readDouble();
                    // Only lengths come over the wire for the three out arrays, and -1 stands for
                    // a null array; for example, a client passing three length-1 arrays makes this
                    // side allocate three new zero-filled arrays of length 1.
                    int _dxlen = data.readInt();
                    if (_dxlen<0) dx = null;
                    else dx = new double[_dxlen];
                    int _dylen = data.readInt();
                    if (_dylen<0) dy = null;
                    else dy = new double[_dylen];
                    int _dhlen = data.readInt();
                    if (_dhlen<0) dh = null;
                    else dh = new double[_dhlen];
                    // The implementation fills the freshly allocated arrays, and any values the
                    // client had put in its own arrays never reach it on this path.
                    boolean _result = this.BLHtoxyh(dB, dL, dH, dx, dy, dh);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    // The arrays are written back in the same order the Proxy reads them, each as
                    // a length followed by elements, and the boolean result is written before
                    // them.
                    reply.writeDoubleArray(dx);
                    reply.writeDoubleArray(dy);
                    reply.writeDoubleArray(dh);
                    return true;
                }
                case TRANSACTION_xyhtoBLH:
                {
                    data.enforceInterface(DESCRIPTOR);
                    double dx;
                    double dy;
                    double dh;
                    double[] dB;
                    double[] dL;
                    double[] dH;
                    dx = data.readDouble();
                    dy = data.readDouble();
                    dh = data.readDouble();
                    // The mirror of the conversion above: the three scalars are inputs and the
                    // three arrays are outputs, sized from the lengths the client sent, with -1
                    // meaning null.
                    int _dBlen = data.readInt();
                    if (_dBlen<0) dB = null;
                    else dB = new double[_dBlen];
                    int _dLlen = data.readInt();
                    if (_dLlen<0) dL = null;
                    else dL = new double[_dLlen];
                    int _dHlen = data.readInt();
                    if (_dHlen<0) dH = null;
                    else dH = new double[_dHlen];
                    boolean _result = this.xyhtoBLH(dx, dy, dh, dB, dL, dH);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    // These arrays are written after the result int, in the order the Proxy reads
                    // them into the caller's arrays.
                    reply.writeDoubleArray(dB);
                    reply.writeDoubleArray(dL);
                    reply.writeDoubleArray(dH);
                    return true;
                }
            }
            // Codes not handled above are handed to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Each method obtains two Parcels, writes the token and arguments, makes a blocking
         * transact, checks for a remote exception, reads results and recycles both Parcels in
         * finally.
         */
        private static class Proxy implements ICoordTransformManager
        {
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
                // The descriptor is returned from the constant without contacting the service.
                return DESCRIPTOR;
            }

            @Override public boolean setProjectionTransformPar(int nType, double dSemiMajor, double dInvFlattening, double[] projPar) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(nType);
                    _data.writeDouble(dSemiMajor);
                    _data.writeDouble(dInvFlattening);
                    // A null array is encoded as length -1 and arrives at the Stub as null.
                    _data.writeDoubleArray(projPar);
                    mRemote.transact(Stub.TRANSACTION_setProjectionTransformPar, _data, _reply, 0);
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

            @Override public boolean setSevenPar(boolean bUse, double[] sevenPar) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean travels as 1 or 0 because the Stub decodes it with a nonzero
                    // test on an int.
                    _data.writeInt(((bUse)?(1):(0)));
                    _data.writeDoubleArray(sevenPar);
                    mRemote.transact(Stub.TRANSACTION_setSevenPar, _data, _reply, 0);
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

            @Override public boolean setFourPar(boolean bUse, double[] fourPar) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((bUse)?(1):(0)));
                    _data.writeDoubleArray(fourPar);
                    mRemote.transact(Stub.TRANSACTION_setFourPar, _data, _reply, 0);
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

            @Override public boolean setFitParm(boolean bUse, double[] fitParmPar) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((bUse)?(1):(0)));
                    _data.writeDoubleArray(fitParmPar);
                    mRemote.transact(Stub.TRANSACTION_setFitParm, _data, _reply, 0);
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

            @Override public boolean BLHtoxyh(double dB, double dL, double dH, double[] dx, double[] dy, double[] dh) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeDouble(dB);
                    _data.writeDouble(dL);
                    _data.writeDouble(dH);
                    // Only the length of each out array is sent, never its contents; -1 marks a
                    // null array so the Stub passes null to the implementation for that slot.
                    if (dx == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(dx.length);
                    }
                    if (dy == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(dy.length);
                    }
                    if (dh == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(dh.length);
                    }
                    // Flags 0 makes the call block until the service has filled the arrays and
                    // replied.
                    mRemote.transact(Stub.TRANSACTION_BLHtoxyh, _data, _reply, 0);
                    // A remote exception is rethrown here before anything is read, leaving the
                    // caller's arrays untouched.
                    _reply.readException();
                    // The result int comes first in the reply, followed by the three arrays in
                    // order.
                    _result = (0 != _reply.readInt());
                    // readDoubleArray copies the returned elements into the caller's existing
                    // array, rather than creating a new one; since the Stub allocated it from the
                    // length sent above, the lengths agree.
                    _reply.readDoubleArray(dx);
                    _reply.readDoubleArray(dy);
                    _reply.readDoubleArray(dh);
                }
                finally
                {
                    // Both Parcels are recycled even when the call throws, and must not be used
                    // after this point.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean xyhtoBLH(double dx, double dy, double dh, double[] dB, double[] dL, double[] dH) throws RemoteException
            {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try
                {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeDouble(dx);
                    _data.writeDouble(dy);
                    _data.writeDouble(dh);
                    // Out arrays are encoded by length only, with -1 standing for null, exactly as
                    // in the opposite conversion.
                    if (dB == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(dB.length);
                    }
                    if (dL == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(dL.length);
                    }
                    if (dH == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(dH.length);
                    }
                    mRemote.transact(Stub.TRANSACTION_xyhtoBLH, _data, _reply, 0);
                    _reply.readException();
                    // The boolean result is read before the three arrays, matching the Stub's
                    // write order.
                    _result = (0 != _reply.readInt());
                    // The results are copied into the caller's own arrays, so they must be the
                    // same array objects whose lengths were sent above.
                    _reply.readDoubleArray(dB);
                    _reply.readDoubleArray(dL);
                    _reply.readDoubleArray(dH);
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
         * Codes are FIRST_CALL_TRANSACTION plus the method's position; renumbering any of them
         * breaks compatibility with a peer built separately.
         */
        static final int TRANSACTION_setProjectionTransformPar = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setSevenPar = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setFourPar = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setFitParm = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_BLHtoxyh = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_xyhtoBLH = (IBinder.FIRST_CALL_TRANSACTION + 5);
    }

    public boolean setProjectionTransformPar(int nType, double dSemiMajor, double dInvFlattening, double[] projPar) throws RemoteException;

    public boolean setSevenPar(boolean bUse, double[] sevenPar) throws RemoteException;

    public boolean setFourPar(boolean bUse, double[] fourPar) throws RemoteException;

    public boolean setFitParm(boolean bUse, double[] fitParmPar) throws RemoteException;

    /**
     * The caller sizes the three result arrays, and the method fills them in place; remotely,
     * their incoming contents are not sent.
     */
    public boolean BLHtoxyh(double dB, double dL, double dH, double[] dx, double[] dy, double[] dh) throws RemoteException;

    /**
     * Same out-array contract as the conversion above, running the other way.
     */
    public boolean xyhtoBLH(double dx, double dy, double dh, double[] dB, double[] dL, double[] dH) throws RemoteException;
}

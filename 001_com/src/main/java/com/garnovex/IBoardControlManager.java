/*
 * Defines a four-call Binder interface for board and total-station control, together with its stub
 * and proxy. A client turns a binder into the interface through Stub.asInterface, which returns
 * the service's own object in the same process and a Proxy otherwise. The Proxy writes the
 * interface token and arguments into a Parcel, sends a numbered transaction, and reads back an
 * exception marker and the result. Stub.onTransact reverses each step and calls the implementing
 * method. Both sides must agree on the transaction numbers and on the order and types of what each
 * one writes.
 */
package com.garnovex;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBoardControlManager extends IInterface {	
	boolean setMaskAngle(int nAngle) throws RemoteException;	
	int getMaskAngle()throws RemoteException;	
	boolean sendCommandTotalStation(String strCom)throws RemoteException;
	double[] getTotalStationCoord() throws RemoteException;
    public abstract static class Stub extends Binder implements IBoardControlManager 
    {
        
		/**
		 * Every call writes this token first, and onTransact checks it with enforceInterface,
		 * which throws SecurityException on a mismatch. Both sides must therefore use this exact
		 * string.
		 */
		private static final String DESCRIPTOR = "com.garnovex.IBoardControlManager";

        
        /**
         * Codes are offsets 0 to 3 from FIRST_CALL_TRANSACTION. A code changed on one side only
         * would send calls to the wrong method.
         */
        static final int TRANSACTION_setMaskAngle = Binder.FIRST_CALL_TRANSACTION + 0;    
        static final int TRANSACTION_getMaskAngle = Binder.FIRST_CALL_TRANSACTION + 1;     
        static final int TRANSACTION_sendCommandTotalStation   =   Binder.FIRST_CALL_TRANSACTION+2;
        static final int TRANSACTION_getTotalStationCoord  =   Binder.FIRST_CALL_TRANSACTION+3;
        
        public Stub()
        {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can find it for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        
        public static IBoardControlManager asInterface(IBinder obj) 
        {
            if ((obj==null)) 
            {
                return null;
            }
            // A local hit of the right type means the caller shares the process, so calls go
            // straight to the implementation with no Parcel. Otherwise the binder is remote and is
            // wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IBoardControlManager))) 
            {
                return ((IBoardControlManager)iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() 
        {
            return this;
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)throws RemoteException 
        {
            switch (code) 
            {
                // Answers the system's interface query with the descriptor, without an interface
                // check.
                case INTERFACE_TRANSACTION: 
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setMaskAngle: 
                {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 =  data.readInt();
                    boolean _result = this.setMaskAngle(_arg0);
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false; the proxy treats any
                    // non-zero value as true.
                    reply.writeInt(_result?1:0);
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
                case TRANSACTION_sendCommandTotalStation:
                {
                	data.enforceInterface(DESCRIPTOR);
                	String _arg0;
                	_arg0 =  data.readString();                	
                	boolean _result = this.sendCommandTotalStation(_arg0);
                	reply.writeNoException();
                    reply.writeInt(_result?1:0);
                	return true;
                }
                case TRANSACTION_getTotalStationCoord:
                {
                	data.enforceInterface(DESCRIPTOR);    			
    				double[] _result = getTotalStationCoord();
    				reply.writeNoException();
    				// A null array is written as a marker that createDoubleArray on the proxy
    				// turns back into null. The service's no-device result therefore reaches the
    				// client as null.
    				reply.writeDoubleArray(_result);
    				return true;
                }
            }            
            // Codes not handled here go to Binder's default handling, which returns false for
            // codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }


        
        /**
         * This client side holds only the remote binder. Each method blocks until the reply
         * arrives, because transact is called with flags 0.
         */
        private static class Proxy implements IBoardControlManager
        {
            private IBinder mRemote;

            Proxy(IBinder remote) 
            {
                mRemote = remote;
            }
            
            public IBinder asBinder() 
            {
                return mRemote;
            }

            public String getInterfaceDescriptor() 
            {
                return DESCRIPTOR;
            }

         
            
              
            public boolean setMaskAngle(int nAngle) throws RemoteException 
            {
            	// The initial true is overwritten by the reply, and it is not returned at all when
            	// transact or readException throws.
            	boolean _result = true;
            	Parcel _data = Parcel.obtain();
            	Parcel _reply = Parcel.obtain();
                try 
                {
                	_data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(nAngle);
                    mRemote.transact(Stub.TRANSACTION_setMaskAngle, _data, _reply, 0);
                    // readException rethrows any exception the stub reported before the result is
                    // read. The stub writes the no-exception marker first, so this order must
                    // match.
                    _reply.readException();
                    _result = 0 != _reply.readInt();                    
                } 
                finally 
                {
                    // Parcels come from a pool and are given back in finally, so they are recycled
                    // even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            
            public int getMaskAngle() throws RemoteException
            {
            	int _result;
            	Parcel _data = Parcel.obtain();
            	Parcel _reply = Parcel.obtain();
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
            
            public boolean sendCommandTotalStation(String strCom) throws RemoteException
            {
            	boolean _result = false;
            	Parcel _data = Parcel.obtain();
            	Parcel _reply = Parcel.obtain();
            	try 
            	{
            		_data.writeInterfaceToken(DESCRIPTOR);
            		_data.writeString(strCom);
            		mRemote.transact(Stub.TRANSACTION_sendCommandTotalStation, _data, _reply, 0);
            		_reply.readException();
                	_result = _reply.readInt() !=0;
            	}
            	finally
            	{
            		_reply.recycle();
            		_data.recycle();
            	}
            	return _result;
            }
            
            public double[] getTotalStationCoord() throws RemoteException{
            	Parcel _data = Parcel.obtain();
            	Parcel _reply = Parcel.obtain();
            	try{
            		_data.writeInterfaceToken(DESCRIPTOR);           		
            		mRemote.transact(Stub.TRANSACTION_getTotalStationCoord, _data, _reply, 0);
            		_reply.readException();
					// The array is copied out of the reply before the finally block recycles it.
					return _reply.createDoubleArray();
            	}
            	finally{
            		_reply.recycle();
            		_data.recycle();
            	}
            }
        };    
    }
}

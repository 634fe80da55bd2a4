package android.os;

/**
 * Stand-in for the "ZNHService" system service of the LongZhu devices (a vendor's firmware
 * interface to the device's NVRAM). No other machine registers that service, so
 * ServiceManager.getService("ZNHService") gives null and asInterface gives null, as an AIDL stub
 * does for a null binder.
 */
public interface IZNHService extends IInterface {
	int ReadNvram(byte[] buf, int len) throws RemoteException;

	int WriteNvram(byte[] buf, int len) throws RemoteException;

	abstract class Stub extends Binder implements IZNHService {
		private static final String DESCRIPTOR = "android.os.IZNHService";

		public static IZNHService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return (iin instanceof IZNHService) ? (IZNHService) iin : null;
		}
	}
}

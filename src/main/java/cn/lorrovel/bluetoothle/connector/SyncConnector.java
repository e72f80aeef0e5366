/*
 * Runs GATT reads, writes and descriptor writes as blocking calls on top of Android's
 * callback-based BluetoothGatt API. Each do* method holds the object monitor so only one operation
 * is in flight, takes lock2, starts the request, sets operationPending and waits up to 10 s on the
 * condition. The matching GATT callback goes through finishCallback, which stores the status,
 * clears the flag, wakes the caller and queues any listener notification on a single-thread
 * executor. Disconnects and connect failures wake a waiting caller through completeOperation, and
 * executeCommand maps a Command's type onto these operations.
 */
package cn.lorrovel.bluetoothle.connector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import cn.lorrovel.bluetoothle.BluetoothLeApp;
import cn.lorrovel.bluetoothle.BluetoothLeUtil;
import cn.lorrovel.bluetoothle.connector.listener.OnOperationListener;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings({"unused", "WeakerAccess", "deprecation", "SynchronizeOnNonFinalField"})
abstract class SyncConnector extends GattConnector
{
	// Volatile because it is set by the app and read on both the GATT callback thread and the
	// executor thread; runnables re-read it, so clearing it drops callbacks that are already
	// queued.
	private volatile OnOperationListener operationListener;

	private HandlerThread handlerThread;
	private Handler workHandler, callbackHandler;
	private boolean cancelled = false;
	// Per-callback switches read by the GATT callbacks: 0 characteristic read, 1 characteristic
	// write, 2 descriptor read, 3 descriptor write, 4 characteristic changed.
	private boolean[] callbackEnabled = new boolean[]{ true, true, true, true, true, true };
	
	// Fair lock guarding operationPending and operationResult between the waiting caller and the
	// GATT callback thread.
	private ReentrantLock lock2 = new ReentrantLock(true);
	private Condition condition = lock2.newCondition();
	// True only between a successful start of a GATT request and its callback, timeout, interrupt,
	// disconnect or connect failure; callbacks that arrive while it is false do not touch the
	// result.
	private boolean operationPending = false;
	private int operationResult = Integer.MAX_VALUE;
	// One worker thread, so listener callbacks run off the GATT callback thread and in the order
	// they were queued.
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public SyncConnector(final Context context, final BluetoothDevice device)
	{
		super(context, device);			
	}


	// Stores the result and wakes every waiter without checking operationPending; a do* method
	// only reads operationResult after it sees the flag cleared, so a stray call while idle is
	// harmless.
	private void completeOperation(int result)
	{
		lock2.lock();
		try
		{
			operationResult = result;
			operationPending = false;
			condition.signalAll();
		}
		finally
		{
			lock2.unlock();
		}
	}

	// Completes the in-flight operation with the GATT status, but only if one is still pending;
	// after a timeout the late callback is ignored and its listener runnable is dropped.
	private void finishCallback(int status, Runnable callback)
	{
		lock2.lock();
		try
		{
			if (operationPending)
			{
				operationResult = status;
				operationPending = false;
				condition.signal();
				// The runnable is queued while lock2 is still held, but it runs later on the
				// executor, so the listener never runs inside the lock.
				if (callback != null)
					executor.execute(callback);
			}
			// status 1 is GATT_INVALID_HANDLE
			if (status == 1)
				BluetoothLeApp.onInvalidHandle();
		}
		finally
		{
			lock2.unlock();
		}
	}

	// Waits with lock2 held until the pending operation is cleared or 10 s have passed.
	private void awaitOperation() throws InterruptedException
	{
		long nanos = TimeUnit.SECONDS.toNanos(10);
		// awaitNanos releases lock2 while sleeping, which lets finishCallback take it and clear
		// the flag; the loop guards against spurious wakeups, and the remaining time shrinks each
		// round so the total wait stays at 10 s.
		while (operationPending && nanos > 0)
			nanos = condition.awaitNanos(nanos);
	}

	// Only non-zero results are logged, since 0 is the success value used throughout this class.
	private void logOperationResult(String op, int result)
	{
		if (BluetoothLeApp.isLogEnabled() && result != 0)
			Log.d("SyncConnector", String.format("GATT OPERATION RESULT---> %s(RESULT:%d)", op, result));
	}

	// Returns the GATT status from the read callback, 2147483646 if no callback came within 10 s,
	// 2147483643 if the stack refused to start the read, or Integer.MAX_VALUE for a null argument
	// or an exception.
	private synchronized int doReadCharacteristic(final BluetoothGatt gatt, final BluetoothGattCharacteristic ch)
	{
		int commandResult = Integer.MAX_VALUE;
		if (gatt != null && ch != null)
		{
			lock2.lock();
			try
			{
				// The flag is set under lock2 before any wait, and the callback needs lock2 to
				// clear it, so a very fast callback blocks until awaitOperation releases the lock
				// instead of being missed.
				if (operationPending = gatt.readCharacteristic(ch))
				{
					awaitOperation();//!!! 注意超时
					// The flag is cleared here so that a late callback finds nothing pending and
					// cannot overwrite the result of a later operation.
					if (operationPending)
					{
						if (BluetoothLeApp.isLogEnabled())
							Log.d("SyncConnector", "GATT OPERATION TIMEOUT");
						operationPending = false;
						commandResult = 2147483646;
					}
					else
						commandResult = operationResult;
				}
				else
					commandResult = 2147483643;
			}
			catch (Throwable thr)
			{
				thr.printStackTrace();
				// Restores the thread's interrupt status that awaitNanos cleared; commandResult
				// stays Integer.MAX_VALUE in this case.
				if (thr instanceof InterruptedException)
					Thread.currentThread().interrupt();
				operationPending = false;
			}
			finally
			{
				lock2.unlock();
			}
		}
		logOperationResult("readCharacteristic", commandResult);
		return commandResult;
	}
	
	// Same wait-and-result protocol as doReadCharacteristic, with the payload placed on the
	// characteristic first.
	private synchronized int doWriteCharacteristic(final BluetoothGatt gatt, final BluetoothGattCharacteristic ch, final byte[] data)
	{
		int commandResult = Integer.MAX_VALUE;
		if (gatt != null && ch != null)
		{
			lock2.lock();
			try
			{
				// The payload must be stored on the characteristic before writeCharacteristic,
				// which sends the characteristic's current value.
				ch.setValue(data);
				if (operationPending = gatt.writeCharacteristic(ch))
				{
					awaitOperation();//!!! 注意超时
					if (operationPending)
					{
						if (BluetoothLeApp.isLogEnabled())
							Log.d("SyncConnector", "GATT OPERATION TIMEOUT");
						operationPending = false;
						commandResult = 2147483646;
					}
					else
						commandResult = operationResult;
				}
				else
					commandResult = 2147483643;
			}
			catch (Throwable thr)
			{
				thr.printStackTrace();
				if (thr instanceof InterruptedException)
					Thread.currentThread().interrupt();
				operationPending = false;
			}
			finally
			{
				lock2.unlock();
			}
		}
		logOperationResult("writeCharacteristic", commandResult);
		return commandResult;
	}
	
	// Same protocol as doReadCharacteristic, applied to a descriptor read.
	private synchronized int doReadDescriptor(final BluetoothGatt gatt, final BluetoothGattDescriptor des)
	{
		int commandResult = Integer.MAX_VALUE;
		if (gatt != null && des != null)
		{
			lock2.lock();
			try
			{
				if (operationPending = gatt.readDescriptor(des))
				{
					awaitOperation();//!!! 注意超时
					if (operationPending)
					{
						if (BluetoothLeApp.isLogEnabled())
							Log.d("SyncConnector", "GATT OPERATION TIMEOUT");
						operationPending = false;
						commandResult = 2147483646;
					}
					else 
						commandResult = operationResult;
				}
				else
					commandResult = 2147483643;
			}
			catch (Throwable thr)
			{
				thr.printStackTrace();
				if (thr instanceof InterruptedException)
					Thread.currentThread().interrupt();
				operationPending = false;
			}
			finally
			{
				lock2.unlock();
			}
		}
		logOperationResult("readDescriptor", commandResult);
		return commandResult;
	}
	
	// Same protocol as doWriteCharacteristic, applied to a descriptor; also used directly by
	// setNotificationOrIndication.
	private synchronized int doWriteDescriptor(final BluetoothGatt gatt, final BluetoothGattDescriptor des, byte[] data)
	{
		int commandResult = Integer.MAX_VALUE;
		if (gatt != null && des != null)
		{
			lock2.lock();
			try
			{
				des.setValue(data);
				if (operationPending = gatt.writeDescriptor(des))
				{
					awaitOperation();//!!! 注意超时
					if (operationPending)
					{
						if (BluetoothLeApp.isLogEnabled())
							Log.d("SyncConnector", "GATT OPERATION TIMEOUT");
						operationPending = false;
						commandResult = 2147483646;
					}
					else
						commandResult = operationResult;
				}
				else
					commandResult = 2147483643;
			}
			catch (Throwable thr)
			{
				thr.printStackTrace();
				if (thr instanceof InterruptedException)
					Thread.currentThread().interrupt();
				operationPending = false;
			}
			finally
			{
				lock2.unlock();
			}
		}
		logOperationResult("writeDescriptor", commandResult);
		return commandResult;
	}

	/**
	 * 将数组分成n个子数组进行写入操作
	 * @param ch 目标characteristic
	 * @param value 要写入的数据
	 * @param individualSize 每个子数据量大小
	 * @return 操作结果
	 */
	private int writeChunked(final BluetoothGattCharacteristic ch, final byte[] value,
	                             final int individualSize)
	{
		// Clears any earlier cancellation so that only a cancel raised during this transfer stops
		// it.
		synchronized (this)
		{
			cancelled = false;
		}
		int length = value.length;
		int i = 0;
		int commandResult = Integer.MAX_VALUE;
		byte[] chunk;
		do
		{
			// Example with 45 bytes and individualSize 20: chunks of 20 from offset 0, 20 from
			// offset 20, then 5 from offset 40, after which length is 0. An empty value still
			// sends one zero-length write.
			if (length <= individualSize)
			{
				chunk = new byte[length];
				System.arraycopy(value, i * individualSize, chunk, 0, length);
				length = 0;
			}
			else
			{
				chunk = new byte[individualSize];
				System.arraycopy(value, i * individualSize, chunk, 0, individualSize);
				length -= individualSize;
			}
			// Each chunk is a full blocking write, so the next chunk is sent only after the
			// previous one's callback; the loop stops at the first non-zero result and returns it.
			commandResult = writeCharacteristic(ch, chunk);
			if (commandResult != 0)
				break;
			i++;
			synchronized (this)
			{
				// The cancel flag is checked only between chunks, so the current chunk always
				// finishes; a cancelled transfer returns 2147483645.
				if (cancelled)
				{
					commandResult = 2147483645;
					break;
				}
			}
		} while (length != 0);
		return commandResult;
	}
	
	/**
	 * 查找特定服务下的Characteristic
	 * @param srvUUID service的UUID
	 * @param chUUID characteristic的UUID
	 * @return 若存在符合的结果则为第一个符合条件的BluetoothGattCharacteristic，否则为null
	 */
	public final BluetoothGattCharacteristic findCharacteristic(UUID srvUUID, UUID chUUID)
	{
		BluetoothGattCharacteristic result = null;
		final BluetoothGattService srv = findService(srvUUID);
		if (srv != null)
			result = srv.getCharacteristic(chUUID);
		return result;
	}
	
	/**
	 * 根据UUID查找符合的Service
	 * @param srvUUID service的UUID
	 * @return 若存在则为第一个符合条件的BluetoothGattService，否则为null
	 */
	public final BluetoothGattService findService(final UUID srvUUID)
	{
		BluetoothGattService result = null;
		final BluetoothGatt g = getGatt();
		// Services are looked up only once discovery has finished; before that this returns null
		// even if the gatt exists.
		if (g != null && getConnectState() == ConnectState.SERVICES_DISCOVERED)
			result = g.getService(srvUUID);
		return result;
	}

	/**
	 * Set whether listener will enable callback
	 * @param entry callback index, from 0 to 5
	 * @param enable true if you want listener to receive this callback.
	 */
	public void setCallbackEnabled(final int entry, boolean enable)
	{
		// Indices outside 0 to 5 are ignored silently.
		if (entry >= 0 && entry <= 5)
			callbackEnabled[entry] = enable;
	}
	
	@Deprecated
	public final int readCharacteristic(final BluetoothGattCharacteristic ch)
	{
		return doReadCharacteristic(getGatt(), ch);
	}
	
	@Deprecated
	public final int readDescriptor(final BluetoothGattDescriptor des)
	{
		return doReadDescriptor(getGatt(), des);
	}
	
	/**
	 * Execute a command
	 * @param cmd the command
	 * @return the result code
	 */
	public int executeCommand(final Command cmd)
	{
		// Each failure path below returns Integer.MAX_VALUE: not ready, characteristic or
		// descriptor not found, notification setup failed, or an unknown type with no matching
		// case.
		if (cmd == null)
			throw new IllegalArgumentException("command can't be null");

		int commandResult = Integer.MAX_VALUE;

		if (!isReady())
			return commandResult;

		final BluetoothGattCharacteristic ch = findCharacteristic(cmd.getServiceUuid(), cmd.getCharacteristicUuid());
		if (ch == null)
			return commandResult;
		// Read and write types return the GATT status or one of the do* codes; types 5 and 6 turn
		// a true result from setNotification into 0.
		switch (cmd.getType())
		{
			case 1:// read characteristic
				commandResult = readCharacteristic(ch);
				break;
			case 2:// write characteristic in packets
				commandResult = writeChunked(ch, cmd.getData(), cmd.getPacketSize());
				break;
			case 3:// read descriptor
			{
				final BluetoothGattDescriptor des = ch.getDescriptor(cmd.getExtraUuid());
				if (des != null)
					commandResult = readDescriptor(des);
				break;
			}
			case 4:// write descriptor
			{
				final BluetoothGattDescriptor des = ch.getDescriptor(cmd.getExtraUuid());
				if (des != null)
					commandResult =  writeDescriptor(des, cmd.getData());
				break;
			}
			case 5:// enable notification
				if (!setNotification(ch, true))
					return commandResult;
				commandResult = 0;
				break;
			case 6:// disable notification
				if (!setNotification(ch, false))
					return commandResult;
				commandResult = 0;
				break;
		}
		return  commandResult;
	}
	
	@Deprecated
	public final boolean setNotification(final BluetoothGattCharacteristic characteristic, boolean isEnable)
	{
		return setNotificationOrIndication(characteristic, isEnable, false);
	}
	
	@Deprecated
	public final boolean setNotificationOrIndication(final BluetoothGattCharacteristic ch, boolean enable,
	                                                 boolean searchCharacteristicDescriptor)
	{
		boolean result = false;
		final BluetoothGatt g = getGatt();
		if (g != null)
		{
			// Both flags are read from the property bitmask; when both are set, notification is
			// chosen over indication below.
			boolean hasNotification = (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0;
			boolean hasIndication = (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0;
			// nothing to configure when the characteristic supports neither
			if (!hasNotification && !hasIndication)
				return true;
			// The local subscription must be accepted before the remote descriptor is written; if
			// it is refused, the method returns false without writing.
			if (g.setCharacteristicNotification(ch, enable))
			{
				BluetoothGattDescriptor descriptor = ch.getDescriptor(BluetoothLeUtil.NOTIFY_DES_UUID);
				boolean hasCharacteristicDescriptor = descriptor != null;
				// When asked, the descriptor is looked up on the characteristic instance from the
				// discovered service and attached to the caller's characteristic for later calls.
				if (!hasCharacteristicDescriptor && searchCharacteristicDescriptor)
				{
					BluetoothGattCharacteristic c = findCharacteristic(ch.getService().getUuid(), ch.getUuid());
					if (c != null)
						descriptor = c.getDescriptor(BluetoothLeUtil.NOTIFY_DES_UUID);
					if (descriptor != null)
						ch.addDescriptor(descriptor);
				}
				if (descriptor == null)
				{
					if (BluetoothLeApp.isLogEnabled())
						Log.e("SyncConnector", "setNotificationOrIndication descriptor NULL");
					return false;
				}
				// The descriptor write goes through doWriteDescriptor with the already fetched
				// gatt, so the result is true only if the remote write's callback reports 0.
				if (hasNotification)
				{
					final int writeResult = doWriteDescriptor(g, descriptor,
					                                          enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
							                                          : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
					result = writeResult == 0;
				}
				else
				{
					final int writeResult = doWriteDescriptor(g, descriptor,
					                                          enable ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
							                                          : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
					result = writeResult == 0;
				}
			}
		}
		return result;
	}

	/**
	 * Set the OnOperationListener that will receive the callback
	 * @param l OnOperationListener
	 */
	public void setOperationListener(final OnOperationListener l)
	{
		operationListener = l;
	}

	@Deprecated
	public final int writeCharacteristic(final BluetoothGattCharacteristic ch, final byte[] data)
	{
		return doWriteCharacteristic(getGatt(), ch, data);
	}
	
	@Deprecated
	public final int writeDescriptor(final BluetoothGattDescriptor des, final byte[] data)
	{
		return doWriteDescriptor(getGatt(), des, data);
	}

	/**
	 * Close current connection.
	 * and it can release resources.
	 * !!! threading mode will destroy after disconnect
	 */
	@Override
	public void disconnect()
	{
		// The base class disconnects first; the handler cleanup below is checked twice so the
		// common case without a thread takes no lock.
		super.disconnect();
		if (handlerThread != null)
		{
			synchronized (this)
			{
				if (handlerThread != null)
				{
					try
					{
						workHandler.removeCallbacksAndMessages(null);
						callbackHandler.removeCallbacksAndMessages(null);
						workHandler = null;
						callbackHandler = null;
						// quitSafely lets messages that are already due finish before the looper
						// stops, so the thread can still be running briefly after this returns.
						handlerThread.quitSafely();//!!会让线程尽快退出, 请注意当前线程处理某些情况
						handlerThread = null;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public final void onCharacteristicChanged(final BluetoothGatt gatt,
	                                          final BluetoothGattCharacteristic characteristic)
	{
		if ((getGatt() != gatt) && BluetoothLeApp.isLogEnabled())
			Log.w("SyncConnector", "onCharacteristicChanged()---> mBluetoothGatt != gatt");

		// Notifications are not tied to a pending operation, so they bypass finishCallback and go
		// straight to the executor.
		if (operationListener != null && callbackEnabled[4])
		{
			// The value is taken here on the callback thread rather than inside the runnable,
			// which may run after further notifications have arrived.
			final byte[] value = characteristic.getValue();
			executor.execute(new Runnable()
			{
				@Override
				public void run()
				{
					if (operationListener != null)
						operationListener.onCharacteristicChanged(characteristic, value);
				}
			});
		}
	}
	
	@Override
	public final void onCharacteristicRead(final BluetoothGatt gatt,
			final BluetoothGattCharacteristic characteristic,
			final int status)
	{
		if ((getGatt() != gatt) && BluetoothLeApp.isLogEnabled())
			Log.w("SyncConnector", "onCharacteristicRead()---> mBluetoothGatt != gatt");

		// A listener runnable is built only for a successful read with an enabled listener;
		// finishCallback still receives the status even when the runnable is null.
		Runnable r = (status == BluetoothGatt.GATT_SUCCESS && operationListener != null &&
				callbackEnabled[0]) ? new Runnable()
		{
			@Override
			public void run()
			{
				if (operationListener != null)
					operationListener.onCharacteristicRead(characteristic);
			}
		} : null;
		finishCallback(status, r);
	}
	
	@Override
	public final void onCharacteristicWrite(final BluetoothGatt gatt,
	                                        final BluetoothGattCharacteristic characteristic,
	                                        final int status)
	{
		if (getGatt() != gatt && BluetoothLeApp.isLogEnabled())
			Log.w("SyncConnector", "onCharacteristicWrite()---> mBluetoothGatt != gatt");

		// Same pattern as onCharacteristicRead, gated by entry 1.
		Runnable r = (status == BluetoothGatt.GATT_SUCCESS && operationListener != null &&
				callbackEnabled[1]) ? new Runnable()
		{
			@Override
			public void run()
			{
				if (operationListener != null)
					operationListener.onCharacteristicWrite(characteristic);
			}
		} : null;
		finishCallback(status, r);
	}
	
	@Override
	public final void onDescriptorRead(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor,
	                                   final int status)
	{
		if ((getGatt() != gatt) && BluetoothLeApp.isLogEnabled())
			Log.w("SyncConnector", "onDescriptorRead()---> mBluetoothGatt != gatt");

		// Same pattern as onCharacteristicRead, gated by entry 2.
		Runnable r = (status == BluetoothGatt.GATT_SUCCESS && operationListener != null &&
				callbackEnabled[2]) ? new Runnable()
		{
			@Override
			public void run()
			{
				if (operationListener != null)
					operationListener.onDescriptorRead(descriptor);
			}
		} : null;
		finishCallback(status, r);
	}
	
	@Override
	public final void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor descriptor,
	                                    final int status)
	{
		if ((getGatt() != gatt) && BluetoothLeApp.isLogEnabled())
			Log.w("SyncConnector", "onDescriptorWrite()---> mBluetoothGatt != gatt");

		// Same pattern as onCharacteristicRead, gated by entry 3.
		Runnable r = (status == BluetoothGatt.GATT_SUCCESS && operationListener != null &&
				callbackEnabled[3]) ? new Runnable()
		{
			@Override
			public void run()
			{
				if (operationListener != null)
					operationListener.onDescriptorWrite(descriptor);
			}
		} : null;
		finishCallback(status, r);
	}
	
	// These two callbacks start no operation that any do* method waits for, so they are left
	// empty.
	@Override
	public final void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, final int status) { }

	@Override
	public final void onReliableWriteCompleted(final BluetoothGatt gatt, final int status) { }

	@Override
	protected void onConnectFailed2()
	{
		// Wakes a caller that may be waiting on an operation, with Integer.MAX_VALUE as its
		// result.
		completeOperation(Integer.MAX_VALUE);
	}

	@Override
	protected void onConnectStateChanged(ConnectState state, boolean fromUser)
	{
		// A disconnect wakes a waiting caller right away with 2147483644 instead of letting it
		// wait out the 10 s timeout.
		if (state == ConnectState.DISCONNECTED)
			completeOperation(2147483644);
	}
}

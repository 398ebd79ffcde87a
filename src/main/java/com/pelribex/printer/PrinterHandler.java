/*
 * Relays printer-service events from a service-side Handler to the application's Handler. Each
 * event is re-sent with a Bundle carrying the printer object's hash code and the device name.
 * handleMessage routes by what: most events keep their what code, device-set events (64) go out
 * under a per-transport code, and received data (16) is parsed. Parsing first takes off leading
 * 4-byte automatic status reports, then appends the rest to mRecvBuffer and reads it according to
 * mProcess, the request awaiting a reply. setCurrentProcess records that request and empties the
 * buffer, and chunked replies build up in the buffer until their handler finds them complete.
 */
package com.pelribex.printer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelribex.printer.command.Builder;
import com.pelribex.util.Encryptor;
import com.pelribex.util.StrUtil;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public final class PrinterHandler extends Handler {
	private static final String TAG = PrinterHandler.class.getSimpleName();
	private static final boolean DEBUG = false;

	private static final int AUTO_STATUS_BACK_MIN_LENGTH = 4;
	/**
	 * Both the report assumed before any arrives and the template for the fixed bits tested in
	 * processAutoStatusBack: the first byte must show 0x10 under mask 0x93.
	 */
	private static final byte[] NORMAL_STATUS = { 0x10, 0x00, 0x00, 0x0F };
	/**
	 * Last automatic status report seen; a report goes to the app only when it differs from this
	 * one.
	 */
	private byte[] mAutoStatusBack = new byte[AUTO_STATUS_BACK_MIN_LENGTH];

	private ServiceManager mServiceManager;

	private Context mAppContext;
	private Handler mAppHandler;

	/**
	 * Code of the request awaiting a reply, 0 when none. processReceivedData switches on it, and
	 * the status, ID, code-page, direct-I/O and key-code replies use the same number as arg1 of
	 * their message to the app.
	 */
	private int mProcess;
	/**
	 * Status sent as arg2 of status replies; processStatus rebuilds it from 18 (0x12) for each
	 * reply and sets it back to 18 afterwards.
	 */
	private int mStatus;

	private byte[] mMemorySwitch2;

	/**
	 * Holds reply bytes across reads so a reply split over several messages is parsed whole; on
	 * overflow processReceivedData restarts it with the newest chunk.
	 */
	private ByteBuffer mRecvBuffer;

	/**
	 * Uses the calling thread's Looper, where the other constructor takes one explicitly. Both
	 * start with NORMAL_STATUS as the last report, an empty buffer and no pending request.
	 */
	PrinterHandler(ServiceManager serviceManager, Context appContext, Handler appHandler) {
		mServiceManager = serviceManager;
		mAppContext = appContext;
		mAppHandler = appHandler;

		for (int nIdx = 0; nIdx < mAutoStatusBack.length; nIdx++) {
			mAutoStatusBack[nIdx] = NORMAL_STATUS[nIdx];
		}

		mRecvBuffer = ByteBuffer.allocate(4096);
		mRecvBuffer.clear();

		mProcess = 0;
	}

	PrinterHandler(ServiceManager serviceManager, Context appContext, Handler appHandler, Looper looper) {
		super(looper);

		mServiceManager = serviceManager;
		mAppContext = appContext;
		mAppHandler = appHandler;

		for (int nIdx = 0; nIdx < mAutoStatusBack.length; nIdx++) {
			mAutoStatusBack[nIdx] = NORMAL_STATUS[nIdx];
		}

		mRecvBuffer = ByteBuffer.allocate(4096);
		mRecvBuffer.clear();

		mProcess = 0;
	}

	/**
	 * Back to the starting state. Because NORMAL_STATUS becomes the last report again, a first
	 * report equal to it is not sent to the app.
	 */
	public void initialize() {
		for (int nIdx = 0; nIdx < mAutoStatusBack.length; nIdx++) {
			mAutoStatusBack[nIdx] = NORMAL_STATUS[nIdx];
		}

		mProcess = 0;
		mRecvBuffer.clear();
	}

	public int getCurrentProcess() {
		return mProcess;
	}

	/**
	 * Clearing here stops bytes left from an earlier reply from being read as the start of this
	 * request's reply.
	 */
	public void setCurrentProcess(int process) {
		mProcess = process;
		mRecvBuffer.clear();
	}

	/**
	 * Sent as what 1 with the state in arg2. Each dispatch method attaches the same Bundle of hash
	 * code and device name.
	 */
	private void dispatchMessageStateChanged(String deviceName, int state) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		Message appMsg = mAppHandler.obtainMessage(1, -1, state, null);
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	private void dispatchMessageConnSucceeded(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		Message appMsg = mAppHandler.obtainMessage(2, -1, -1, null);
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	private void dispatchMessageConnFailed(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		Message appMsg = mAppHandler.obtainMessage(3, -1, -1, null);
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	private void dispatchMessageConnLost(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		Message appMsg = mAppHandler.obtainMessage(4, -1, -1, null);
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	private void dispatchMessageConnClosed(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		Message appMsg = mAppHandler.obtainMessage(5, -1, -1, null);
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	private void dispatchMessageConnCompleted(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// Same what 1 as a state change, with state 2 in arg2.
		Message appMsg = mAppHandler.obtainMessage(1, -1, 2, null);
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	private void dispatchMessageAutoStatusBack(String deviceName, int status, byte[] auto_status_back, int size) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// what 16, arg1 7, arg2 the status built in processAutoStatusBack; obj holds the first
		// size bytes of the report.
		Message appMsg = mAppHandler.obtainMessage(16, 7, status, StrUtil.copyOfRange(auto_status_back, 0, size));
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	private void dispatchMessageStatus(String deviceName, byte[] status, int size) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// arg1 3 matches the pending request, and arg2 is the mStatus built by processStatus; the
		// offline and paper-sensor replies differ only in arg1, 4 and 5.
		Message appMsg = mAppHandler.obtainMessage(16, 3, mStatus, StrUtil.copyOfRange(status, 0, size));
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	private void dispatchMessageStatusOffline(String deviceName, byte[] status, int size) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		Message appMsg = mAppHandler.obtainMessage(16, 4, mStatus, StrUtil.copyOfRange(status, 0, size));
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	private void dispatchMessageStatusPaperSensor(String deviceName, byte[] status, int size) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		Message appMsg = mAppHandler.obtainMessage(16, 5, mStatus,
				StrUtil.copyOfRange(status, 0, size));
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	/**
	 * Reply format: '_' first, a NUL last, and the ID in between. For "_ABC\0", position is 5, so
	 * the ID is 3 bytes from offset 1: "ABC". A reply that starts with '_' but has no NUL yet stays
	 * buffered, so the next read is appended to it; anything else is cleared, and mProcess stays 6
	 * until a whole reply has come. position is at least 1 here because processReceivedData has
	 * just stored a non-empty chunk.
	 */
	private void dispatchMessagePrinterID(String deviceName) {
		// Since the prefix of the printer Id is usually '_'
		byte head = mRecvBuffer.get(0);

		// It is 0 since the response is usually a C-style string
		byte tail = mRecvBuffer.get(mRecvBuffer.position() - 1);

		if (head == '_' && tail == '\0') {
			int hashCode = mServiceManager.getPrinterObjectHashCode();
			String id = new String(mRecvBuffer.array(), 1, mRecvBuffer.position() - 2);

			Bundle bundle = new Bundle();
			bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
			bundle.putString("PRINTER.DEVICE.NAME", deviceName);
			bundle.putString("PRINTER.ID", id);

			Message appMsg = mAppHandler.obtainMessage(16, 6, -1, id);
			appMsg.setData(bundle);

			mAppHandler.sendMessage(appMsg);

			// The request ends only on a complete reply; an unfinished one keeps mProcess at 6.
			mProcess = 0;
		}

		if (head != '_' || tail == '\0') {
			mRecvBuffer.clear();
		}
	}

	/**
	 * Sends only the bytes of this read, not the buffered ones, with what 16 and arg1 9, and ends
	 * the request after that one read.
	 */
	private void dispatchMessageDirectIO(String deviceName, byte[] received) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);
		bundle.putByteArray("PRINTER.DIRECT_IO", received);

		Message appMsg = mAppHandler.obtainMessage(16, 9, -1, received);
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);

		mProcess = 0;
	}

	/**
	 * Same framing and buffering as the printer ID reply. The text between '_' and the NUL is sent
	 * with arg1 8.
	 */
	private void dispatchMessageGetCodePage(String deviceName) {
		// Since the prefix of the response is usually '_'
		byte head = mRecvBuffer.get(0);

		// It is 0 since the response is usually a C-style string
		byte tail = mRecvBuffer.get(mRecvBuffer.position() - 1);

		if (head == '_' && tail == '\0') {
			int hashCode = mServiceManager.getPrinterObjectHashCode();
			String codePage = new String(mRecvBuffer.array(), 1, mRecvBuffer.position() - 2);

			Bundle bundle = new Bundle();
			bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
			bundle.putString("PRINTER.DEVICE.NAME", deviceName);

			Message appMsg = mAppHandler.obtainMessage(16, 8, -1, codePage);
			appMsg.setData(bundle);

			mAppHandler.sendMessage(appMsg);

			mProcess = 0;
		}

		if (head != '_' || tail == '\0') {
			mRecvBuffer.clear();
		}
	}

	/**
	 * Any reply completes the definition, whatever its bytes. It goes out as what 17 with arg1 19;
	 * a write-completed message is also what 17 but has arg1 -1.
	 */
	private void dispatchMessageDefineNvImage(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Message appMsg = mAppHandler.obtainMessage(17, 19, -1, null);

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		appMsg.setData(bundle);
		mAppHandler.sendMessage(appMsg);

		mProcess = 0;
		mRecvBuffer.clear();
	}

	/**
	 * Same as defining, with arg1 20.
	 */
	private void dispatchMessageRemoveNvImage(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Message appMsg = mAppHandler.obtainMessage(17, 20, -1, null);

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		appMsg.setData(bundle);
		mAppHandler.sendMessage(appMsg);

		mProcess = 0;
		mRecvBuffer.clear();
	}

	/**
	 * Device-set events go out with the device type in arg2 and the PrinterDevice as obj: what 68
	 * with type 1 here, and 69/2, 65/4 and 67/8 in the three methods below.
	 */
	private void dispatchMessageBluetoothDeviceSet(String deviceName, PrinterDevice device) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();
		
		Bundle bundle = new Bundle();
		bundle.putInt( "PRINTER.DEVICE.HASHCODE", hashCode );
		bundle.putString( "PRINTER.DEVICE.NAME", deviceName );
		
		Message appMsg = mAppHandler.obtainMessage( 68
									  			  , -1
									  			  , 1
									  			  , device );
		appMsg.setData(bundle);
		
		mAppHandler.sendMessage( appMsg );
	}
	
	private void dispatchMessageNetworkDeviceSet( String deviceName, PrinterDevice device ) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();
		
		Bundle bundle = new Bundle();
		bundle.putInt( "PRINTER.DEVICE.HASHCODE", hashCode );
		bundle.putString( "PRINTER.DEVICE.NAME", deviceName );
		
		Message appMsg = mAppHandler.obtainMessage( 69
									  			  , -1
									  			  , 2
									  			  , device );
		appMsg.setData(bundle);
		
		mAppHandler.sendMessage( appMsg );
	}
	
	private void dispatchMessageUSBDeviceSet( String deviceName, PrinterDevice device ) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();
		
		Bundle bundle = new Bundle();
		bundle.putInt( "PRINTER.DEVICE.HASHCODE", hashCode );
		bundle.putString( "PRINTER.DEVICE.NAME", deviceName );
		
		Message appMsg = mAppHandler.obtainMessage( 65
									  			  , -1
									  			  , 4
									  			  , device );
		appMsg.setData(bundle);
		
		mAppHandler.sendMessage( appMsg );
	}
	
	private void dispatchMessageSerialDeviceSet( String deviceName, PrinterDevice device ) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();
		
		Bundle bundle = new Bundle();
		bundle.putInt( "PRINTER.DEVICE.HASHCODE", hashCode );
		bundle.putString( "PRINTER.DEVICE.NAME", deviceName );
		
		Message appMsg = mAppHandler.obtainMessage( 67
									  			  , -1
									  			  , 8
									  			  , device );
		appMsg.setData(bundle);
		
		mAppHandler.sendMessage( appMsg );
	}
	
	/**
	 * Returns false when size is below 4 or the bytes lack the fixed bits of an automatic status
	 * report (0xx1xx00, then 0xx0xxxx three times, as in NORMAL_STATUS), so a reply such as
	 * "_A11\0", or the rest of one such as "0812\0", goes on to processReceivedData. An unchanged
	 * report still returns true, so the caller still treats its bytes as consumed.
	 */
	private boolean processAutoStatusBack(String deviceName, byte[] received, int size) {
		if (size < AUTO_STATUS_BACK_MIN_LENGTH || (received[0] & 0x93) != NORMAL_STATUS[0]
				|| ((received[1] | received[2] | received[3]) & 0x90) != 0)
			return false;

		byte[] auto_status_back;
		auto_status_back = StrUtil.copyOfRange(received, 0, size);

		int status = 0;
		int bitflag = 0;

		// unchanged status is not reported again
		if (Arrays.equals(auto_status_back, mAutoStatusBack))
			return true;

		// Stored before the status is built, so the next report is compared against this one.
		mAutoStatusBack = auto_status_back;

		// Bits 0x08, 0x20 and 0x40 of the first byte pass through unchanged; below, bits 0x20 and
		// 0x40 of the second byte move down to 0x02 and 0x04.
		bitflag = mAutoStatusBack[0] & 0x08;
		if (bitflag == 0x08) {
			status |= 0x08;
		}

		bitflag = mAutoStatusBack[0] & 0x20;
		if (bitflag == 0x20) {
			status |= 0x20;
		}

		bitflag = mAutoStatusBack[0] & 0x40;
		if (bitflag == 0x40) {
			status |= 0x40;
		}

		bitflag = (mAutoStatusBack[1] >> 4) & 0x02;
		if (bitflag == 0x02) {
			status |= 0x02;
		}

		bitflag = (mAutoStatusBack[1] >> 4) & 0x04;
		if (bitflag == 0x04) {
			status |= 0x04;
		}

		// In the third byte a pair counts only when both bits are set: 0x03 gives 0x03, 0x01 alone
		// gives nothing. For {0x18, 0x20, 0x03, 0x0F}: 0x08 from byte 0, 0x02 from byte 1 and 0x03
		// from byte 2 make status 0x0B.
		bitflag = mAutoStatusBack[2] & 0x03;
		if (bitflag == 0x03) {
			status |= 0x03;
		}

		bitflag = mAutoStatusBack[2] & 0x0C;
		if (bitflag == 0x0C) {
			status |= 0x0C;
		}

		dispatchMessageAutoStatusBack(deviceName, status, auto_status_back, size);

		return true;
	}

	/**
	 * Reads only the first byte of this read's chunk, not mRecvBuffer, so each status reply is
	 * taken from a single read. mStatus starts at 18 (0x12) and gains the bits tested for the
	 * pending request; for request 4 and byte 0x2C, bits 0x04, 0x08 and 0x20 give 0x3E.
	 */
	private void processStatus(String deviceName, byte[] recv_buf, int size) {
		int bitflag = 0;
		byte curr_status = recv_buf[0];

		if (3 == mProcess) {
			mStatus = 18;

			bitflag = curr_status & 0x40;
			if (bitflag == 0x40) {
				mStatus |= 0x40;
			}

			dispatchMessageStatus(deviceName, recv_buf, size);
		} else if (4 == mProcess) {
			mStatus = 18;

			bitflag = curr_status & 0x04;
			if (bitflag == 0x04) {
				mStatus |= 0x04;
			}

			bitflag = curr_status & 0x08;
			if (bitflag == 0x08) {
				mStatus |= 0x08;
			}

			bitflag = curr_status & 0x20;
			if (bitflag == 0x20) {
				mStatus |= 0x20;
			}

			bitflag = curr_status & 0x40;
			if (bitflag == 0x40) {
				mStatus |= 0x40;
			}

			dispatchMessageStatusOffline(deviceName, recv_buf, size);
		} else if (5 == mProcess) {
			mStatus = 18;

			// Pairs count only when both bits are set: 0x0C adds 0x0C, but 0x04 alone adds
			// nothing; the same holds for 0x60.
			bitflag = curr_status & 0x0C;
			if (bitflag == 0x0C) {
				mStatus |= 0x0C;
			}

			bitflag = curr_status & 0x60;
			if (bitflag == 0x60) {
				mStatus |= 0x60;
			}

			dispatchMessageStatusPaperSensor(deviceName, recv_buf, size);
		}

		// Reset only after dispatch, because the dispatch methods read mStatus while building the
		// message.
		mStatus = 18;
		mProcess = 0;
		mRecvBuffer.clear();
	}

	/**
	 * Reply format: '7', 'r', '@', then two ASCII digits per key code, ending in a NUL. For
	 * example, "7r@0512\0" gives codes 5 and 12, sent sorted. A reply shorter than 4 bytes stays
	 * buffered, so the next read is appended to it.
	 */
	private void processNVImageKeyCodes(String deviceName) {
		if (mRecvBuffer.position() < 4) {
			return;
		}

		byte head = mRecvBuffer.get(0);
		byte flag1 = mRecvBuffer.get(1); // 'r'
		byte delimiter1 = mRecvBuffer.get(2); // '@'
		byte tail = mRecvBuffer.get(mRecvBuffer.position() - 1);

		// A reply still missing its NUL keeps building up; one with another header also stays
		// buffered, with mProcess left at 18.
		if (head != '7' || flag1 != 'r' || delimiter1 != '@' || tail != '\0') {
			return;
		}

		// The request ends and Builder.CMD_ACK is sent before the codes are parsed.
		mProcess = 0;

		mServiceManager.dataTransfer(Builder.CMD_ACK);

		ArrayList<Integer> ints = new ArrayList<Integer>();
		int tens = 0;
		int ones = 0;

		// key codes are sent as two ASCII digits each
		int cnt = mRecvBuffer.position() - 1;
		for (int nIdx = 3; nIdx < cnt; nIdx = nIdx + 2) {
			if (mRecvBuffer.get(nIdx) != '\0') {
				tens = mRecvBuffer.get(nIdx);
				ones = mRecvBuffer.get(nIdx + 1);
				ints.add((tens - '0') * 10 + (ones - '0'));
			} else {
				break;
			}
		}

		// With no codes, as for "7r@\0", keyCodes stays null, and null is what the app gets in
		// both the Bundle and obj.
		int[] keyCodes = null;
		if ( 0 < ints.size() ) {
			keyCodes = new int[ints.size()];
			for (int nIdx = 0; nIdx < keyCodes.length; ++nIdx) {
				keyCodes[nIdx] = ints.get(nIdx);
			}

			Arrays.sort(keyCodes);
		}

		int hashCode = mServiceManager.getPrinterObjectHashCode();
		
		Bundle bundle = new Bundle();
		bundle.putIntArray( "PRINTER.NV_IMAGE_KEY_CODES", keyCodes );
		bundle.putInt( "PRINTER.DEVICE.HASHCODE", hashCode );
		bundle.putString( "PRINTER.DEVICE.NAME", deviceName );

		Message appMsg = mAppHandler.obtainMessage(16, 18, -1, keyCodes);
		appMsg.setData( bundle );

		mAppHandler.sendMessage(appMsg);

		mRecvBuffer.clear();
	}

	/**
	 * Appends this chunk to mRecvBuffer, then hands off to the handler of the pending request. The
	 * ID, code-page and key-code handlers read the whole buffer, while the status and direct-I/O
	 * handlers use only this chunk.
	 */
	private void processReceivedData(String deviceName, byte[] received, int size) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();
		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		try {
			mRecvBuffer.put(received);
		} catch (BufferOverflowException e) {
			e.printStackTrace();
			// On overflow the earlier bytes are dropped and the buffer restarts with this chunk.
			mRecvBuffer.clear();
			mRecvBuffer.put(received);
		}

		// dispatch according to the request currently pending
		switch (mProcess) {
			// No request pending: a reply starting with '_' is only logged, and the buffer is
			// cleared either way.
			case 0: {
				// Since the prefix of the printer Id is usually '_'
				byte head = mRecvBuffer.get(0);

				if (head == '_') {
					// Math.max keeps the length from going negative when the buffer holds only the
					// '_': position 1 gives length 0 rather than -1.
					String respString = new String(mRecvBuffer.array(), 1, Math.max(0, mRecvBuffer.position() - 2));
					if (respString.trim().contains("PELRIBEX")) {
					}
					Log.d(TAG, "PRINTER_PROC_NONE [ " + respString + " ]");
				}
				mRecvBuffer.clear();
			}
				break;

			case 3:
			case 4:
			case 5: {
				processStatus(deviceName, received, size);
			}
				break;

			case 6: {
				dispatchMessagePrinterID(deviceName);
			}
				break;

			case 8: {
				dispatchMessageGetCodePage(deviceName);
			}
				break;

			case 9: {
				dispatchMessageDirectIO(deviceName, received);
			}
				break;

			case 11: {
				// The reply to request 11 must begin with '7', ' ', NUL in mRecvBuffer; until it
				// does, the buffer is kept and mProcess stays 11.
				if (mRecvBuffer.get(0) == '7') {
					if (mRecvBuffer.get(1) == ' ') {
						if (mRecvBuffer.get(2) == '\0') {
							byte[] code_page_instruction = CodePageManager.getCodePageCommand(mServiceManager.getPrinterModelSimpleName(), mServiceManager.getCodePage(), true);
							byte[] memory_switch_setting_function3 = Builder.build(mServiceManager.getPrinterModelSimpleName(), "MEMORY_SWITCH_SETTING_FUNCTION3");
							byte[] double_byte_font = Builder.build(mServiceManager.getPrinterModelSimpleName(), "DOUBLE_BYTE_FONT");
							byte[] enable_printer = Builder.build(mServiceManager.getPrinterModelSimpleName(), "ENABLE_PRINTER");
							byte[] memory_switch_setting_function2 = Builder.build(mServiceManager.getPrinterModelSimpleName(), "MEMORY_SWITCH_SETTING_FUNCTION2");
							
							// memory_switch_setting_function3 is counted twice because it is put
							// twice below; the puts fill the buffer in this order and it is sent
							// as one array.
							int chunk_sz = memory_switch_setting_function3.length;
							chunk_sz += double_byte_font.length;
							chunk_sz += memory_switch_setting_function3.length;
							chunk_sz += code_page_instruction.length;
							chunk_sz += enable_printer.length;
							chunk_sz += memory_switch_setting_function2.length;

							ByteBuffer codePageByteBuffer = ByteBuffer.allocate(chunk_sz);
							codePageByteBuffer.put(memory_switch_setting_function3);
							codePageByteBuffer.put(double_byte_font);
							codePageByteBuffer.put(memory_switch_setting_function3);
							codePageByteBuffer.put(code_page_instruction);
							codePageByteBuffer.put(enable_printer);
							codePageByteBuffer.put(memory_switch_setting_function2);
							
							mServiceManager.dataTransfer(codePageByteBuffer.array());

							String codePageFile = null;
	
							// Models A5, A6, A7, A8 and A11 take their font files from the "nec"
							// folder.
							switch (mServiceManager.getPrinterModel()) {
								case PRINTER_MODEL_A5:
								case PRINTER_MODEL_A6:
								case PRINTER_MODEL_A7:
								case PRINTER_MODEL_A8:
								case PRINTER_MODEL_A11:
									codePageFile = "nec";
									break;
								default:
									break;
							}

							// double-byte code pages need their font table sent
							switch (mServiceManager.getCodePage()) {
								// Code pages 127, 126, 125 and 124 each send one file, read with
								// StrUtil.getBinary and passed through Encryptor.decrypt, after
								// the command block; other code pages send none.
								case 127:
									mServiceManager.dataTransfer( Encryptor.decrypt(StrUtil.getBinary(mAppContext, codePageFile + "/shift_jis.bin")) );
									break;
								case 126:
									mServiceManager.dataTransfer( Encryptor.decrypt(StrUtil.getBinary(mAppContext, codePageFile + "/gb2312.bin")) );
									break;
								case 125:
									mServiceManager.dataTransfer( Encryptor.decrypt(StrUtil.getBinary(mAppContext, codePageFile + "/big5.bin")) );
									break;
								case 124:
									mServiceManager.dataTransfer( Encryptor.decrypt(StrUtil.getBinary(mAppContext, codePageFile + "/ks5601.bin")) );
									break;
								default:
									break;
							}
	
							// Chains straight into request 8, so the next reply is parsed by
							// dispatchMessageGetCodePage; clearing keeps the "7 \0" bytes out of
							// that reply.
							mProcess = 8;
							mServiceManager.executeCmd( mProcess, 0, null );
							mRecvBuffer.clear();
						}
					}
				}
			}
				break;

			// For requests 19 and 20 any bytes at all end the request.
			case 19: {
				dispatchMessageDefineNvImage(deviceName);
			}
				break;

			case 20: {
				dispatchMessageRemoveNvImage(deviceName);
			}
				break;

			case 18: {
				processNVImageKeyCodes(deviceName);
			}
				break;

			default:
				break;
		}
	}

	private void processMessageStateChanged(Message msg) {
		String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
		int nState = msg.arg2;
		dispatchMessageStateChanged(deviceName, nState);
	}

	private void processMessageConnSucceeded(Message msg) {
		String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
		dispatchMessageConnSucceeded(deviceName);
	}

	private void processMessageConnFailed(Message msg) {
		String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
		dispatchMessageConnFailed(deviceName);

	}

	private void processMessageConnLost(Message msg) {
		String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
		dispatchMessageConnLost(deviceName);
	}

	private void processMessageConnClosed(Message msg) {
		String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
		dispatchMessageConnClosed(deviceName);
	}

	/**
	 * msg.obj holds the bytes and arg2 the count. Each complete 4-byte block at the front that
	 * processAutoStatusBack takes as an automatic status report is consumed. For example, 10 bytes
	 * that start with two reports give two 4-byte reports, and the last 2 bytes go to
	 * processReceivedData; from the first block that is no report on, the rest goes there.
	 */
	private void processMessageDataReceived(Message msg) {
		String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
		byte[] bytesReceived = (byte[]) msg.obj;
		// arg2, not the array length, bounds the bytes handled.
		int nBytes = msg.arg2;

		int nRemain = nBytes;
		int nBytePos = 0;

		// leading 4-byte blocks are handled as automatic status back
		boolean isASB = true;
		while ( nRemain >= AUTO_STATUS_BACK_MIN_LENGTH && isASB ) {
			byte[] bytes = StrUtil.copyOfRange(bytesReceived, nBytePos, (nBytePos + AUTO_STATUS_BACK_MIN_LENGTH));
			isASB = processAutoStatusBack( deviceName, bytes, AUTO_STATUS_BACK_MIN_LENGTH );
			if ( isASB ) {
				nBytePos += AUTO_STATUS_BACK_MIN_LENGTH;
				nRemain -= AUTO_STATUS_BACK_MIN_LENGTH;
			}
		}

		// Nothing is left when the read held only whole reports.
		if ( 0 >= nRemain )
			return;

		byte[] bytes = StrUtil.copyOfRange( bytesReceived, nBytePos, (nBytePos + nRemain) );
		
		processReceivedData( deviceName, bytes, nRemain );
	}

	private void processMessageDataWriteCompleted(Message msg) {
		String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
		int hashCode = mServiceManager.getPrinterObjectHashCode();
		int nWritten = msg.arg2;
		byte[] bytesWritten = (byte[]) msg.obj;

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// Forwarded as what 17 with the count in arg2 and the written bytes as obj; arg1 -1 sets
		// it apart from the NV image replies, which are also what 17.
		Message appMsg = mAppHandler.obtainMessage(17, -1, nWritten, bytesWritten);
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	private void processMessageDataWriteFailed(Message msg) {
		String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
		int hashCode = mServiceManager.getPrinterObjectHashCode();
		
		int nWritten = msg.arg2;
		byte[] bytesNotWritten = (byte[]) msg.obj;

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// Forwarded as what 18, with arg2 and obj passed on from the incoming message.
		Message appMsg = mAppHandler.obtainMessage(18, -1, nWritten, bytesNotWritten);
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	private void processMessageDeviceName(Message msg) {
		String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		Message appMsg = mAppHandler.obtainMessage(32, -1, -1, null);
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	private void processMessageToast(Message msg) {
		String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
		String toast = msg.getData().getString("PRINTER.TOAST");
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// The toast text moves from the incoming Bundle into obj; the new Bundle carries only the
		// hash code and the name.
		Message appMsg = mAppHandler.obtainMessage(47, -1, -1, toast);
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	private void processMessageDeviceSet( Message msg ) {
		// The device name comes from the PrinterDevice, not from the Bundle; a null device or an
		// unknown type sends nothing.
		PrinterDevice device = (PrinterDevice)msg.obj;
		if( null == device ) return;
		
		String deviceName = device.getDeviceName();
		int deviceType = device.getDeviceType();
		
		// 1: bluetooth, 2: network, 4: USB, 8: serial
		switch( deviceType ) {
			case 1 :
				this.dispatchMessageBluetoothDeviceSet( deviceName, device );
				break;
				
			case 2 :
				this.dispatchMessageNetworkDeviceSet( deviceName, device );
				break;
				
			case 4 :
				this.dispatchMessageUSBDeviceSet( deviceName, device );
				break;
				
			case 8 :
				this.dispatchMessageSerialDeviceSet( deviceName, device );
				break;

			default :
				break;
		}		
	}
	
	private void processMessagePrintCompleted(Message msg) {
		String deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		Message appMsg = mAppHandler.obtainMessage(49, -1, -1, null);
		appMsg.setData(bundle);

		mAppHandler.sendMessage(appMsg);
	}

	/**
	 * Codes 1 to 5, 17, 18, 32, 47 and 49 go to the app under the same what code. 16 is parsed as
	 * received data, 64 becomes a per-transport device-set message, and any other code is ignored.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 32:
				this.processMessageDeviceName(msg);
				break;

			case 1:
				this.processMessageStateChanged(msg);
				break;

			case 2:
				this.processMessageConnSucceeded(msg);
				break;

			case 3:
				this.processMessageConnFailed(msg);
				break;

			case 4:
				this.processMessageConnLost(msg);
				break;

			case 5:
				this.processMessageConnClosed(msg);
				break;

			case 16:
				this.processMessageDataReceived(msg);
				break;

			case 17:
				this.processMessageDataWriteCompleted(msg);
				break;

			case 18:
				this.processMessageDataWriteFailed(msg);
				break;

			case 47:
				this.processMessageToast(msg);
				break;

			case 49:
				this.processMessagePrintCompleted(msg);
				break;
				
			case 64 :
				this.processMessageDeviceSet(msg);
				break;

			default:
				break;
		}
	}
}

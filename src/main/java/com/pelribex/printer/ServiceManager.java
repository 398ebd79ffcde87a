package com.pelribex.printer;

import android.content.Context;
import android.os.Handler;

import com.pelribex.hardware.serial.SerialPortManager;
import com.pelribex.printer.command.Builder;
import com.pelribex.printer.connectivity.ConnectivityService;
import com.pelribex.printer.connectivity.NetworkService;
import com.pelribex.printer.connectivity.SerialPortService;

/**
 * The app's entry point: connects to a printer, sends data and requests, and reports everything
 * back to the app's Handler through its PrinterHandler.
 */
public final class ServiceManager {
    private final PrinterModel mPrinterModel;
    private final PrinterHandler mPrinterHandler;
    private final NetworkService mNetworkService;
    private final SerialPortService mSerialPortService;
    private ConnectivityService mService;
    private int mCodePage;

    public ServiceManager(Context context, Handler appHandler, PrinterModel model) {
        mPrinterModel = model;
        mPrinterHandler = new PrinterHandler(this, context, appHandler);
        mNetworkService = new NetworkService(mPrinterHandler);
        mSerialPortService = new SerialPortService(mPrinterHandler);
    }

    /**
     * Reports the device to the app (what 64 to the PrinterHandler), then connects a network device
     * (type 2) or the serial port of the device's name (type 8). Other types have no service here.
     */
    public void connect(PrinterDevice device) {
        mPrinterHandler.initialize();
        mPrinterHandler.obtainMessage(64, device).sendToTarget();

        switch (device.getDeviceType()) {
            case 2:
                mService = mNetworkService;
                mNetworkService.connect((NetworkPrinterDevice) device);
                break;
            case 8:
                SerialPortManager manager = new SerialPortManager();
                mService = mSerialPortService;
                mSerialPortService.connect(manager, manager.getDeviceList().get(device.getDeviceName()));
                break;
            default:
                break;
        }
    }

    public void disconnect() {
        if (null != mService) {
            mService.stop();
        }
    }

    public void dataTransfer(byte[] data) {
        if (null != mService) {
            mService.write(data);
        }
    }

    /**
     * Starts a request: the PrinterHandler matches the printer's reply to it. obj, when it is a
     * byte[], is sent as it is (9 direct I/O, 19 an NV image definition); otherwise the model's
     * command for the request is sent, and nothing where the model has none. For 11, arg is the
     * code page to set.
     */
    public void executeCmd(int process, int arg, Object obj) {
        mPrinterHandler.setCurrentProcess(process);
        if (11 == process) {
            mCodePage = arg;
        }

        byte[] command = null;
        if (obj instanceof byte[]) {
            command = (byte[]) obj;
        } else {
            String name = commandName(process);
            if (null != name) {
                command = Builder.build(getPrinterModelSimpleName(), name);
            }
        }
        if (null != command) {
            dataTransfer(command);
        }
    }

    private static String commandName(int process) {
        switch (process) {
            case 3:
                return "REAL_TIME_PRINTER_STATUS";
            case 4:
                return "REAL_TIME_OFF_LINE_STATUS";
            case 5:
                return "REAL_TIME_PAPER_ROLL_SENSOR_STATUS";
            case 6:
                return "PRINTER_ID_PRINTER_MODEL";
            case 8:
                return "PRINTER_ID_CODE_PAGE";
            case 11:
                return "MEMORY_SWITCH_SETTING_FUNCTION1";
            case 18:
                return "NV_IMAGE_KEY_CODE_LIST";
            case 20:
                return "NV_IMAGE_ALL_REMOVAL";
            default:
                return null;
        }
    }

    public int getPrinterObjectHashCode() {
        return hashCode();
    }

    public PrinterModel getPrinterModel() {
        return mPrinterModel;
    }

    /**
     * "A8", "A11": the name of the model's command table class.
     */
    public String getPrinterModelSimpleName() {
        return mPrinterModel.name().substring("PRINTER_MODEL_".length());
    }

    public int getCodePage() {
        return mCodePage;
    }
}

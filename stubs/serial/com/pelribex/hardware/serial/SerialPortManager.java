/*
 * STAND-IN for the serial port library that the app's platform provides: a small working
 * replacement over the tty device files named by the system property serial.ports (paths
 * separated by commas), e.g. one end of a pty pair made by socat.
 */
package com.pelribex.hardware.serial;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class SerialPortManager {
    private static final String PORTS_PROPERTY = "serial.ports";

    /**
     * The ports of the setting, by path, in the setting's order.
     */
    public Map<String, SerialPortDevice> getDeviceList() {
        Map<String, SerialPortDevice> devices = new LinkedHashMap<>();
        for (String path : System.getProperty(PORTS_PROPERTY, "").split(",")) {
            if (!path.trim().isEmpty()) {
                devices.put(path.trim(), new SerialPortDevice(path.trim()));
            }
        }
        return devices;
    }

    /**
     * A port on the device file's streams, or null where the file can't be opened.
     */
    public SerialPort openDevice(SerialPortDevice device) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(device.getDeviceName());
            return new SerialPort(in, new FileOutputStream(device.getDeviceName()));
        } catch (IOException e) {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }
}

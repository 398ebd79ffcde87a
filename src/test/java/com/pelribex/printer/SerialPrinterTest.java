/*
 * Tests ServiceManager's serial path over a pty pair. setUp starts socat to link two pty ends in a
 * temp directory and serves the far end with a StandInPrinter. It lists the near end in
 * serial.ports, the property the serial stub reads, so ServiceManager can open it as a serial
 * port. Each test connects through a PrinterDevice and checks the message codes collected by
 * AppHandler. tearDown disconnects, stops socat and clears the property. The tests need socat on
 * the PATH and a /proc/self/fd directory.
 */
package com.pelribex.printer;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertEquals;

import com.pelribex.printer.model.A11;
import com.pelribex.printer.stub.StandInPrinter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The serial port is one end of a pty pair made by socat; the stand-in printer serves the other.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SerialPrinterTest {
    private Process socat;
    private Path dir;
    private Path port;
    private AppHandler app;
    private StandInPrinter printer;
    private ServiceManager manager;

    @Before
    public void setUp() throws IOException {
        dir = Files.createTempDirectory("pty");
        port = dir.resolve("port");
        Path far = dir.resolve("printer");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + far).start();
        // socat creates the links asynchronously, so opening the far end before both links exist
        // would fail.
        AppHandler.await(() -> Files.exists(port) && Files.exists(far));
        printer = new StandInPrinter(new FileInputStream(far.toFile()), new FileOutputStream(far.toFile()));

        // The second entry never exists, which lets the tests cover a listed port that cannot be
        // opened.
        System.setProperty("serial.ports", port + "," + dir.resolve("missing"));
        app = new AppHandler();
        manager = new ServiceManager(RuntimeEnvironment.getApplication(), app, PrinterModel.PRINTER_MODEL_A11);
    }

    @After
    public void tearDown() throws Exception {
        manager.disconnect();
        socat.destroy();
        socat.waitFor();
        printer.close();
        // Clearing the property keeps this test's port list from reaching later tests in the same
        // JVM.
        System.clearProperty("serial.ports");
    }

    private void connect() {
        manager.connect(new PrinterDevice(port.toString(), 8));
        app.await(m -> m.what == 1 && m.arg2 == 2);
    }

    /**
     * How many of this process's file descriptors are open on the port.
     */
    private long openOnPort() throws IOException {
        // The port is a symlink made by socat, so it is resolved to the pty device before being
        // compared.
        Path device = port.toRealPath();
        File[] fds = new File("/proc/self/fd").listFiles();
        long count = 0;
        for (File fd : fds) {
            try {
                // Each /proc/self/fd entry is a link to the opened file, and toRealPath follows it
                // to that file.
                count += device.equals(fd.toPath().toRealPath()) ? 1 : 0;
            } catch (IOException gone) {
                // closed while listing
            }
        }
        return count;
    }

    @Test
    public void connectAndDisconnect() throws IOException {
        connect();
        assertEquals("67 32 1:1 2 1:2", app.codes());
        assertEquals(8, app.messages.get(0).arg2);
        assertEquals(port.toString(), app.messages.get(1).getData().getString("PRINTER.DEVICE.NAME"));
        assertEquals(2, openOnPort());

        manager.disconnect();
        // Disconnecting is asynchronous, so the test waits for the final codes before counting
        // descriptors again.
        AppHandler.await(() -> app.codes().endsWith("5 1:0"));
        assertEquals(0, openOnPort());
    }

    @Test
    public void listedPortThatCannotBeOpenedFails() {
        manager.connect(new PrinterDevice(dir.resolve("missing").toString(), 8));
        // The missing path is listed, but openDevice gives null for it, so the codes end with "3
        // 1:0" instead of the "2 1:2" of a successful connect.
        AppHandler.await(() -> app.codes().equals("67 32 1:1 3 1:0"));
    }

    @Test
    public void noPortNameTakesTheFirstListedPortThatOpens() {
        // The ports are tried in listed order: the missing one fails, the pty opens, and the codes
        // are the same as for a normal connect.
        System.setProperty("serial.ports", dir.resolve("missing") + "," + port);
        manager.connect(new PrinterDevice(null, 8));
        AppHandler.await(() -> app.codes().equals("67 32 1:1 2 1:2"));
    }

    @Test
    public void aWriteToAPortThatIsGoneIsNotWritten() throws InterruptedException {
        connect();
        // With socat gone the pty no longer exists, so the following write fails and the test
        // waits for what 18 instead of a successful send.
        socat.destroy();
        socat.waitFor();
        manager.dataTransfer(A11.LINE_FEED);
        app.await(m -> m.what == 18);
    }

    @Test
    public void imageReachesThePrinterWhole() {
        connect();
        NetworkPrinterTest.sendImage(manager, app, printer);
    }

    @Test
    public void statusAndPrinterIdComeBack() {
        printer.answer(A11.REAL_TIME_PRINTER_STATUS, new byte[] {0x12});
        printer.answer(A11.PRINTER_ID_PRINTER_MODEL, "_A11\0".getBytes(US_ASCII));
        connect();

        manager.executeCmd(3, 0, null);
        assertEquals(18, app.await(16, 3).arg2);
        manager.executeCmd(6, 0, null);
        // The reply "_A11\0" comes back as "A11", without the leading underscore or the trailing
        // NUL.
        assertEquals("A11", app.await(16, 6).obj);
    }
}

/*
 * End-to-end Robolectric tests of ServiceManager over a loopback TCP connection to a
 * StandInPrinter, which records what it receives, answers given requests with given replies, and
 * can push data or drop the link. Each test gets a fresh AppHandler, printer and A11 manager, and
 * drives the manager through connect, dataTransfer and executeCmd. It waits on the app's copied
 * messages with AppHandler.await, which idles the main looper so the PrinterHandler can relay
 * them. Assertions check the order of message codes, arg1 as the request number, arg2 or obj as
 * its result, and the exact bytes the printer got.
 */
package com.pelribex.printer;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.pelribex.printer.model.A11;
import com.pelribex.printer.stub.StandInPrinter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkPrinterTest {
    private AppHandler app;
    private StandInPrinter printer;
    private ServiceManager manager;

    @Before
    public void setUp() throws IOException {
        app = new AppHandler();
        printer = new StandInPrinter();
        // A11 is the default model; setCodePageOnA8SendsNothing swaps in an A8 manager.
        manager = newManager(PrinterModel.PRINTER_MODEL_A11);
    }

    @After
    public void tearDown() throws IOException {
        // Disconnecting first cancels the service's threads before the printer's socket goes away.
        manager.disconnect();
        printer.close();
    }

    private ServiceManager newManager(PrinterModel model) {
        return new ServiceManager(RuntimeEnvironment.getApplication(), app, model);
    }

    private void connect(int port) {
        // The device name "printer" is not what gets reported: the connected message carries the
        // address, as connectAndDisconnect shows.
        manager.connect(new NetworkPrinterDevice("printer", "127.0.0.1", port, 3000));
    }

    private void connect() {
        connect(printer.getPort());
        // Waits for state 2 (connected), so every caller starts with a live connection.
        app.await(m -> m.what == 1 && m.arg2 == 2);
    }

    private static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }

    /**
     * Counts without waiting, so it gives only what has arrived so far, possibly zero.
     */
    private long count(int what, int arg1) {
        return app.messages.stream().filter(m -> m.what == what && m.arg1 == arg1).count();
    }

    @Test
    public void connectAndDisconnect() throws IOException {
        connect();
        // In order: 69 reports the network device, 32 the device name, state 1 connecting, 2
        // connected, then state 2.
        assertEquals("69 32 1:1 2 1:2", app.codes());
        Message connected = app.await(m -> m.what == 2);
        assertEquals("127.0.0.1", connected.getData().getString("PRINTER.DEVICE.NAME"));
        // The relayed message also carries the manager's hash code, the same value
        // getPrinterObjectHashCode returns.
        assertEquals(manager.hashCode(), connected.getData().getInt("PRINTER.DEVICE.HASHCODE"));

        manager.disconnect();
        // Disconnect adds 5 (closed) and then state 0; waiting for state 0 makes the full order
        // check stable.
        app.await(m -> m.what == 1 && m.arg2 == 0);
        assertEquals("69 32 1:1 2 1:2 5 1:0", app.codes());
    }

    @Test
    public void portNobodyListensOnFails() throws IOException {
        int port;
        // Binding port 0 and closing the socket frees a port chosen by the system that nobody is
        // listening on at that moment.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        connect(port);
        app.await(m -> m.what == 3);
        // connectionFailed sends 3 and then state 0, and the trailing pair is awaited because
        // state 0 can arrive after 3 is first seen.
        AppHandler.await(() -> app.codes().endsWith("3 1:0"));
    }

    @Test
    public void connectingAgainWhileAnAttemptWaitsFailsThatAttempt() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (ServerSocket busy = new ServerSocket(0, 1, loopback);
             Socket first = new Socket(loopback, busy.getLocalPort());
             Socket second = new Socket(loopback, busy.getLocalPort())) {
            // the backlog is full, so this attempt waits
            connect(busy.getLocalPort());
            // State 1 shows that the first attempt is under way before the second connect begins.
            app.await(m -> m.what == 1 && m.arg2 == 1);

            connect();
            // The second connect targets the StandInPrinter; only the report of 3 is checked here.
            app.await(m -> m.what == 3);
        }
    }

    @Test
    public void deviceSetIsReportedByType() {
        manager.connect(new PrinterDevice("bt", 1));
        manager.connect(new PrinterDevice("usb", 4));
        manager.connect(new PrinterDevice("other", 16));
        connect();

        // Type 16 produces no message, so three device messages come before the network
        // connection's 32.
        assertEquals("68 65 69 32 1:1 2 1:2", app.codes());
        // Their arg2 values are the device types: 1 Bluetooth, 4 USB, 2 network.
        assertEquals("1 4 2", app.messages.get(0).arg2 + " " + app.messages.get(1).arg2 + " " + app.messages.get(2).arg2);
    }

    /**
     * Sends an image of more than two 1024-byte packets and checks that it reached the printer
     * whole and that the app heard 17 with its length.
     */
    static byte[] sendImage(ServiceManager manager, AppHandler app, StandInPrinter printer) {
        // 48 rows make 2 bands of 5 + 384 * 3 + 3 = 1160 bytes, 2320 in all, so the write takes
        // three 1024-byte packets.
        byte[] image = BitmapManager.bitmapToPrinterData(
                "A11", BitmapManagerTest.drawBitmap(384, 48, 0, 0, 100, 30), 384, 50, 24, false);

        manager.dataTransfer(image);
        // The arg2 of message 17 is the count written.
        assertEquals(image.length, app.await(m -> m.what == 17).arg2);
        // The printer side is awaited separately, since 17 only says that the bytes were written.
        AppHandler.await(() -> printer.received().length == image.length);
        assertArrayEquals(image, printer.received());
        return image;
    }

    @Test
    public void imageReachesThePrinterWholeAndAWriteAfterADropIsLost() throws Exception {
        connect();
        byte[] image = sendImage(manager, app, printer);

        printer.drop();
        // The same image now goes to a connection the printer has closed.
        manager.dataTransfer(image);
        // the reader or the failed write notices first, so 18 comes before or after 4 and state 0
        app.await(m -> m.what == 18);
        app.await(m -> m.what == 4);
        // connectionLost sends 4 and then state 0.
        app.await(m -> m.what == 1 && m.arg2 == 0);
    }

    @Test
    public void printCompletedIsRelayed() {
        // A second PrinterHandler posting to the same app handler lets the test inject 49 without
        // a printer.
        PrinterHandler handler = new PrinterHandler(manager, RuntimeEnvironment.getApplication(), app);
        Message completed = handler.obtainMessage(49);
        completed.getData().putString("PRINTER.DEVICE.NAME", "printer");
        completed.sendToTarget();
        assertEquals("printer", app.await(m -> m.what == 49).getData().getString("PRINTER.DEVICE.NAME"));
    }

    @Test
    public void realTimeStatusIsCondensed() {
        // Each status request is answered with a single byte.
        printer.answer(A11.REAL_TIME_PAPER_ROLL_SENSOR_STATUS, new byte[] {0x6C});
        printer.answer(A11.REAL_TIME_PRINTER_STATUS, new byte[] {0x56});
        printer.answer(A11.REAL_TIME_OFF_LINE_STATUS, new byte[] {0x16});
        connect();

        // the first status request after start also counts from 18
        manager.executeCmd(5, 0, null);
        // 18 | 0x0C | 0x60 is 0x7E; each result is awaited by its own request number, so the
        // replies cannot be mixed up.
        assertEquals(18 | 0x0C | 0x60, app.await(16, 5).arg2);
        manager.executeCmd(3, 0, null);
        assertEquals(18 | 0x40, app.await(16, 3).arg2);
        manager.executeCmd(4, 0, null);
        assertEquals(18 | 0x04, app.await(16, 4).arg2);
    }

    @Test
    public void automaticStatusReportsChangesAndRepliesStillArrive() throws IOException {
        // This 4-byte reply to ENABLE_ASB is the report that later ones are compared with.
        printer.answer(A11.ENABLE_ASB, new byte[] {0x10, 0x00, 0x00, 0x0F});
        printer.answer(A11.PRINTER_ID_PRINTER_MODEL, "_A11\0".getBytes(US_ASCII));
        connect();
        manager.dataTransfer(A11.ENABLE_ASB);
        // Waiting until ENABLE_ASB has arrived means the baseline reply has been sent before any
        // report is pushed.
        AppHandler.await(() -> printer.received().length == A11.ENABLE_ASB.length);

        // The first byte 0x30 differs from the baseline 0x10 in bit 0x20, so one 16/7 message
        // arrives with that bit set in arg2.
        printer.send(new byte[] {0x30, 0x00, 0x00, 0x0F});
        assertEquals(0x20, app.await(16, 7).arg2 & 0x20);
        // The same report again is unchanged, so no second 16/7 is sent, and the model request
        // that follows still gets its reply.
        printer.send(new byte[] {0x30, 0x00, 0x00, 0x0F});
        manager.executeCmd(6, 0, null);
        assertEquals("A11", app.await(16, 6).obj);

        // the normal report after ENABLE_ASB and the repeated one are not reported
        assertEquals(1, count(16, 7));
    }

    @Test
    public void printerIdCodePageAndDirectIo() {
        printer.answer(A11.PRINTER_ID_PRINTER_MODEL, "_A11\0".getBytes(US_ASCII));
        printer.answer(A11.PRINTER_ID_CODE_PAGE, "_PC437\0".getBytes(US_ASCII));
        printer.answer(A11.PRINTER_ID_PRODUCT_SERIAL, "SN-42".getBytes(US_ASCII));
        connect();

        manager.executeCmd(6, 0, null);
        Message id = app.await(16, 6);
        // The leading '_' and trailing NUL are stripped from the reply, giving "A11" both as obj
        // and under PRINTER.ID.
        assertEquals("A11 A11", id.obj + " " + id.getData().getString("PRINTER.ID"));
        manager.executeCmd(8, 0, null);
        // "_PC437" with its NUL becomes "PC437".
        assertEquals("PC437", app.await(16, 8).obj);
        // Request 9 sends the given bytes as they are and returns the raw reply, which has no '_'
        // or NUL to strip.
        manager.executeCmd(9, 0, A11.PRINTER_ID_PRODUCT_SERIAL);
        assertArrayEquals("SN-42".getBytes(US_ASCII), (byte[]) app.await(16, 9).obj);
    }

    /**
     * Splits a reply across writes, to show that partial replies are collected until they are
     * complete.
     */
    private void sendInPieces(String... pieces) throws Exception {
        for (String piece : pieces) {
            printer.send(piece.getBytes(US_ASCII));
            // the reader takes each piece on its own
            Thread.sleep(100);
        }
    }

    @Test
    public void aStrayReplyIsDroppedAndRepliesInPiecesAreCollected() throws Exception {
        connect();
        sendInPieces("_");
        // A lone '_' arrives with no request pending; idling the looper handles and drops it
        // before the real request.
        shadowOf(Looper.getMainLooper()).idle();

        manager.executeCmd(6, 0, null);
        // "_A1" and "1" plus NUL join into the full model reply, which is complete only after the
        // second piece.
        sendInPieces("_A1", "1\0");
        assertEquals("A11", app.await(16, 6).obj);

        // "0812" has the first byte, but not the others, of an automatic status report
        manager.executeCmd(18, 0, null);
        sendInPieces("7r", "@05", "0812\0");
        // The pieces join into "7r@050812" plus NUL, which parses as two-digit key codes 05, 08
        // and 12.
        assertArrayEquals(new int[] {5, 8, 12}, (int[]) app.await(16, 18).obj);
        // "0812" was collected as part of the reply, so no 16/7 message appears.
        assertEquals(0, count(16, 7));
    }

    @Test
    public void setCodePageSendsTheMemorySwitchesAndTheFontTable() throws IOException {
        printer.answer(A11.MEMORY_SWITCH_SETTING_FUNCTION1, "7 \0".getBytes(US_ASCII));
        printer.answer(A11.PRINTER_ID_CODE_PAGE, "_BIG5\0".getBytes(US_ASCII));
        connect();

        // Page 125 selects BIG5_GB2312, and the manager stores 125 before anything is sent.
        manager.executeCmd(11, 125, null);
        assertEquals("BIG5", app.await(16, 8).obj);
        assertEquals(125, manager.getCodePage());
        // The expected stream includes the exact bytes of the asset file that the manager sends.
        byte[] fontTable = Files.readAllBytes(Paths.get("src/main/assets/nec/big5.bin"));
        // Exact order: the function-1 query; function 3 with the double-byte font; function 3 with
        // the BIG5_GB2312 value; enable printer; function 2; the font table; and finally the
        // code-page ID request, whose reply arrives as 16/8.
        assertArrayEquals(concat(A11.MEMORY_SWITCH_SETTING_FUNCTION1,
                A11.MEMORY_SWITCH_SETTING_FUNCTION3, A11.DOUBLE_BYTE_FONT,
                A11.MEMORY_SWITCH_SETTING_FUNCTION3, A11.BIG5_GB2312,
                A11.ENABLE_PRINTER, A11.MEMORY_SWITCH_SETTING_FUNCTION2,
                fontTable, A11.PRINTER_ID_CODE_PAGE), printer.received());
    }

    @Test
    public void setCodePageOnA8SendsNothing() {
        // This replaces the A11 manager from setUp, which was never connected; tearDown
        // disconnects only this one.
        manager = newManager(PrinterModel.PRINTER_MODEL_A8);
        connect();

        manager.executeCmd(11, 16, null);
        // If the printer has received only the line feed, request 11 added no bytes ahead of it.
        manager.dataTransfer(A11.LINE_FEED);
        AppHandler.await(() -> printer.received().length > 0);
        assertArrayEquals(A11.LINE_FEED, printer.received());
    }

    @Test
    public void nvImageKeyCodesDefinitionAndRemoval() throws IOException {
        // 16 x 8 with the left half black: each row is 0xFF 0x00, 16 bytes in all.
        byte[] raster = BitmapManager.bitmapToPrinterData(
                "A11", BitmapManagerTest.drawBitmap(16, 8, 0, 0, 8, 8), 16, 50, 0, false);
        // count covers everything after the two count bytes: the function bytes, the key code '0'
        // '1', the colors byte, the four size bytes 16, 0, 8, 0, the color byte and the raster; it
        // is written low byte first.
        int count = A11.NV_IMAGE_DEFINITION_FUNCTION.length + 2 + 1 + 4 + 1 + raster.length;
        byte[] definition = concat(A11.NV_IMAGE_DEFINITION, new byte[] {(byte) count, (byte) (count >> 8)},
                A11.NV_IMAGE_DEFINITION_FUNCTION, new byte[] {'0', '1', A11.NV_IMAGE_DEFINITION_COLORS_NUMBER,
                        16, 0, 8, 0, A11.NV_IMAGE_DEFINITION_COLOR1}, raster);
        // The reply lists keys 12 and 05, and the app receives them in ascending order as {5, 12}.
        printer.answer(A11.NV_IMAGE_KEY_CODE_LIST, "7r@1205\0".getBytes(US_ASCII));
        // The exact definition bytes are answered with ACK 0x06.
        printer.answer(definition, new byte[] {0x06});
        printer.answer(A11.NV_IMAGE_ALL_REMOVAL, new byte[] {0x06});
        connect();

        manager.executeCmd(18, 0, null);
        Message keyCodes = app.await(16, 18);
        assertArrayEquals(new int[] {5, 12}, (int[]) keyCodes.obj);
        assertArrayEquals(new int[] {5, 12}, keyCodes.getData().getIntArray("PRINTER.NV_IMAGE_KEY_CODES"));
        AppHandler.await(() -> printer.received().length == A11.NV_IMAGE_KEY_CODE_LIST.length + 1);
        // After the key-code list the manager sends back ACK 0x06, so the printer holds the
        // request plus one byte.
        assertEquals(0x06, printer.received()[A11.NV_IMAGE_KEY_CODE_LIST.length]);

        // Request 19 sends the given definition bytes as they are; the result is awaited as 17
        // with arg1 19, and removal likewise as 17 with arg1 20.
        manager.executeCmd(19, 0, definition);
        app.await(17, 19);
        manager.executeCmd(20, 0, null);
        app.await(17, 20);
    }
}
